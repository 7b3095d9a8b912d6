/*
 * Backs the in-progress downloads list. Each DownloadRequest in the list becomes one row with its
 * episode name, a progress bar, a percentage or waiting label, and a start or pause icon chosen
 * from the request's status string. Taps on the control area go through MyOnClickListener, which
 * pauses or enqueues the request in the application's DownloadManager. The delete area opens a
 * confirmation dialog that removes the request from the manager, the list and disk. The list
 * passed in is kept by reference, so removals made here also change the caller's list, and
 * notifyDataSetChanged redraws the rows afterwards.
 */
package com.privilin.fm.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.privilin.fm.widget.DownloadCommonPageLayout;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.DownloadActivity;
import com.branobex.history.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

@SuppressLint("CutPasteId") 
public class DownloadCommonAdapter<Button> extends BaseAdapter{
	/**
	 * Requests shown as rows, in display order; the same object the caller passed in, so removals
	 * in showDelDialog shrink the caller's list.
	 */
	public List<DownloadRequest> infos;
	private DownloadCommonPageLayout mContext;
	private DownloadRequest request;
	private DownloadManager mDownloadManager;
	/**
	 * Holds whichever row getView bound last; every getView call overwrites it.
	 */
	public ViewHolder viewHolder;
	/**
	 * Only stored and returned through setDelete and isDelete; nothing else in this class reads
	 * it.
	 */
	boolean isDelete;
	/**
	 * Time in ms of the last accepted control tap. There is one value for the whole adapter, so
	 * the debounce spans taps on any row, not each row separately.
	 */
	private long clickTime_last = 0; 
	/**
	 * Looks up the application's shared DownloadManager once; every pause, enqueue and delete
	 * below goes through it.
	 */
	public DownloadCommonAdapter(DownloadCommonPageLayout context, List<DownloadRequest> list, DownloadActivity activity) {
		this.mContext = context;
		this.infos = list;
		CnrfmApplication app = (CnrfmApplication) activity.getApplication();
        mDownloadManager = app.getDownloadManager();
	}
	
