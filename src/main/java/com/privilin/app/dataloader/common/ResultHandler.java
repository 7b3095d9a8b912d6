/*
 * Routes each message by its what code to the task inside its MsgData, on the thread that built
 * the handler.
 */
package com.privilin.app.dataloader.common;

import android.os.Handler;
import android.os.Message;

public class ResultHandler extends Handler{

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    MsgData result = (MsgData)msg.obj;
	    switch (msg.what) {
	        case HttpTask.MESSAGE_POST_RESULT:
	            // There is only one result
	            result.task.finish(result.data[0]);
	            break;
	        case HttpTask.MESSAGE_POST_PROGRESS:
	        	 result.task.onProgressUpdate(result.data);
	            break;
	        case HttpTask.MESSAGE_POST_CANCEL:
	            // Cancel messages carry null data, so this case must not read result.data.
	            result.task.onCancelled();
	            break;
	    }
	}
   

}
