/*
 * Handles taps on a list of share targets. Each tap reads the statement text from resources, and
 * every position except 1 passes it to shareApp, which sends it as plain text to the app whose
 * package is stored in the tapped view's tag. Position 1 shows a toast when the constructor flag
 * is false and does nothing when it is true. Install and send failures end in short toasts instead
 * of exceptions.
 */
package com.branobex.childhood.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.privilin.app.entity.AppInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.branobex.history.R;

public class ShareOnItemClickListener implements AdapterView.OnItemClickListener {

  	Context context=null;
  	private IWXAPI api;
  	PackageManager pm;
  	boolean wxFlag;
  	Intent intent;
    /**
     * The flag only affects position 1. The package manager is used both to check that the target
     * package exists and to resolve its launch intent.
     */
    public ShareOnItemClickListener(boolean falg, Context context, IWXAPI api, PackageManager pm){
    	this.wxFlag=falg;
    	this.context=context;
    	this.api=api;
    	this.pm=pm;
    }
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String type="text/plain";
		
		String body=(String)context.getResources().getText(R.string.statement);
		// Positions outside 0 to 5 match no case and do nothing.
		switch(position){
		case 0:
			shareApp(view,type,body);
			break;
		case 1:
			if(wxFlag){
				return;
			}else{
				Toast.makeText(context, "当前应用可能未安装", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			shareApp(view,type,body);
			break;
		case 3:
			shareApp(view,type,body);
			break;
		case 4:
			shareApp(view,type,body);
			break;
		case 5:
			shareApp(view,type,body);
			break;
		}
	}
	private void shareApp(View view,String type,String body){
		// A null tag makes the package lookup inside the try fail, which ends in the generic
		// share-error toast.
		AppInfo appInfo=(AppInfo)view.getTag();
		
		try {
			// The return value is not used. The call only throws NameNotFoundException for a
			// package that is not installed, which is caught below.
			pm.getApplicationInfo(appInfo.getAppPkgName(), PackageManager.GET_META_DATA);
			// The launch intent only serves as a check that the package has a launchable activity.
			// It is then replaced by a new ACTION_SEND intent pinned to the package, so only that
			// package's activities can receive the text.
			intent=pm.getLaunchIntentForPackage(appInfo.getAppPkgName());
			if(intent!=null){
				intent=new Intent();
				intent.setPackage(appInfo.getAppPkgName());
				intent.setType(type);
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, body);
				context.startActivity(intent);
			}else{
				Toast.makeText(context, "当前应用可能未安装", Toast.LENGTH_SHORT).show();
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, "当前应用未安装", Toast.LENGTH_SHORT).show();
		}catch(Exception ex){
			Toast.makeText(context, "分享错误", Toast.LENGTH_SHORT).show();
		}
	}
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
