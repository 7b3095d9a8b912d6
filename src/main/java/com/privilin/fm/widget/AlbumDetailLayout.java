/*
 * Builds an album detail view from an inflated layout holding a ViewPager and three title tabs.
 * The pager has two pages, a program list and an introduction. Tapping a tab highlights it and
 * moves the pager; swiping fires onPageSelected, which applies the same highlight, so tab and page
 * stay in step whichever one the user touches. The hot tab maps to page 0, the new tab to page 1
 * and the all tab to index 2.
 */
package com.privilin.fm.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.fm.adapter.NormalPageAdapter;
import com.branobex.history.R;

import java.util.ArrayList;

public class AlbumDetailLayout extends RelativeLayout {
	ViewPager mViewPager;
	TextView btnAll, btnHot, btnNew;
	Activity activity;
	
	public AlbumDetailLayout(Context context,Activity activity) {
		super(context);
		// activity must be stored before init, because both pages are built with it and read its
		// intent.
		this.activity = activity;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.album_detail_layout, null);
		// Views are looked up with this layout's findViewById, so the inflated tree has to be
		// added before the pager and tabs are found.
		addView(view);

		ArrayList<View> fragmentList = new ArrayList<View>();
		AlbumDetailListLayout programLayout = new AlbumDetailListLayout(
				getContext(),activity);
		AlbumIntroductionLayout introduction = new AlbumIntroductionLayout(
				getContext(),activity);
		fragmentList.add(programLayout);
		fragmentList.add(introduction);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setCurrentItem(0);
		// The order of pages in this list decides which tab index each page answers to.
		NormalPageAdapter adapter = new NormalPageAdapter(fragmentList, 0);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initWidget();
		// Only the text colour is set at start; the selected background appears once a tab is
		// tapped or a page is selected.
		btnHot.setTextColor(getResources().getColor(
				R.color.channel_selected_txt_color));
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		btnNew = (TextView) findViewById(R.id.album_cat_new);
		btnAll = (TextView) findViewById(R.id.album_cat_all);
		btnHot = (TextView) findViewById(R.id.album_cat_hot);
		btnHot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setOneSelect();
				mViewPager.setCurrentItem(0);
			}
		});
		
		btnNew.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setTwoSelect();
				mViewPager.setCurrentItem(1);
			}
		});

		btnAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setThreeSelect();
				mViewPager.setCurrentItem(2);
			}
		});
	}
	
	/**
	 * Each select method gives one tab the selected background and colour and clears the other
	 * two, so exactly one tab looks active after any call.
	 */
	private void setOneSelect() {
		btnHot.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnHot.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnNew.setBackgroundDrawable(null);
		btnAll.setBackgroundDrawable(null);
		btnNew.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
		btnAll.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
	}
	
	private void setTwoSelect() {
		btnNew.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnNew.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnHot.setBackgroundDrawable(null);
		btnAll.setBackgroundDrawable(null);
		btnHot.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
		btnAll.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
	}
	
	private void setThreeSelect() {
		btnAll.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnAll.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		
		btnHot.setBackgroundDrawable(null);
		btnNew.setBackgroundDrawable(null);
		btnHot.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
		btnNew.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
	}
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				setOneSelect();
			}else if (position == 1) {
				setTwoSelect();
			}else if (position == 2) {
				setThreeSelect();
			}
		}
		
	}

}
