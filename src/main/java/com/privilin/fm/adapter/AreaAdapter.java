/*
 * Lists provinces as plain TextViews showing each name, with the Province stored as the view's
 * tag. LocalPosSetAdapter reuses this with a list passed at construction, and a null list shows no
 * rows.
 */
package com.privilin.fm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilin.app.entity.Province;

import java.util.ArrayList;

/**
 * 地区（省份）列表，每项的tag为其Province
 */
public class AreaAdapter extends BaseAdapter {

	public ArrayList<Province> provinces;
	Context context;

	public AreaAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return provinces == null ? 0 : provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = convertView == null ? new TextView(context) : (TextView) convertView;
		Province province = provinces.get(position);
		name.setText(province.getName());
		// The tag is replaced on every bind, so a recycled view carries the province of its
		// current position.
		name.setTag(province);
		return name;
	}
}