	public boolean isDelete() {
		return isDelete;
	}
	
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}
	
	@Override 
	public int getCount() {
		// A null list and an empty list both report zero rows.
		if(infos != null && infos.size() > 0){
			return infos.size();
		}
		return 0;
	}
	
	@Override 
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; a position past the end still throws
		// from List.get.
		if(infos != null && infos.size() > 0){
			return infos.get(position);
		} else {
			return null;
		}
	}
	@Override 
	public long getItemId(int position) { 
		return position; 
	} 
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadRequest dlrequest = (DownloadRequest) getItem(position);
		// Only new rows are inflated and have their child views looked up; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext.getContext(), R.layout.downld_list_item, null);
			viewHolder.btn_download_start = (ImageView)convertView.findViewById(R.id.img_downld_start);
			viewHolder.btn_download_pause = (ImageView)convertView.findViewById(R.id.img_downld_pause);
			viewHolder.download_progress = (ProgressBar)convertView.findViewById(R.id.dl_progress);
			viewHolder.FileName = (TextView)convertView.findViewById(R.id.download_name);
			viewHolder.img_delete = (ImageView)convertView.findViewById(R.id.download_item_del);
			viewHolder.txt_percent = (TextView)convertView.findViewById(R.id.download_percent_txt);
			viewHolder.area_download_pause = (LinearLayout)convertView.findViewById(R.id.downld_control);
			viewHolder.area_delete = (LinearLayout)convertView.findViewById(R.id.del_control);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.FileName.setText(dlrequest.getDownloadEpisode());
		// Listeners are reattached on every bind because a recycled row may now show a different
		// request.
		viewHolder.area_delete.setOnClickListener(new View.OnClickListener()
		{

            @Override
            public void onClick(View v)
            {
            	showDelDialog(dlrequest);               
            }
		});
		
		// The bar's range is the byte count itself, so progress reads as downloaded bytes out of
		// total bytes.
		viewHolder.download_progress.setMax((int) dlrequest.getTotalSize());
		viewHolder.download_progress.setProgress((int) dlrequest.getDownloadSize());
		
		String status = dlrequest.getDownloadStatus();
		// Idle requests show a fixed waiting label instead of a percentage.
		if (status.equals("status_idle")){
			viewHolder.txt_percent.setText("等待中");
		}else {
			viewHolder.txt_percent.setText(formatPercent(dlrequest.getDownloadSize(), dlrequest.getTotalSize()));
		}
		// status_start shows only the pause icon, status_idle hides both icons, and any other
		// status shows only the start icon.
		if (status.equals("status_start")){
			viewHolder.btn_download_pause.setVisibility(View.VISIBLE);
			viewHolder.btn_download_start.setVisibility(View.GONE);
		}else if (status.equals("status_idle")){
			viewHolder.btn_download_pause.setVisibility(View.GONE);
			viewHolder.btn_download_start.setVisibility(View.GONE);
		}else {
			viewHolder.btn_download_pause.setVisibility(View.GONE);
			viewHolder.btn_download_start.setVisibility(View.VISIBLE);
		}
		viewHolder.area_download_pause.setOnClickListener(new MyOnClickListener(dlrequest));
		return convertView;
	}
	
	class MyOnClickListener implements View.OnClickListener
	{
      DownloadRequest dlrequest;
      public MyOnClickListener(DownloadRequest request)
      {
    	dlrequest = request;
      }

      @Override
      public void onClick(View v)
      {
         // ignore repeated taps within 450 ms
         if(System.currentTimeMillis()-clickTime_last > 450){
             clickTime_last = System.currentTimeMillis();  
             // A running request is paused; any other status, idle included, is handed to enqueue.
             if (dlrequest.getDownloadStatus().equals("status_start")) {
                 mDownloadManager.pause(dlrequest);
              } else {
            	  mDownloadManager.enqueue(dlrequest);
              }
         }
      }

	}
	/**
	 * Divides by 1024, 1024² or 1024³ depending on range and keeps two decimals. For example, 1536
	 * falls in the second range and becomes 1.50K, while 0 becomes .00B because the pattern has no
	 * required integer digit.
	 */
	public String format(long fileS) {// 将文件的字节数转化为B/K/M/G单位
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}
	public String formatPercent(long downloadSize, long totalSize) {// 将文件的完成百分比
		DecimalFormat df = new DecimalFormat("#.0%");
		String fileSizeString = "";
		// Capping at totalSize keeps the result at or below 100.0%, so 2000 of 1000 gives 100.0%.
		// With totalSize 0 the download size is capped to 0, and the zero branch below avoids the
		// division.
		if (downloadSize > totalSize) {
			downloadSize = totalSize;
		}
		// The % pattern multiplies by 100, so 768 of 1024 gives 75.0%; a zero or negative size
		// falls to the literal 0.0%.
		if (downloadSize > 0) {
			fileSizeString = df.format((double) downloadSize / totalSize);
		} else {
			fileSizeString = "0.0%";
		}
		return fileSizeString;
	}
	
	public class ViewHolder {
		public ImageView img_cover;
		public ImageView btn_download_start;
		public ImageView btn_download_pause;
		public ProgressBar download_progress;
		public TextView FileName;
		public ImageView img_downloading_indi;
		public TextView txt_percent;
		public ImageView img_delete;
		/**
		 * area_download_pause wraps the start and pause icons and takes the control click;
		 * area_delete takes the delete click.
		 */
		private LinearLayout area_download_pause;
		private LinearLayout area_delete;
		
	}
	
    private void showDelDialog(final DownloadRequest dlrequest)
    {
       AlertDialog.Builder builder = new AlertDialog.Builder(mContext.getContext());
       builder.setTitle("提示");  
       builder.setMessage("确定要删除吗?");  
       // Cancel only dismisses; nothing is removed unless the positive button is pressed.
       builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
       });
       builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
      	// The manager drops the request first, then the row's entry leaves the list. The partial
      	// download, the destination path plus a .tmp suffix, is deleted from disk, and the redraw
      	// comes last so the row disappears only after removal.
      	mDownloadManager.delete(dlrequest); 
      	DownloadCommonAdapter.this.infos.remove(dlrequest);
        String url = dlrequest.getDestUri() + ".tmp";
      	File filetodel = new File(url);
      	filetodel.delete();
      	DownloadCommonAdapter.this.notifyDataSetChanged();
         }
       });  
       builder.show();
    }
}
