/*
 * Builds a program guide with three pages: one HomeProgramList for each day key, all using the
 * same url, placed in a ViewPager. Three text buttons above the pager select pages 0, 1 and 2. A
 * page-change listener keeps the button highlight in step when the user swipes instead. The
 * setOne/Two/ThreeSelect methods each highlight one button and reset the other two.
 */
package com.privilin.fm.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.PlayCardInfo;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.branobex.history.R;

import java.util.ArrayList;

/**
 * 节目单Layout
 */
public class PlayCardLayout extends RelativeLayout {
	/**
	 * Each day key is passed as the second argument to one HomeProgramList, in the same order as
	 * the pager pages.
	 */
	private static final String YESTERDAY = "-1";
	private static final String TODAY = "0";
	private static final String TOMORROW = "1";

	ViewPager localSet;
	TextView btnYesterday;
	TextView btnToday;
	TextView btnTomorrow;
	NormalPageAdapter adapter;
	private String url;
	private ArrayList<PlayCardInfo> playCardInfos;

	public PlayCardLayout(Context context, String url) {
		super(context);

		this.url = url;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The layout is inflated without a parent and then added, so the layout parameters of its
		// root element in the XML are not applied.
		View localView = LayoutInflater.from(getContext()).inflate(R.layout.play_card_layout, null);
		addView(localView);

		// Must run after addView, because findViewById only searches children that are already
		// attached to this layout.
		initWidget();

		// The order of the pages in the list decides page indices 0, 1 and 2, which the buttons
		// and onPageSelected both depend on.
		ArrayList<View> fragmentList = new ArrayList<View>();
		// 昨天
	HomeProgramList pro1= new HomeProgramList(getContext(),YESTERDAY,url);
		// 今天
		HomeProgramList pro2= new HomeProgramList(getContext(),TODAY,url);
		// 明天
		HomeProgramList pro3= new HomeProgramList(getContext(),TOMORROW,url);
		fragmentList.add(pro1);
		fragmentList.add(pro2);
		fragmentList.add(pro3);
		localSet = (ViewPager) localView.findViewById(R.id.program_viewpager);
		localSet.setCurrentItem(0);
		localSet.setOnPageChangeListener(new MyOnPageChangeListener());
		adapter = new NormalPageAdapter(fragmentList, 0);
		localSet.setAdapter(adapter);

		// The first highlight only colors the text; the selected background is set only after the
		// first click or page change.
		btnYesterday.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));

	}

	private void initWidget() {
		btnYesterday = (TextView) findViewById(R.id.play_card_yesterday);
		btnToday = (TextView) findViewById(R.id.play_card_today);
		btnTomorrow = (TextView) findViewById(R.id.play_card_tomorrow);

		// Each button applies its highlight and then switches pages. Switching to a different page
		// also triggers onPageSelected, which applies the same highlight again.
		btnYesterday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setOneSelect();
				localSet.setCurrentItem(0);
			}
		});

		btnToday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTwoSelect();
				localSet.setCurrentItem(1);
			}
		});

		btnTomorrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setThreeSelect();
				localSet.setCurrentItem(2);
			}
		});
	}

	/**
	 * Keeps the buttons matched to the visible page when the user swipes. Indices other than 0, 1
	 * and 2 leave the highlight unchanged.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				setOneSelect();
			} else if (arg0 == 1) {
				setTwoSelect();
			} else if (arg0 == 2) {
				setThreeSelect();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}


	/**
	 * Gives page 0's button the selected background and color, and clears the background and text
	 * color of the other two buttons.
	 */
	private void setOneSelect() {
		btnYesterday.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnYesterday.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnToday.setBackgroundDrawable(null);
		btnTomorrow.setBackgroundDrawable(null);
		btnToday.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
		btnTomorrow.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
	}

	/**
	 * Does the same for page 1: the today button gets the selected look, and yesterday and
	 * tomorrow are reset to the normal look.
	 */
	private void setTwoSelect() {
		btnToday.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnToday.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnYesterday.setBackgroundDrawable(null);
		btnTomorrow.setBackgroundDrawable(null);
		btnYesterday.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
		btnTomorrow.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
	}

	/**
	 * Does the same for page 2: the tomorrow button gets the selected look, and the other two are
	 * reset.
	 */
	private void setThreeSelect() {
		btnTomorrow.setBackgroundResource(R.drawable.tit_btn_switch_sl);
		btnTomorrow.setTextColor(getResources().getColor(R.color.channel_selected_txt_color));
		btnToday.setBackgroundDrawable(null);
		btnYesterday.setBackgroundDrawable(null);
		btnToday.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
		btnYesterday.setTextColor(getResources().getColor(R.color.channel_normal_txt_color));
	}

}
