/*
 * Builds a screen with a header carousel and a column of titled grid sections, all from one
 * network response. onCreate puts the header pager at the top of mContainer, then posts the
 * intent's "url"; the data listener stores the result in commonInfos and sends message 83 to
 * handler, which fills the pager from entry 0 and appends a title row and grid for each later
 * entry. The pager list is padded with a copy of the last item in front and the first item at the
 * end, so swiping and the 5-second timer wrap around. playerHandler, registered with PlayManager,
 * switches the player icon and its spin animation.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.entity.CommonHomeMoreAndCategoryInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.adapter.HeaderPagerAdapter;
import com.privilin.fm.adapter.HomeMoreHeaderPagerAdapter;
import com.privilin.fm.adapter.HomePageGVAdapter;
import com.privilin.fm.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/** 首页更多活动界面,一级分类界面:上面viewpager,下面一列gridview */
public class CommonHomeMoreAndFirCategoryActivity extends Activity implements OnClickListener {
	/**
	 * Filled by HomeMoreAndCategoryDataListener; entry 0 feeds the header pager and page title,
	 * and every later entry becomes one grid section.
	 */
	private ArrayList<CommonHomeMoreAndCategoryInfo> commonInfos;
	private ArrayList<RadioInfo> headerInfos;
	public LinearLayout mContainer;
	LayoutInflater mInflater;
	private ViewPager headerViewPager;
	private HomeMoreHeaderPagerAdapter headerPagerAdapter;
	private ImageView openPlayeActivity;
	private LinearLayout dotLinearLayout;
	private LinearLayout llBackimg,llOpenlayerActivity;
	private TextView moreTitleName;
	/**
	 * One dot per real header item; while it is null, onPageSelected skips the dot update.
	 */
	public ImageView[] arrayOfImageView;
	// 每一项的Layout
	private LinearLayout homeCategoryLLMore;// 右边部分
	private TextView homeCategoryName;
	private MyGridView homeBottomGv;
	private HomePageGVAdapter homeBottomGvAdapter;
	
