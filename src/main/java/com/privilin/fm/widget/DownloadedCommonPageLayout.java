/*
 * Lists finished downloads, newest first, and swaps in a placeholder text when there are none. As
 * a DownloadListener it reacts only to onComplete, which posts the request to mHandler. The
 * handler inserts that request at the top of the list and refreshes the adapter. Tapping a row
 * builds a RadioInfo whose single play URL is the file's destination URI and hands it to
 * FmPlayerManager.downloadPlay.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.Channel;
import com.privilin.app.entity.PlayUrlItem;
import com.privilin.app.entity.RadioInfo;
import com.privilin.download.DownloadListener;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.privilin.fm.adapter.DownloadedCommonAdapter;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.DownloadActivity;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadedCommonPageLayout extends BaseLayout implements DownloadListener{

	public Context mContext;
	public ListView mListView;
	public Channel channel;
	
	public TextView NoItem;
	private DownloadManager mDLManager;
	private DownloadActivity activity;

	/** 已下载列表 */
	public List<DownloadRequest> downloaded_infos;

	/** 已下载列表Adapter */
	public DownloadedCommonAdapter downldedAdapter;
	
	private DownloadRequest request;

	public DownloadedCommonPageLayout(Context context, DownloadActivity activity) {
		super(context);
		this.activity = activity;
		CnrfmApplication  l_app = (CnrfmApplication)activity.getApplication();
		mDLManager = l_app.getDownloadManager();
		mDLManager.addDownloadListener(this);
		init();
	}

	public void init() {
		// Only records whose status matches status_complete, sorted by lasttimestamp descending so
		// the newest one is at position 0.
		downloaded_infos = mDLManager.query("status like ?", new String[]{"status_complete"}, "lasttimestamp desc");
		View searchView = LayoutInflater.from(activity).inflate(R.layout.downloaded_common_layout, null);
		NoItem = (TextView) searchView.findViewById(R.id.no_item);
		mListView = (ListView) searchView.findViewById(R.id.downloaded_list);
		// A null or empty result shows the no_item text and hides the list.
		if(downloaded_infos != null && downloaded_infos.size() > 0){
			NoItem.setVisibility(View.INVISIBLE);
			mListView.setVisibility(ListView.VISIBLE);
		}else {
			NoItem.setVisibility(TextView.VISIBLE);
			mListView.setVisibility(View.INVISIBLE);
		}
		downldedAdapter = new DownloadedCommonAdapter(this,downloaded_infos,activity);
		mListView.setAdapter(downldedAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				RadioInfo transferInfo = new RadioInfo();
				// arg2 is the row position and indexes downloaded_infos directly, so the list and
				// the adapter must stay in the same order.
				DownloadRequest itemInfo = downloaded_infos.get(arg2);
				
				ArrayList<PlayUrlItem> urlList = new ArrayList<PlayUrlItem>();
				PlayUrlItem item = new PlayUrlItem();
				urlList.add(item);
				urlList.get(0).setUrl(itemInfo.getDestUri());
				// The unique id must parse as an int; otherwise parseInt throws
				// NumberFormatException and the tap plays nothing.
				urlList.get(0).setId(Integer.parseInt(itemInfo.getmUniquely_id()));
				
				transferInfo.setId(Integer.parseInt(itemInfo.getmUniquely_id()));
				transferInfo.setAlbumUrlList(urlList);
				// The type code here and the "100" argument below are passed on unchanged.
				transferInfo.setType("5");
				transferInfo.setRecommed(itemInfo.getTitle());
				transferInfo.setName(itemInfo.getDownloadEpisode());
				FmPlayerManager.downloadPlay(transferInfo, activity, "100");
                activity.startAnimation(arg1);
			}
		});
		removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(searchView, params);

	}
	
    // what 为 4 表示下载完成
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	request = (DownloadRequest)msg.obj;
            switch (msg.what) {
                case 4:
                	// Shown unconditionally because the list now holds at least this entry.
                	NoItem.setVisibility(View.INVISIBLE);
                	mListView.setVisibility(ListView.VISIBLE);
                	// Inserting at index 0 keeps the newest-first order set by the query in init.
                	downloaded_infos.add(0, request);
                	downldedAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };
	@Override
	public void onIdie(DownloadRequest request) {
		
	}
	@Override
	public void onStart(DownloadRequest request) {
		
	}
	@Override
	public void onProgress(DownloadRequest request) {
		
	}
	@Override
	public void onError(DownloadRequest request) {
		
	}
	@Override
	public void onComplete(DownloadRequest request) {
        Message message = mHandler.obtainMessage();
        message.what = 4;
        message.obj = request;
        message.sendToTarget();
        
	}
	
    /**
     * Uses the same filter as init but with no sort order, and reads the manager from the
     * application object again instead of using mDLManager.
     */
    public List<DownloadRequest> getDownloadedList()
    {
    	CnrfmApplication  l_app = (CnrfmApplication)activity.getApplication();
		DownloadManager l_manager = l_app.getDownloadManager();
 
		String WHERE_CLAUSE = "status like ?";
    	String STATUS_COMPLETE = "status_complete";
    	
    	return l_manager.query(WHERE_CLAUSE, new String[]{STATUS_COMPLETE}, null);
    } 
	
}
