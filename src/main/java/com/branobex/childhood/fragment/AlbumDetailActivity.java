/*
 * Full-screen album detail screen whose whole content is an AlbumDetailLayout built in code; it
 * stays in App.activityList from onCreate to onDestroy.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.privilin.app.entity.App;
import com.privilin.fm.widget.AlbumDetailLayout;

/**
 * 专辑详情：节目列表和简介两页，专辑由AlbumActivity以"raidoinfo"传入
 */
public class AlbumDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		App.activityList.add(this);
		setContentView(new AlbumDetailLayout(this, this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.activityList.remove(this);
	}
}
