/*
 * Lists share targets as TextViews tagged with their AppInfo. By default it shows six fixed
 * targets built from the paired NAMES and PKG_NAMES arrays. Assigning infos replaces them until
 * infos is set back to null.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.AppInfo;

import java.util.ArrayList;

public class ShareDialogAdapter extends BaseAdapter {

	// 分享目标，顺序同 Tools.names 与 ShareOnItemClickListener 的 position
	private static final String[] NAMES = { "新浪微博", "朋友圈", "QQ好友", "人人网", "QQ空间", "腾讯微博" };
	/**
	 * Entries pair with NAMES by index, so both arrays must keep the same length and order.
	 */
	private static final String[] PKG_NAMES = { "com.sina.weibo", "com.tencent.mm",
			"com.tencent.mobileqq", "com.renren.mobile.android", "com.qzone", "com.tencent.WBlog" };

	// 为 null 时列出上面的分享目标
	public ArrayList<AppInfo> infos;
	private ArrayList<AppInfo> targets = new ArrayList<AppInfo>();
	private Context context;

	public ShareDialogAdapter(Context context) {
		this.context = context;
		for (int i = 0; i < NAMES.length; i++) {
			targets.add(new AppInfo(NAMES[i], PKG_NAMES[i]));
		}
	}

	/**
	 * Count, item and view all read through here, so they use the same list.
	 */
	private ArrayList<AppInfo> getInfos() {
		return infos == null ? targets : infos;
	}

	@Override
	public int getCount() {
		return getInfos().size();
	}

	@Override
	public Object getItem(int position) {
		return getInfos().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
		AppInfo info = getInfos().get(position);
		name.setText(info.getAppName());
		name.setTag(info);
		return name;
	}

}
