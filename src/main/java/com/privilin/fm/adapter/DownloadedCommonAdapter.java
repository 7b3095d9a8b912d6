/*
 * Backs the finished downloads list. Each DownloadRequest becomes a row with its episode name, a
 * play icon and a delete icon. The play icon builds a RadioInfo whose single URL entry is the
 * request's local destination path and hands it to FmPlayerManager. The delete icon opens a
 * confirmation dialog that removes the request from the DownloadManager, from the shared list and
 * from disk. It then redraws and switches the page layout between its list and its empty
 * placeholder.
 */
package com.privilin.fm.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilin.app.entity.PlayUrlItem;
import com.privilin.app.entity.RadioInfo;
import com.privilin.download.DownloadManager;
import com.privilin.download.DownloadRequest;
import com.privilin.fm.widget.DownloadedCommonPageLayout;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.DownloadActivity;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.history.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadedCommonAdapter<Button> extends BaseAdapter {
	/**
	 * The caller's list, kept by reference; deletions here shrink it directly.
	 */
	public List<DownloadRequest> downloaded_infos;
	private DownloadedCommonPageLayout mContext;
	private DownloadRequest request;
	private DownloadManager mDownloadManager;
	public ViewHolder viewHolder;
	private boolean isExist;
	/**
	 * Only stored and returned through setDel and isDel; nothing else in this class reads it.
	 */
	boolean downloaded_isDelete;

	public DownloadedCommonAdapter(DownloadedCommonPageLayout content,
			List<DownloadRequest> downloadedList, DownloadActivity activity) {
		this.mContext = content;
		this.downloaded_infos = downloadedList;
		CnrfmApplication app = (CnrfmApplication) activity.getApplication();
		// Shared DownloadManager from the application object; this class only calls delete on it.
		mDownloadManager = app.getDownloadManager();

	}

	@Override
	public int getCount() {
		if (downloaded_infos != null && downloaded_infos.size() > 0) {
			return downloaded_infos.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (downloaded_infos != null && downloaded_infos.size() > 0) {
			return downloaded_infos.get(position);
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
		// Stays null when there are no rows, matching the zero that getCount reports.
		View view = null;
		if (downloaded_infos != null && downloaded_infos.size() > 0) {
			final DownloadRequest dlrequest = (DownloadRequest) getItem(position);
			// New rows inflate and cache their child views; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mContext.getContext(),
						R.layout.downloaded_list_item, null);
				viewHolder.downloaded_fileName = (TextView) convertView
						.findViewById(R.id.downlded_name);
				viewHolder.btn_play = (ImageView) convertView
						.findViewById(R.id.downloaded_item_play);
				viewHolder.btn_del = (ImageView) convertView
						.findViewById(R.id.downloaded_item_del);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.downloaded_fileName.setText(dlrequest
					.getDownloadEpisode());
			
			// Listeners are rebound on every bind because a recycled row can show another request.
			viewHolder.btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDeleteDialog(dlrequest);
				}
			});
			viewHolder.btn_play.setOnClickListener(new PlaybtnOnClickListener(dlrequest, viewHolder.btn_play));
			view = convertView;
		}
		return view;
	}

	/**
	 * Same byte-to-unit conversion as the in-progress adapter: for example, 3145728 divided by
	 * 1048576 gives 3.00M.
	 */
	public String format(long fileS) {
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

	class PlaybtnOnClickListener implements View.OnClickListener {
		ImageView imgPlay;
		DownloadRequest itemInfo;
		/**
		 * One RadioInfo per listener, refilled on every click rather than recreated.
		 */
		RadioInfo transferInfo = new RadioInfo();
		public PlaybtnOnClickListener(DownloadRequest info,
				ImageView play) {
			this.imgPlay = play;
			this.itemInfo = info;
		}

		@Override
		public void onClick(View v) {
			ArrayList<PlayUrlItem> urlList = new ArrayList<PlayUrlItem>();
			PlayUrlItem item = new PlayUrlItem();
			urlList.add(item);
			// Plays the local file: the only URL entry is the request's destination path.
			urlList.get(0).setUrl(itemInfo.getDestUri());
			// The unique id string must parse as an int, or Integer.parseInt throws
			// NumberFormatException. The same number becomes both the URL item's id and the
			// RadioInfo id.
			urlList.get(0).setId(Integer.parseInt(itemInfo.getmUniquely_id()));
			transferInfo.setId(Integer.parseInt(itemInfo.getmUniquely_id()));
			transferInfo.setAlbumUrlList(urlList);
			transferInfo.setType("5");
			transferInfo.setName(itemInfo.getTitle());
			FmPlayerManager.play(transferInfo, mContext.getContext());
		}
	}

	public class ViewHolder {

		public ImageView btn_play;
		public TextView downloaded_fileName;
		public ImageView btn_del;
		public ImageView img_intro;

	}

	public boolean isDel() {
		return downloaded_isDelete;
	}

	public void setDel(boolean isDel) {
		downloaded_isDelete = isDel;
	}

	private void showDeleteDialog(final DownloadRequest dlrequest) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext
				.getContext());
		builder.setTitle("提示");
		builder.setMessage("确定要删除吗?");
		// Cancel only dismisses; deletion happens solely in the positive button's handler.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDownloadManager.delete(dlrequest);
				DownloadedCommonAdapter.this.downloaded_infos.remove(dlrequest);
				// Finished downloads are deleted at the destination path itself, not at the .tmp
				// partial file the in-progress list removes.
				String url = dlrequest.getDestUri();
				File filetodel = new File(url);
				filetodel.delete();
				DownloadedCommonAdapter.this.notifyDataSetChanged();
				// After a removal, a non-empty list keeps the ListView visible; removing the last
				// row hides the list and shows the NoItem placeholder.
				if (DownloadedCommonAdapter.this.downloaded_infos != null
						&& DownloadedCommonAdapter.this.downloaded_infos.size() > 0) {
					mContext.NoItem.setVisibility(View.INVISIBLE);
					mContext.mListView.setVisibility(View.VISIBLE);
				} else {
					mContext.NoItem.setVisibility(View.VISIBLE);
					mContext.mListView.setVisibility(View.INVISIBLE);
				}

			}
		});
		builder.show();
	}

}
