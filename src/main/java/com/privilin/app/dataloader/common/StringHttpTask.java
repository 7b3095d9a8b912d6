/*
 * Fetches a URL as a UTF-8 string on the pool and passes the text, or null on any failure, to a
 * DataLoaderFinish on the handler's thread. Before sending, doInBackground checks a stored
 * preference when the device is on mobile data. It sends a form POST when post bytes are set and a
 * GET otherwise. Call setUrl and setOnfinish before execute.
 */
package com.privilin.app.dataloader.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;

import com.privilin.app.dataloader.net.DataLoaderFinish;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class StringHttpTask extends HttpTask{
    String  url;
    DataLoaderFinish dataFinish;
    Context context;
	public StringHttpTask(String mTag,Context context) {
		super(mTag);
		this.context = context;
	}
	/**
	 * Writes each byte as two uppercase hex digits, padding values that give one digit. For
	 * example, bytes {10, -1} give "0AFF", since -1 & 0xFF is 255.
	 */
	public static String bytes2HexString(byte[] b) {  
	    String ret = "";  
	    for (int i = 0; i < b.length; i++) {  
	        String hex = Integer.toHexString(b[i] & 0xFF);  
	        if (hex.length() == 1) {  
	            hex = '0' + hex;  
	        }  
	        ret += hex.toUpperCase();  
	    }  
	    return ret;  
	}    
	@SuppressLint("NewApi")
	@Override
	protected Object doInBackground(byte[] postParams) {
		ConnectivityManager cwjManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cwjManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// on mobile data, load only when the "status" preference allows it
		if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
			boolean isMobile = true;
			SharedPreferences sp = context.getSharedPreferences("netstatus",
					Context.MODE_PRIVATE);
			// With no stored "status" value, the default false stops every load on mobile data.
			boolean boo = sp.getBoolean("status", false);
			if(isMobile && !boo){
				return null;
			}
		}
		if(url==null){
			return null;
		}	
		HttpUriRequest httpRequest = null;
		boolean isGet = false;
		String searchUri = null;
		if (postParams != null) {
			if (postParams.length > 0) {
			    // The bytes are read as a query string. For example, "a=1&b=x%20y" yields a="1"
			    // and b="x y" after Uri.decode.
			    final String content=new String(postParams);
			    String[] dd=content.split("&");
				httpRequest = new HttpPost(url);
				List<NameValuePair> params = null;
				try {
					params = new ArrayList<NameValuePair>(dd.length);
					for(String item:dd){

						String[] t=item.split("=");
						 String value = StringUtils.substringAfter(item, "=");
						 String key = StringUtils.substringBefore(item, "=");
						// Pieces such as "flag" or "k=" split to one part and are skipped. "k=a=b"
						// keeps key "k" and value "a=b", since only the first "=" divides.
						if(t.length<=1){
							continue;
						}
						params.add(new BasicNameValuePair(key, Uri.decode(value)));
					}
					((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				} catch (Exception e) {
					// If building the entity fails, the POST is still sent, with no body.
					e.printStackTrace();
				} 
			} else {
				isGet = true;
				httpRequest = new HttpGet(url);
			}
		}else{
			isGet = true;
			httpRequest = new HttpGet(url);
		}
		String strResult = null;
		// A new client is made for each call, and the finally block closes it whether the request
		// succeeds or throws.
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("cnr");
		try {
			HttpResponse httpResponse = null;
			if(isGet){
				httpResponse=	httpClient.execute(httpRequest);
			}else{
				httpResponse=	httpClient.execute((HttpPost)httpRequest);
			}
			int resStatus = httpResponse.getStatusLine().getStatusCode();
			// Any status but 200, other 2xx codes included, gives null, as do protocol and I/O
			// errors.
			if(resStatus == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} else {
				strResult = null;
			}
		} catch (ClientProtocolException e) {
			strResult = null;
		} catch (IOException e) {
			strResult = null;
		}
		finally{
			 httpClient.close();
		}
		return strResult;
	}
	
	public final void setUrl(String value) {
		// The text "null" is ignored just like null, so url stays unset and doInBackground returns
		// null. Any other value is trimmed.
		if (value != null && !value.equals("null")) {
			this.url = value.trim();
		}
	}
	public final void execute(){
		Object[] param = new Object[1];
		param[0]=url;
		super.execute(param);
	}

	protected void onPostExecute(Object result){
		super.onPostExecute(result);
		// dataFinish must already be set through setOnfinish, or this call throws.
		dataFinish.downloadEnd(this,result);
	}
	public final void setOnfinish(DataLoaderFinish dataFinish){
	this.dataFinish = dataFinish;
	}
}
