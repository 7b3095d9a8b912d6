package com.privilin.app.dataloader.common;

import android.os.Handler;
import android.os.Message;

public class ResultHandler extends Handler{

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    MsgData result = (MsgData)msg.obj;
	    switch (msg.what) {
	        case 3:
	            // There is only one result
	            result.task.finish(result.data[0]);
	            break;
	        case 1:
	        	 result.task.onProgressUpdate(result.data);
	            break;
	        case 2:
	            result.task.onCancelled();
	            break;
	    }
	}
   

}
