/*
 * Lets the future run a task's doInBackground with the bytes from setParamArrayOfByte, which may
 * still be null.
 */
package com.privilin.app.dataloader.common;

import java.util.concurrent.Callable;

public class RunCallable implements Callable {
  HttpTask task;
	public RunCallable(HttpTask myTask) {
	  task = myTask;
	}

	@Override
	public Object call() throws Exception {	
		return task.doInBackground(task.params);
	}

}
