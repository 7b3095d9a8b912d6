/*
 * Shows the download list returned by the shared download manager and updates its rows while
 * downloads run. The manager calls the DownloadListener methods, and each one wraps the request in
 * a Message with a status code and sends it to mHandler, so view changes happen on the handler's
 * thread. A progress message redraws only the matching row, and only if that row is on screen. A
 * completion message removes the entry from infos and refreshes the adapter. Status codes 0, 1 and
 * 3 are sent but match no case in the switch, so they have no effect.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.Channel;
import com.privilin.download.DownloadListener;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.privilin.download.VolumeSize;
import com.privilin.fm.adapter.DownloadCommonAdapter;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.DownloadActivity;
import com.branobex.history.R;

import java.util.List;

public class DownloadCommonPageLayout extends BaseLayout implements DownloadListener {
	
	public Context mContext;
	private ListView mListView;
	public Channel channel;
	
	private DownloadManager mDLManager;
	private DownloadActivity activity;
	public List<DownloadRequest> infos;

	public DownloadCommonAdapter searchAdapter;
	
    /**
     * Views of the row last touched by a progress message; they are looked up again on every
     * message.
     */
    ProgressBar dl_progress;
    TextView download_speed;
    TextView downld_percent;
    ImageView download_start;
    ImageView download_pause;
    TextView download_status;
    /**
     * Request from the most recent message handled by mHandler.
     */
    private DownloadRequest request;
    public VolumeSize space;

	public DownloadCommonPageLayout(Context context, DownloadActivity activity) {
		super(context);
		this.activity = activity;
		mContext = context;
		CnrfmApplication  l_app = (CnrfmApplication)activity.getApplication();
		mDLManager = l_app.getDownloadManager();
		// mHandler is a field initializer, which runs before this constructor body, so it already
		// exists when callbacks can start arriving.
		mDLManager.addDownloadListener(this);
		init();
	}

	public void init() {
		infos = mDLManager.downld_query(null, null, null);
		View searchView = LayoutInflater.from(activity).inflate(R.layout.download_common_layout, null);
		mListView = (ListView) searchView.findViewById(R.id.download_list);
		searchAdapter = new DownloadCommonAdapter(this,infos,activity);
		mListView.setAdapter(searchAdapter);
		// Clearing first means a repeated init replaces the previous list view rather than
		// stacking a second one.
		removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(searchView, params);
	
	}
	
    // what: 0 空闲, 1 开始, 2 进度, 3 出错, 4 完成
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	request = (DownloadRequest)msg.obj;
            int index = -1; // 不在列表中的下载不画
            switch (msg.what) {
                case 2:
                    if (mListView != null) {
                        // Linear search by unique id; if nothing matches, index stays -1.
                        for (int i = 0; i < infos.size(); i++) {
                            String info_uniquely_id = infos.get(i).getmUniquely_id();
                            String request_uniquely_id = request.getmUniquely_id();
                            if (request_uniquely_id
                                    .equals(info_uniquely_id)) {
                                index = i;
                                break;
                            }
                        }
                        // Converts an adapter position to a child index; for example, position 7
                        // with first visible 5 gives child 2. A negative or off-screen result
                        // makes getChildAt return null, so rows not shown and downloads not in
                        // infos are skipped.
                        View view = mListView.getChildAt(index - mListView.getFirstVisiblePosition());
                        if (view != null) {
                        	dl_progress = (ProgressBar) view.findViewById(R.id.dl_progress);
                            // Both sizes are narrowed to int before being set on the bar.
                            dl_progress.setMax((int) request.getTotalSize());
                            dl_progress.setProgress((int) request.getDownloadSize());
                            downld_percent =(TextView)view.findViewById(R.id.download_percent_txt);
                            downld_percent.setText(searchAdapter.formatPercent(
                                    request.getDownloadSize(), request.getTotalSize()));
                            download_start = (ImageView) view.findViewById(R.id.img_downld_start);
                            download_pause = (ImageView) view.findViewById(R.id.img_downld_pause);
                            
                            // status_start shows the pause icon, status_idle hides both icons, and
                            // any other status shows the start icon.
                            if (request.getDownloadStatus().equals("status_start")) {
								download_pause.setVisibility(ImageView.VISIBLE);
								download_start.setVisibility(ImageView.GONE);
							}else if (request.getDownloadStatus().equals("status_idle")) {
								download_pause.setVisibility(ImageView.GONE);
								download_start.setVisibility(ImageView.GONE);
							}else {
								download_pause.setVisibility(ImageView.GONE);
								download_start.setVisibility(ImageView.VISIBLE);
							}
                            
                        }                        
                    }
                    break;
                case 4:
                	for (int i = 0; i < infos.size(); i++) {
						// Matched by destination URI, not by unique id; only the first match is
						// removed.
						if (request.getDestUri().equals(infos.get(i).getDestUri())) {
							infos.remove(i);
							break;
						}
					}
                	// Runs even when no entry matched, which just redraws the unchanged list.
                	searchAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };
	
    protected void notifyDataSetChanged(){
    	
    }

	public void loadData(final int num) {
	}
	
	@Override
	public void onIdie(DownloadRequest request) {
		// Each callback only posts to mHandler; the code in what selects which branch of
		// handleMessage runs.
		Message message = mHandler.obtainMessage();
		message.what = 0;
		message.obj = request;
		message.sendToTarget();

	}

	@Override
	public void onStart(DownloadRequest request) {
        Message message = mHandler.obtainMessage();
        message.what = 1;
        message.obj = request;
        message.sendToTarget();

	}
	@Override
	public void onProgress(DownloadRequest request) {
        Message message = mHandler.obtainMessage();
        message.what = 2;
        message.obj = request;
        message.sendToTarget();

	}
	@Override
	public void onError(DownloadRequest request) {
        Message message = mHandler.obtainMessage();
        message.what = 3;
        message.obj = request;
        message.sendToTarget();


	}
	@Override
	public void onComplete(DownloadRequest request) {
		Message message = mHandler.obtainMessage();
		message.what = 4;
		message.obj = request;
        message.sendToTarget();


	}
	
	
}
