/*
 * Runs a subclass's doInBackground on a pool shared by every task and sends progress, results and
 * cancellation back through a Handler. The constructor wraps this task in a RunCallable inside an
 * HttpFutureTask. execute queues that future, and when it ends its done() posts a message. The
 * handler turns that message into finish, which calls onPostExecute, or into onCancelled.
 */
package com.privilin.app.dataloader.common;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class HttpTask  {
	    static final int MESSAGE_POST_RESULT = 0x3;
	    static final int MESSAGE_POST_PROGRESS = 0x1;
	    static final int MESSAGE_POST_CANCEL = 0x2;
	public String url;
	public final String mTag;
	byte[] params;
	protected ThreadPoolExecutor mThreadPoolExecutor = null;
	// one pool for all requests: its core threads never end
	private static final BlockThreadPoolExecutor sExecutor = new BlockThreadPoolExecutor("");
	/**
	 * The handler binds to the Looper of the thread that builds this task, so every callback runs
	 * on that thread, and that thread must have a Looper.
	 */
	public ResultHandler sHandler = new ResultHandler();
    private final RunCallable mWorker;
    private final FutureTask mFuture;
	public HttpTask(String mTag){
	this.mTag = mTag;
	 mWorker = new RunCallable(this);
	 mFuture = new HttpFutureTask(this, mWorker); 
	}
	protected abstract Object doInBackground(byte[] postParams);

	protected void onPostExecute(Object result){
	}
	protected void onPreExecute(){
	}
	protected final void publishProgress(Object[] values) {
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new MsgData(this, values)).sendToTarget();
	}
	protected void onCancelled() {	
	}
	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mFuture.cancel(mayInterruptIfRunning);
	}
	protected void onProgressUpdate(Object[] values) {
		
	}
	public void finish(Object result) {
		   onPostExecute(result);
		
	}
	public final Object get(){
		try {
			return mFuture.get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * params[0] must be a String or the cast throws. Only the one final future is ever queued, so
	 * the work runs at most once even if execute is called again.
	 */
	public final HttpTask execute(Object[] params){
		url = (String)params[0];
		mThreadPoolExecutor = sExecutor.getThreadPllExecutor();
		mThreadPoolExecutor.execute(mFuture);
		return this;
	}
	public final void setParamArrayOfByte(byte[] pValue) {
		if(pValue!=null && pValue.length>0){
			this.params = pValue;
		}
	}
}
