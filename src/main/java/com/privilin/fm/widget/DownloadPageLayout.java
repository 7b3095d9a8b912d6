/*
 * Hosts two pages in a ViewPager, with the downloaded list at position 0 and the in-progress list
 * at position 1, and two text tabs above them. Tapping a tab updates the indicator images and
 * moves the pager. Swiping reaches onPageSelected, which updates the same images and stores the
 * position in the activity's current_page. Each tab has a red and a pink indicator image, and
 * exactly one image of each pair is visible.
 */
package com.privilin.fm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.fm.adapter.NormalPageAdapter;
import com.branobex.childhood.fragment.DownloadActivity;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 下载页面，包含已下载和下载中两个界面
 * 
 */
@SuppressLint("ResourceAsColor")
public class DownloadPageLayout extends RelativeLayout {

	// 已下载和下载中界面切换
	ViewPager downloadViewPager;
	TextView btnAll;// 已下载
	TextView btnProgram;// 下载中
	
	// 已下载界面
	public DownloadedCommonPageLayout downloadedPageLayout;
	// 下载中界面
	public DownloadCommonPageLayout downloadPageLayout;

	/**
	 * The red image of a pair is shown when its tab is selected and the pink one otherwise.
	 */
	ImageView programRedImg;
	ImageView programPinkImg;

	ImageView indexRedImg;
	ImageView indexPinkImg;
	
	private DownloadActivity mActivity;

	public DownloadPageLayout(Context context, DownloadActivity activity) {
		super(context);
		mActivity = activity;
		init();
	}

	private void init() {
		View localView = LayoutInflater.from(getContext()).inflate(
				R.layout.download_layout, null);
		// The inflated layout must be attached before findViewById below can find the pager and
		// tabs.
		addView(localView);

		ArrayList<View> fragmentList = new ArrayList<View>();

		// 已下载界面
		downloadedPageLayout = new DownloadedCommonPageLayout(mActivity, mActivity);
		// The order of this list fixes the page positions that the tab handlers and onPageSelected
		// rely on.
		fragmentList.add(downloadedPageLayout);
		// 下载中界面
		downloadPageLayout = new DownloadCommonPageLayout(mActivity,mActivity);
		fragmentList.add(downloadPageLayout);
		
		downloadViewPager = (ViewPager) findViewById(R.id.download_viewpager);
		downloadViewPager.setCurrentItem(0);
		NormalPageAdapter adapter = new NormalPageAdapter(fragmentList, 0);
		downloadViewPager.setAdapter(adapter);
		downloadViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initWidget();
	}

	private void initWidget() {
		btnAll = (TextView) findViewById(R.id.download_txt_all);
		btnProgram = (TextView) findViewById(R.id.download_txt_program);
		indexRedImg = (ImageView) findViewById(R.id.index_red);
		indexPinkImg = (ImageView) findViewById(R.id.index_pink);
		programRedImg = (ImageView) findViewById(R.id.program_red);
		programPinkImg = (ImageView) findViewById(R.id.program_pink);

		btnAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setOneSelect();
				// current_page is not set here; it changes when the pager reports the new page
				// through onPageSelected.
				downloadViewPager.setCurrentItem(0);
			}
		});
		btnProgram.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTwoSelect();
				downloadViewPager.setCurrentItem(1);
			}
		});

	}

	private void setOneSelect() {
		indexPinkImg.setVisibility(View.INVISIBLE);
		indexRedImg.setVisibility(View.VISIBLE);

		programPinkImg.setVisibility(View.VISIBLE);
		programRedImg.setVisibility(View.INVISIBLE);

	}

	private void setTwoSelect() {
		programPinkImg.setVisibility(View.INVISIBLE);
		programRedImg.setVisibility(View.VISIBLE);

		indexPinkImg.setVisibility(View.VISIBLE);
		indexRedImg.setVisibility(View.INVISIBLE);

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Positions other than 0 and 1 are ignored, since only two pages exist.
			if (position == 0) {
				setOneSelect();
				mActivity.current_page = 0;
			} else if (position == 1) {
				setTwoSelect();
				mActivity.current_page = 1;
			}
		}

	}

}
