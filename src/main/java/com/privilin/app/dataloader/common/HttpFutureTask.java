package com.privilin.app.dataloader.common;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Posts the task's outcome to its handler when the future completes, whether the work returned,
 * threw or was cancelled.
 */
public class HttpFutureTask extends FutureTask {
HttpTask task;
	public HttpFutureTask( HttpTask myTask, Callable<Object> callable) {
		super(callable);
		this.task = myTask;
	}
	 @Override
	 protected final void done() {
	  // done() runs only after completion, so get() here does not block.
	  try {
		Object result = get();
		// MESSAGE_POST_RESULT makes the handler pass the result to finish()
		task.sHandler.obtainMessage(HttpTask.MESSAGE_POST_RESULT,new MsgData(task,new Object[]{result})).sendToTarget();
	  } catch (InterruptedException e) {
		// On interrupt nothing is posted, so neither finish() nor onCancelled() runs.
		e.printStackTrace();
	  } catch (ExecutionException e) {
		e.printStackTrace();
		// the work failed: finish() gets no result
		task.sHandler.obtainMessage(HttpTask.MESSAGE_POST_RESULT,new MsgData(task,new Object[]{null})).sendToTarget();
	  } catch (CancellationException e) {
		// MESSAGE_POST_CANCEL makes the handler call onCancelled()
		task.sHandler.obtainMessage(HttpTask.MESSAGE_POST_CANCEL,new MsgData(task,null)).sendToTarget();
	  } 
	 }
}
