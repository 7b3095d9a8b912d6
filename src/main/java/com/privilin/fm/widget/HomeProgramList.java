/*
 * Shows a program list for one day value, loaded through request code 91 with a "day" parameter.
 * When value is "-1", rows can be clicked. A click posts to the program's first play URL with a
 * signed "code" field, and the reply with code 77 starts playback through FmPlayerManager. Both
 * replies come back on mHandler. infos is set when the code-91 reply arrives and feeds both the
 * adapter and the click handler.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.PlayCardInfo;
import com.privilin.app.entity.PlayUrlItem;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.adapter.YesterdayListAdapter;
import com.privilin.fm.datalistener.CategoryProvinceDataListener;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeProgramList extends BaseLayout {
	public Context context;
	private String value;//根据传入的day确定要显示什么数据
	public String currentPlayTime;
	
	public int currentPlayId;
	public ArrayList<PlayCardInfo> infos;
	
	private ListView yesterdayList;
	private YesterdayListAdapter adapter;
	private String url;
	
	/**
	 * Only the four-argument RadioInfo constructor sets this, so it stays null for the other
	 * constructors when playback starts.
	 */
	private RadioInfo radioInfo;

	public HomeProgramList(Context context, String value, String url) {
		super(context);

		this.context = context;
		this.url = url ;
		this.value = value;
		// value must be assigned before init, because the adapter and the click setup read it.
		init();
		loadData(value);
	}
	
	public HomeProgramList(Context context, String value, String url,RadioInfo radioInfo) {
		super(context);
		
		this.context = context;
		this.url = url ;
		this.value = value;
		this.radioInfo = radioInfo;
		init();
		loadData(value);
	}
	
	public HomeProgramList(Context context, String value, String url, String currentPlayTime) {
		super(context);
		
		this.context = context;
		this.url = url;
		this.value = value;
		this.currentPlayTime = currentPlayTime;
		init();
		loadData(value);
	}
	

	private void init() {
		View yesterdayView = LayoutInflater.from(context).inflate(R.layout.home_program_list, null);
		yesterdayList = (ListView) yesterdayView.findViewById(R.id.yesterday_list);
		
		//加载adapter
		adapter = new YesterdayListAdapter(this,value);
		
		yesterdayList.setAdapter(adapter);
		// Only the "-1" day gets a click listener, so lists for other values cannot start
		// playback.
		if(value.equals("-1")){
			
			yesterdayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the list received in the last code-91 reply.
					PlayCardInfo playCardInfo = infos.get(position);
					
					if(playCardInfo!=null){
						loadBackListener(playCardInfo);
						currentPlayId = playCardInfo.getId();
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
		addView(yesterdayView);
	}

	private void loadBackListener(PlayCardInfo playCardInfo){
		CategoryProvinceDataListener dataListener = new CategoryProvinceDataListener(mHandler);
		// Only the first play URL is used. A program with no URLs sends nothing.
		PlayUrlItem playUrlItem = playCardInfo.getPlayUrlList().isEmpty() ? null : playCardInfo.getPlayUrlList().get(0);
		if(playUrlItem!=null){
			
			HashMap<String, String> params = new HashMap<String, String>();
			
			String projectId = SystemUtils.getMetaProjectId(context);
			// The signed string joins the project id, ht date, program id and channel id in this
			// order, and its MD5 hex goes into "code".
			String stringValue = projectId+playCardInfo.getHtData()+playCardInfo.getId()+playCardInfo.getChannleId();
			params.put("ht_date", playCardInfo.getHtData());
			params.put("channel_id", playCardInfo.getChannleId());
			params.put("start_time", playCardInfo.getPlayTimeStart());
			params.put("end_time", playCardInfo.getPlayTimeEnd());
			params.put("pro_id", String.valueOf(playCardInfo.getId()));
			params.put("code", md5(stringValue));
			// A null or empty URL skips the request, so no code-77 reply arrives.
			if(playUrlItem.getUrl()!=null && !playUrlItem.getUrl().equals(""))
				DataProvider.getInstance().postDataWithContext(context, playUrlItem.getUrl(), dataListener, 77,params);
		}
	}
	/**
	 * Returns the lowercase hex form of the MD5 digest of the string's UTF-8 bytes, always 32
	 * characters long.
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }

	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Bytes below 0x10 get a leading zero so each byte adds exactly two digits, for
	        // example 0x0a becomes "0a" and not "a".
	        if ((b & 0xFF) < 0x10)
	            hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	

	private void loadData(String value) {
		
		CategoryProvinceDataListener dataListener = new CategoryProvinceDataListener(mHandler);
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("day",value);
		DataProvider.getInstance().postDataWithContext(
				getContext(),url ,dataListener, 91,params);	
		
	}
	
	private Handler mHandler = new Handler() {

		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 91:
				// infos is replaced even by a null or empty reply, but the adapter keeps its old
				// rows in that case.
				infos = (ArrayList<PlayCardInfo>) msg.obj;
				if (null != infos && infos.size() > 0) {
					adapter.infos = infos;
					adapter.notifyDataSetChanged();
				} 
				break;
			case 77:
				PlayUrlItem playUrlItem= (PlayUrlItem) msg.obj;
				FmPlayerManager.backListenerPlay(radioInfo,context,playUrlItem);
				break;
			default:
				break;
			}
		};
	};
}
