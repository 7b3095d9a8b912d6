package com.privilin.app.dataloader.common;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class HttpFutureTask extends FutureTask {
HttpTask task;
	public HttpFutureTask( HttpTask myTask, Callable<Object> callable) {
		super(callable);
		this.task = myTask;
	}
	 @Override
	 protected final void done() {
	  try {
		Object result = get();
		// what 3 makes the handler pass the result to finish()
		task.sHandler.obtainMessage(3,new MsgData(task,new Object[]{result})).sendToTarget();
	  } catch (InterruptedException e) {
		e.printStackTrace();
	  } catch (ExecutionException e) {
		e.printStackTrace();
		// the work failed: finish() gets no result
		task.sHandler.obtainMessage(3,new MsgData(task,new Object[]{null})).sendToTarget();
	  } catch (CancellationException e) {
		// what 2 makes the handler call onCancelled()
		task.sHandler.obtainMessage(2,new MsgData(task,null)).sendToTarget();
	  } 
	 }
}
