/*
 * AreaAdapter with its province list given at construction; rows and tags behave as in
 * AreaAdapter.
 */
package com.privilin.fm.adapter;

import android.content.Context;

import com.privilin.app.entity.Province;

import java.util.ArrayList;

/**
 * 本地（省份）选择列表
 */
public class LocalPosSetAdapter extends AreaAdapter {

	public LocalPosSetAdapter(Context context, ArrayList<Province> provinces) {
		super(context);
		this.provinces = provinces;
	}
}