	/**
	 * Runs on the main thread, so views can be built here from data that the listener delivered.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 83:
				// A null or empty response builds nothing; the page title is entry 0's category
				// type.
				if (commonInfos != null && commonInfos.size() >= 1) {
					moreTitleName.setText(commonInfos.get(0).getCateType());
					for (int i = 0; i < commonInfos.size(); i++) {// 0是顶部的viewpager
						CommonHomeMoreAndCategoryInfo commonRadioInfo = commonInfos.get(i);
						if (i == 0) {// 0是顶部的viewpager
							headerInfos = commonRadioInfo.getRadioInfos();
							if (headerInfos != null) {
								headerViewPager.setVisibility(View.VISIBLE);

								// Pads the list so it can wrap, e.g. items [A,B,C] become
								// [C,A,B,C,A]; onPageSelected later swaps the two copies for the
								// real pages.
								if (headerInfos.size() > 0) {
									headerPagerAdapter.radioInfos = new ArrayList<RadioInfo>();
									headerPagerAdapter.radioInfos.add(headerInfos.get(headerInfos.size() - 1));
									for (int j = 0; j < headerInfos.size(); j++) {
										headerPagerAdapter.radioInfos.add(headerInfos.get(j));
									}
									headerPagerAdapter.radioInfos.add(headerInfos.get(0));
								}

								headerPagerAdapter.notifyDataSetChanged();

							} else {
								// Entry 0 with no list hides the header pager but still leaves it
								// in mContainer.
								headerViewPager.setVisibility(View.GONE);
							}
						} else {
							final String moreUrl = commonRadioInfo.getMoreUrl();
							RelativeLayout homelin = (RelativeLayout) mInflater
									.inflate(R.layout.home_category_top, null);
							// The "more" link appears only for a non-empty URL; each listener is
							// given its own url and title because homeCategoryLLMore is reused on
							// every pass.
							if (!moreUrl.equals("")) {
								homeCategoryLLMore = (LinearLayout) homelin.findViewById(R.id.home_ll_more);
								homeCategoryLLMore.setVisibility(View.VISIBLE);
								homeCategoryLLMore.setOnClickListener(
										new HomeMoreClickListener(moreUrl, commonRadioInfo.getTitleName()));
							}
							homeCategoryName = (TextView) homelin.findViewById(R.id.home_category_title);

							homeBottomGv = (MyGridView) mInflater.inflate(R.layout.home_category_bottom_gv, null);

							homeBottomGvAdapter = new HomePageGVAdapter(commonRadioInfo.getRadioInfos(),
									CommonHomeMoreAndFirCategoryActivity.this);

							homeCategoryName.setText(commonRadioInfo.getTitleName());
							homeBottomGv.setAdapter(homeBottomGvAdapter);
							/** 将listview条目布局添加到布局中 */
							mContainer.addView(homelin);
							mContainer.addView(homeBottomGv);
							/** 顶部栏目 Listener gv条目点击事件 */
							homeBottomGv.setOnItemClickListener(new HomeBottomGvListener());
						}
					}
				}
				break;
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统自带的标题栏
		App.activityList.add(this);
		setContentView(R.layout.common_homemore_fircategory_activity);
		mInflater = LayoutInflater.from(this);
		// Must be found before initViewPager, since addHeaderView puts the pager view into this
		// container as its first child.
		mContainer = (LinearLayout) findViewById(R.id.common_bottom_view);

		initViewPager();

		String allUrl = getIntent().getStringExtra("url");
		
		// Runs last because the response handler writes into headerPagerAdapter and mContainer,
		// which initViewPager creates.
		loadData(allUrl);
	}

	private View topicView;

	private void initViewPager() {
		// The pager sits in its own inflated view, while the title bar views below are looked up
		// in the activity layout.
		topicView = LayoutInflater.from(this).inflate(R.layout.category_second_top, null);
		headerViewPager = (ViewPager) topicView.findViewById(R.id.common_more_viewpager);
		openPlayeActivity = (ImageView) findViewById(R.id.common_tit_play_img);
		openPlayeActivity.setOnClickListener(this);
		moreTitleName = (TextView) findViewById(R.id.common_title_name);
		llBackimg = (LinearLayout) findViewById(R.id.ll_common_tit_back_img);
		llOpenlayerActivity = (LinearLayout) findViewById(R.id.ll_common_tit_play_img);
		llOpenlayerActivity.setOnClickListener(this);

		// If audio is playing when the screen opens, show the playing icon and spin it right away.
		if (!PlayManager.getInstance().isPause() && PlayManager.getInstance().getLastState() != 0) {
			openPlayeActivity.setImageResource(R.drawable.playing_img);
			startPlayAnimation();
		}

		addHeaderView(mContainer);

		llBackimg.setOnClickListener(this);
		headerPagerAdapter = new HomeMoreHeaderPagerAdapter(this);
		headerViewPager.setAdapter(headerPagerAdapter);
		headerViewPager.setOnTouchListener(new HeaderViewOnTouchListener());
		headerViewPager.setCurrentItem(0);
		headerViewPager.setOnPageChangeListener(new HeaderViewOnPageChangeListener());
		// Pairs with removeHandler in onDestroy; PlayManager sends play and pause states to
		// playerHandler.
		PlayManager.getInstance().addHandler(playerHandler, true);
	}

	private void addHeaderView(LinearLayout mContainer) {
		if (mContainer != null && topicView != null) {
			mContainer.addView(topicView);
		}
	}
	private void loadData(String allUrl) {
		Helpers.showNetWorkDialog(this);
		HashMap<String, String> map = new HashMap<String, String>();
		// Request code 83 matches the message code that handler switches on; the parameter map is
		// sent empty.
		DataProvider.getInstance().postDataWithContext(this, allUrl,
				new HomeMoreAndCategoryDataListener(), 83, map);
	}

	protected void onResume() {
		super.onResume();
		// Auto-scroll runs only while the screen is in the foreground; onPause cancels it.
		timerOfHeader();
		MobclickAgent.onResume(this);
	}

	protected void onStart() {
		super.onStart();
		// onPause stops the spin, so it is restarted here when playback is still active.
		if (!PlayManager.getInstance().isPause() && PlayManager.getInstance().getLastState() != 0) {
			startPlayAnimation();
		}
	}
	protected void onPause() {
		super.onPause();
		pauseTimer();
		stopPlayAnimation();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from PlayManager so that no more player states reach this destroyed
		// activity.
		PlayManager.getInstance().removeHandler(playerHandler);
		App.activityList.remove(this);
	}

	/**
	 * Builds one unselected dot per item and marks the first as selected; an empty or null list
	 * leaves the dots unchanged.
	 */
	public void initDotLinearLayout(ArrayList<RadioInfo> list) {
		if (list == null || list.size() <= 0)
			return;

		arrayOfImageView = new ImageView[list.size()];
		RadioInfo[] radioInfos = new RadioInfo[list.size()];
		dotLinearLayout.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			arrayOfImageView[i] = new ImageView(this);
			arrayOfImageView[i].setPadding(5, 5, 0, 5);
			arrayOfImageView[i].setImageResource(R.drawable.advertis_tit_point_usl);
			dotLinearLayout.addView(arrayOfImageView[i]);
			radioInfos[i] = list.get(i);
		}
		arrayOfImageView[0].setImageResource(R.drawable.advertis_tit_point_sl);
	}

	private Timer timer = null;
	private int currentImageItem = 0;
	/**
	 * Created on the main thread, so the page changes that the timer thread asks for run on the UI
	 * thread.
	 */
	private Handler pagerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			headerViewPager.setCurrentItem(msg.what);
		}
	};

	class HeaderViewOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// Maps the padding pages to the real ones without animation, e.g. with 5 pages
			// position 0 jumps to 3 and position 4 jumps to 1; currentImageItem follows so the
			// timer resumes from the real page.
			int pageCount = headerPagerAdapter.radioInfos.size();
			if (position == 0) {
				currentImageItem = pageCount - 2;
			} else if (position == pageCount - 1) {
				currentImageItem = 1;
			} else {
				currentImageItem = position;
			}
			headerViewPager.setCurrentItem(currentImageItem, false);
			if (arrayOfImageView != null) {
				// 第0页是末项的副本，第i页是第i-1项
				int showViewId = (position + arrayOfImageView.length - 1) % arrayOfImageView.length;
				for (int i = 0; i < arrayOfImageView.length; i++) {
					if (i == showViewId) {
						arrayOfImageView[showViewId].setImageResource(R.drawable.advertis_tit_point_sl);
					} else {
						arrayOfImageView[i].setImageResource(R.drawable.advertis_tit_point_usl);
					}
				}
			}
		}

	}

	class HeaderViewOnTouchListener implements OnTouchListener {
		private long time;
		private float x, y;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			PointF downP = new PointF();
			PointF curP = new PointF();
			int act = event.getAction();
			// The start time and point of the press are kept to tell a tap from a swipe on
			// ACTION_UP.
			if (act == MotionEvent.ACTION_DOWN) {
				time = System.currentTimeMillis();
				x = event.getX();
				y = event.getY();
			}
			if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE) {
				pauseTimer();
				ViewGroup parent = (ViewGroup) v;
				// Pausing auto-scroll during a drag stops the timer from moving the page under the
				// finger; blocking interception keeps parent views from taking the horizontal
				// drag.
				parent.requestDisallowInterceptTouchEvent(true);
				if (downP.x == curP.x && downP.y == curP.y) {
				}
			}
			if (act == MotionEvent.ACTION_UP) {
				// 打开定时器
				timerOfHeader();

				// A tap is a release within 500 ms that moved under 25 px on each axis; getCount()
				// > 0 guards the case where header data has not arrived yet.
				long timeDx = System.currentTimeMillis() - time;
				float dx = Math.abs((event.getX() - x));
				float dy = Math.abs((event.getY() - y));

				// 头部数据未到时页面为空，没有可播的
				if (timeDx < 500 && dx < 25 && dy < 25 && headerPagerAdapter.getCount() > 0) {

					ViewPager vp = (ViewPager) v;
					HeaderPagerAdapter headerpagerAdapter = (HeaderPagerAdapter) vp.getAdapter();
					// Reads the padded list, so a tap on either padding page plays the same item
					// as its real page.
					RadioInfo radioInfo = headerpagerAdapter.radioInfos.get(vp.getCurrentItem());
					FmPlayerManager.play(radioInfo, CommonHomeMoreAndFirCategoryActivity.this);
				}
			}
			// Returning false lets the ViewPager still handle the swipe itself.
			return false;
		}

	}

	/**
	 * Cancels every task on the timer and drops it, so the next timerOfHeader call starts a fresh
	 * timer.
	 */
	private void pauseTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void timerOfHeader() {
		if (timer == null) {
			timer = new Timer();
		}
		// If a timer already exists, this task is added to it; the first page advance comes after
		// 5 s, then every 5 s.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				synchronized (headerViewPager) {
					// Steps to the next page; reaching the trailing copy (pageCount-1) is allowed,
					// and onPageSelected then jumps back to page 1.
					currentImageItem++;
					int pageCount = headerPagerAdapter.radioInfos.size();
					if (currentImageItem == 0) {
						currentImageItem = pageCount - 2;
					} else if (currentImageItem == pageCount - 1) {
						currentImageItem = currentImageItem;

					} else {
						currentImageItem = currentImageItem;
					}
					Message msg = new Message();
					msg.what = currentImageItem;
					// Posted to pagerHandler because setCurrentItem must run on the UI thread, not
					// this timer thread.
					pagerHandler.sendMessage(msg);
				}
			}
		}, 5 * 1000, 5 * 1000);
	}
	
	/** 顶部栏目更多按钮Listener */
	class HomeMoreClickListener implements OnClickListener {

		private String url, titleName;

		public HomeMoreClickListener(String url, String titleName) {
			this.url = url;
			this.titleName = titleName;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CommonHomeMoreAndFirCategoryActivity.this, CategoryRequestMoreActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title_name", titleName);
			startActivity(intent);
		}
	}

	/** 顶部栏目 Listener gv条目点击事件 */
	class HomeBottomGvListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Depends on the grid item view carrying its RadioInfo as its tag; it is passed on
			// under the key "raidoinfo".
			RadioInfo raidoinfo = (RadioInfo) view.getTag();

			Intent intent = new Intent(CommonHomeMoreAndFirCategoryActivity.this,
					CategoryRequestMoreDetailActivity.class);
			intent.putExtra("raidoinfo", raidoinfo);
			startActivity(intent);
		}

	}

	/** 请求网络的 DataListener */
	class HomeMoreAndCategoryDataListener implements DataProvider.DataListener {
		@Override
		public void onDataReady(DataHolder dataHolder) {
			// Called with the response; the views are built in handler through message 83.
			commonInfos = dataHolder.commonListInfo;
			Message msg = Message.obtain();
			msg.what = 83;
			handler.sendMessage(msg);
		}

		public void onNoData(int errorCode) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//宝宝资源:播放
		case R.id.ll_common_tit_play_img:
		// The play icon and its enclosing layout both open the player screen.
		case R.id.common_tit_play_img:
			Intent intent = new Intent(CommonHomeMoreAndFirCategoryActivity.this, DetailPlayerActivity.class);
			startActivity(intent);
			break;

		// 宝宝资源:跳转到前一个界面
		case R.id.ll_common_tit_back_img:
			finish();
			break;

		}
	}

	Animation rotateAnimation;

	private void startPlayAnimation() {
		// Loads a fresh animation each time; the linear interpolator keeps the spin at an even
		// speed.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_play);
		// 使用ImageView的startAnimation方法执行动画
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		openPlayeActivity.startAnimation(rotateAnimation);

	}

	private void stopPlayAnimation() {
		// Null after stopping, so repeated calls do nothing until startPlayAnimation runs again.
		if (rotateAnimation != null) {
			openPlayeActivity.clearAnimation();
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}
	Handler playerHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// PlayManager puts the play state in arg2; other values leave the icon as it is.
			int play = msg.arg2;

			if (play == MeidaPlay.playState) {
				openPlayeActivity.setImageResource(R.drawable.playing_img);
				startPlayAnimation();
			}

			if (play == MeidaPlay.pauseState) {// 停止播放
				// 停止旋转动画
				stopPlayAnimation();
				openPlayeActivity.setImageResource(R.drawable.no_play_img);
			}

		};
	};
}
