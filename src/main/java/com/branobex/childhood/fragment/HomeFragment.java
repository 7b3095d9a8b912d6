/*
 * Builds the home screen: a top view holding a header carousel and a center grid, followed by
 * category sections appended to a vertical container. Two POST requests share one listener and
 * report to mHandler, which switches on the same codes the load methods pass (97 for categories,
 * 99 for header items), so adapters are filled and sections inflated on the main thread. The
 * carousel wraps by padding its page list with a copy of the last item in front and the first at
 * the end. A Timer advances it every three seconds through pagerHandler, and touching the carousel
 * or pausing the fragment stops the Timer. A second handler registered with PlayManager switches
 * the player icon and its spin by play state, and taps on items start playback or open other
 * screens.
 */
package com.branobex.childhood.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.CategoryRadioInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Helpers;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.adapter.HeaderPagerAdapter;
import com.privilin.fm.adapter.HomeGridViewAdapter;
import com.privilin.fm.adapter.HomePageGVAdapter;
import com.privilin.fm.datalistener.HomeDataListener;
import com.privilin.fm.widget.OtherGuideLayout;
import com.privilin.fm.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Set in onActivityCreated before initView starts the requests; the category branch of
	 * mHandler inflates sections with it.
	 */
	LayoutInflater mInflater;
	View homeView;
	private ArrayList<RadioInfo> imgInfos;
	private HeaderPagerAdapter headerPagerAdapter;
	private ViewPager headerViewPager;
	private LinearLayout dotLinearLayout;
	private MyGridView homeBottomGv;
	private HomeDataListener homeDataListener;
	private ArrayList<RadioInfo> headerRadioInfos;
	private ArrayList<CategoryRadioInfo> categoryRadioInfos;
	private View topicView;
	private GridView homeGridView;
	private TextView homeCategoryName;
	private HomePageGVAdapter homeBottomGvAdapter;
	private HomeGridViewAdapter homeGridViewAdapter;
	private ArrayList<RadioInfo> homeCenterInfos;
	public LinearLayout mContainer;
	private ImageView setImg;
    private ImageView openPlayer;
    Animation rotateAnimation;
	private LinearLayout homeCategoryLLMore;
	/**
	 * Gets loader results with the list in msg.obj and switches on the request code; other codes
	 * are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 97:
				categoryRadioInfos = (ArrayList<CategoryRadioInfo>) msg.obj;
				CNTrace.d("categoryRadioInfos : "
						+ String.valueOf(categoryRadioInfos));
				if (categoryRadioInfos != null) {
					for (int i = 0; i < categoryRadioInfos.size(); i++) {
						CategoryRadioInfo cateRadioInfo = categoryRadioInfos
								.get(i);
						// Index type 1 fills the center grid inside the top view, and type 2
						// appends a new title row and grid for each such entry, in list order.
						// Null entries and other types are skipped.
						if (cateRadioInfo != null
								&& cateRadioInfo.getIndexType() == 1) {
							// 初始化第一个GridView
							if (cateRadioInfo.getRadioInfos() != null) {
								homeGridView.setVisibility(View.VISIBLE);
								homeGridViewAdapter.radioInfos = cateRadioInfo
										.getRadioInfos();
								homeGridViewAdapter.notifyDataSetChanged();
							}
						} else if (cateRadioInfo != null && cateRadioInfo.getIndexType() == 2) {
							String moreUrl = cateRadioInfo.getMoreContent();
							RelativeLayout homelin = (RelativeLayout) mInflater
									.inflate(R.layout.home_category_top, null);
							// The More link is shown and given its URL only when moreUrl is
							// non-empty.
							if(!moreUrl.equals("")){
								homeCategoryLLMore = (LinearLayout)homelin.findViewById(R.id.home_ll_more);
								homeCategoryLLMore.setVisibility(View.VISIBLE);
								homeCategoryLLMore.setOnClickListener(new HomeMoreClickListener(moreUrl));
							}
								homeCategoryName = (TextView) homelin
									.findViewById(R.id.home_category_title);
							homeBottomGv = (MyGridView) mInflater.inflate(
									R.layout.home_category_bottom_gv, null);
							homeBottomGvAdapter = new HomePageGVAdapter(
									cateRadioInfo.getRadioInfos(),
									getActivity());
							
							
							homeCategoryName.setText(cateRadioInfo.getTitle());
							homeBottomGv.setAdapter(homeBottomGvAdapter);
							// The title row goes in before its grid so each heading sits above its
							// items, and both land below the top view added in initView.
							mContainer.addView(homelin);
							mContainer.addView(homeBottomGv);
							homeBottomGv.setOnItemClickListener(new HomeBottomGvListener());
						}
					}
				}
				break;
			case 99:
				headerRadioInfos = (ArrayList<RadioInfo>) msg.obj;
				CNTrace.d("headerRadioInfos : " + String.valueOf(headerRadioInfos));
				// Auto-scroll starts as soon as header data arrives, even when the list is null.
				timerOfHeader();
				if (headerRadioInfos != null) {
					if(headerRadioInfos.size() > 0){
					// Padding lets a swipe past either edge land on a copy: items A, B, C become
					// C, A, B, C, A, five pages with the real items at pages 1 to 3.
					headerPagerAdapter.radioInfos = new ArrayList<RadioInfo>();
					headerPagerAdapter.radioInfos.add(headerRadioInfos.get(headerRadioInfos.size() - 1));
					for(int i = 0; i < headerRadioInfos.size(); i++){
						headerPagerAdapter.radioInfos.add(headerRadioInfos.get(i));
					}
					headerPagerAdapter.radioInfos.add(headerRadioInfos.get(0));
					}
					headerPagerAdapter.notifyDataSetChanged();	
					// Dots are built from the unpadded list, one per real item.
					initDotLinearLayout(headerRadioInfos);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Play-state listener registered with PlayManager: arg2 is compared with MeidaPlay's playing
	 * and paused values to set the icon and start or stop its spin; any other value leaves the
	 * icon as it is.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int playState = msg.arg2;
			if (playState == MeidaPlay.playState) {
				openPlayer.setImageResource(R.drawable.playing_img);
				startPlayAnimation();
			}
			if (playState == MeidaPlay.pauseState) {
				stopPlayAnimation();
				openPlayer.setImageResource(R.drawable.no_play_img);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 只登记一次：切回首页标签时视图重建，handler 不变
		PlayManager.getInstance().addHandler(handler, true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		PlayManager.getInstance().removeHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The passed inflater and container are not used; the layout is inflated without a parent,
		// and mContainer is the vertical layout that gets the top view and each category section.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_fragment, null);
		mContainer = (LinearLayout) view.findViewById(R.id.homepagev_listview);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so getView in initView returns the inflated layout.
		mInflater = LayoutInflater.from(getActivity());
		initView();
	}

	private void initView() {
		homeView = getView();
		setImg = (ImageView) homeView.findViewById(R.id.tit_set);
		openPlayer = (ImageView) homeView.findViewById(R.id.common_playing_player);
		setImg.setOnClickListener(this);
		openPlayer.setOnClickListener(this);
		topicView = LayoutInflater.from(getActivity()).inflate(
				R.layout.home_top_part, null);
		headerViewPager = (ViewPager) topicView
				.findViewById(R.id.home_header_pager);
		dotLinearLayout = (LinearLayout) topicView
				.findViewById(R.id.dot_linearlayout);
		headerPagerAdapter = new HeaderPagerAdapter(this);
		headerViewPager.setAdapter(headerPagerAdapter);
		// 初始化viewpager
		headerViewPager.setOnTouchListener(new HeaderViewOnTouchListener());
		// Page 1 is the first real item, because page 0 holds the copy of the last.
		headerViewPager.setCurrentItem(1);
		headerViewPager
				.setOnPageChangeListener(new HeaderViewOnPageChangeListener());
		// Created before either request so both deliver to mHandler.
		homeDataListener = new HomeDataListener(this, mHandler);
		loadHomeHeaderData();
		homeGridView = (GridView) topicView
				.findViewById(R.id.home_center_gridview);
		// This adapter must exist before loadHomeBottomData runs, because the index-type-1 branch
		// writes its radioInfos.
		homeGridViewAdapter = new HomeGridViewAdapter(getActivity());
		homeGridView.setAdapter(homeGridViewAdapter);
		// Adding the top view now keeps it above the category sections appended when data arrives.
		addHeaderView(mContainer);
		homeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Relies on the cell's tag being its RadioInfo; starts playback, then flies an
				// animation from the cell toward the player button.
				RadioInfo info = (RadioInfo) view.getTag();
				FmPlayerManager.play(info, getActivity());
				startAnimation(view);
			}
		});
		loadHomeBottomData();

	}

	/**
	 * Does nothing when either the container or the top view is missing.
	 */
	private void addHeaderView(LinearLayout mContainer) {
		if (mContainer == null || topicView == null){
			return;
		}else{
			mContainer.addView(topicView);
		}
	}
	
	/**
	 * Loads the rotation fresh each time and sets a linear interpolator so it turns at a constant
	 * rate.
	 */
	private void startPlayAnimation() {
		rotateAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.anim_play);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		openPlayer.startAnimation(rotateAnimation);
	}

	/**
	 * Does nothing when no spin is running; after cancelling, the reference is dropped so the next
	 * play state loads a new one.
	 */
	private void stopPlayAnimation() {
		if (rotateAnimation != null) {
			openPlayer.clearAnimation();
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}

	/**
	 * Request code 97 routes the recommendation list to mHandler's category branch; is_live is
	 * sent as 1.
	 */
	private void loadHomeBottomData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("is_live", "1");
		DataProvider.getInstance().postDataWithContext(getActivity(),
				"http://api.radio-app.example/recommend", homeDataListener,
				97, map);
	}

	/**
	 * Shows the network dialog, then posts the value from getMd5UniqueID under sn with request
	 * code 99 for the carousel items.
	 */
	private void loadHomeHeaderData() {
		Helpers.showNetWorkDialog(getActivity());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sn", SystemUtils.getMd5UniqueID(getActivity()));
		DataProvider.getInstance().postDataWithContext(getActivity(),
				"http://api.radio-app.example/found/top", homeDataListener,
				99, map);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops auto-scroll while the fragment is not in the foreground.
		pauseTimer();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * Removes old dots first so a repeated load does not stack them, adds one unselected dot per
	 * item and marks the first as selected, matching page 1 shown at start. A null or empty list
	 * leaves the dots as they were.
	 */
	public void initDotLinearLayout(ArrayList<RadioInfo> list) {
		if (this != null && list != null && list.size() > 0) {
			arrayOfImageView = new ImageView[list.size()];
			RadioInfo[] radioInfos = new RadioInfo[list.size()];
			dotLinearLayout.removeAllViews();

			for (int i = 0; i < list.size(); i++) {
				arrayOfImageView[i] = new ImageView(getActivity());
				arrayOfImageView[i].setPadding(5, 5, 0, 5);
				arrayOfImageView[i]
						.setImageResource(R.drawable.advertis_tit_point_usl);
				dotLinearLayout.addView(arrayOfImageView[i]);
				radioInfos[i] = list.get(i);
			}
			arrayOfImageView[0]
					.setImageResource(R.drawable.advertis_tit_point_sl);
		} else {
			return;
		}
	}

	/**
	 * One dot per real header item, indexed like the unpadded list; null until header data
	 * arrives, which onPageSelected checks.
	 */
	public ImageView[] arrayOfImageView;

	class HeaderViewOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			int pageCount = headerPagerAdapter.radioInfos.size();
			if (position == 0) {
				currentImageItem = pageCount - 2;
			}else if(position == pageCount - 1){
				currentImageItem = 1;
			}else{
				currentImageItem = position;
			}
			headerViewPager.setCurrentItem(currentImageItem, false);
			if (arrayOfImageView != null) {
				// 第0页是末项的副本，第i页是第i-1项
				int showViewId = (position + arrayOfImageView.length - 1) % arrayOfImageView.length;
				for (int i = 0; i < arrayOfImageView.length; i++) {
					if (i == showViewId) {
						arrayOfImageView[showViewId]
								.setImageResource(R.drawable.advertis_tit_point_sl);
					} else {
						arrayOfImageView[i]
								.setImageResource(R.drawable.advertis_tit_point_usl);
					}
				}
			}
		}
	}

	/**
	 * Tells taps from swipes on the carousel, stopping auto-scroll while the finger is down and
	 * restarting it on release.
	 */
	class HeaderViewOnTouchListener implements View.OnTouchListener {
		private float x;
		private float y;
		private long time;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			PointF downP = new PointF();
			PointF curP = new PointF();
			int act = event.getAction();
			if (act == MotionEvent.ACTION_DOWN) {// 用户按下动作
				// Down time and position are kept in fields because the up event comes in a later
				// call.
				time = System.currentTimeMillis();
				x = event.getX();
				y = event.getY();
			}
			if (act == MotionEvent.ACTION_MOVE
					|| act == MotionEvent.ACTION_DOWN) {// 用户移动动作
				pauseTimer();
				((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
				if (downP.x == curP.x && downP.y == curP.y) {
					return false;
				}
			}
			if (act == MotionEvent.ACTION_UP) {// 抬起动作
				timerOfHeader();
				long timeDx = System.currentTimeMillis() - time;
				float dx = Math.abs(event.getX() - x);
				float dy = Math.abs(event.getY() - y);
				// 头部数据未到或为空时没有可播的
				if (timeDx < 500 && dx < 25 && dy < 25 && headerPagerAdapter.getCount() > 0) {
					RadioInfo radioInfo = ((HeaderPagerAdapter) ((ViewPager) v)
							.getAdapter()).radioInfos.get(((ViewPager) v)
							.getCurrentItem());
					FmPlayerManager.play(radioInfo, getActivity());
				}
			}
			return false;
		}
	};

	/**
	 * Created on demand by timerOfHeader and set back to null by pauseTimer.
	 */
	private Timer timer = null;
	/**
	 * Padded page index that the timer steps from; the timer thread and the page listener both
	 * write it.
	 */
	private int currentImageItem = 0;

	/**
	 * Moves the pager on the main thread, since Timer tasks run on a background thread; msg.what
	 * is the target page.
	 */
	private Handler pagerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			headerViewPager.setCurrentItem(msg.what);
		}
	};

	/**
	 * Reuses the Timer if one exists and adds a task that first fires after 3000 ms and then every
	 * 3000 ms, stepping currentImageItem by one. Reaching the last padded page is left to
	 * onPageSelected, which wraps it to page 1.
	 */
	private void timerOfHeader() {
		if (timer == null)
			timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (headerViewPager) {
					currentImageItem++;
					int pageCount = headerPagerAdapter.radioInfos.size();
					if (currentImageItem == 0) {
						currentImageItem = pageCount - 2;
					}else if(currentImageItem == pageCount - 1){
						// the page change listener wraps the last page back to the first
					}else{
						currentImageItem = currentImageItem;
					}
					Message msg = new Message();
					msg.what = currentImageItem;
					pagerHandler.sendMessage(msg);
				}
			}
		}, 3000, 3000);
	}

	/**
	 * A cancelled Timer cannot schedule again, so it is dropped and timerOfHeader builds a new
	 * one.
	 */
	private void pauseTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	class HomeBottomGvListener implements AdapterView.OnItemClickListener {

		public HomeBottomGvListener() {

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Expects each cell's tag to be a RadioInfo, sent to the detail screen under the key
			// as spelled, raidoinfo.
			RadioInfo info = (RadioInfo) view.getTag();
			Intent intent = new Intent(getActivity(),
					CategoryRequestMoreDetailActivity.class);
			intent.putExtra("raidoinfo", info);
			getActivity().startActivity(intent);
		}

	}

	/**
	 * Holds the more URL captured when its section was built and forwards it under the key url.
	 */
	class HomeMoreClickListener implements View.OnClickListener {
        private String url;
		public HomeMoreClickListener(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View v) {
             Intent intent = new Intent(getActivity(),CategoryRequestMoreActivity.class);
             intent.putExtra("url", url);
             startActivity(intent);
		}

	}

	/**
	 * Replaces the center grid data when the holder has category items; a null list leaves the
	 * grid unchanged.
	 */
	public class HomeCenterDataListener implements DataProvider.DataListener {

		@Override
		public void onDataReady(DataHolder dataHolder) {
			ArrayList categoryInfos = dataHolder.categoryInfos;
			if (categoryInfos != null) {
				homeGridViewAdapter.radioInfos = categoryInfos;
				homeGridViewAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onNoData(int value) {

		}

	}
	/**
	 * Routes the two title bar icons: the player icon opens the player screen, the settings icon
	 * opens settings.
	 */
	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 打开音频播放主界面
        case R.id.common_playing_player:
            Intent intent = new Intent(getActivity(), DetailPlayerActivity.class);
            startActivity(intent);
            break;
        // 设置界面
        case R.id.tit_set:
            android.content.Intent intentSet = new android.content.Intent(getActivity(),
                    MineSettingActivity.class);
            startActivity(intentSet);
            break;
        default:
            break;
        }

    }
    /**
     * Start point is the tapped cell's horizontal center at its top edge; end is the player
     * button's on-screen position shifted left and up by half its size, so an 80x80 button at
     * (600, 40) gives (560, 0). The button is looked up through the activity and the overlay is
     * built with the application context.
     */
    public void startAnimation(View view) { 

		ImageView payerBtn = (ImageView) getActivity().findViewById(R.id.common_playing_player);
		int btnWidth = payerBtn.getWidth();
		int btnHeight = payerBtn.getHeight();
		int[] startPos = { -1, -1 };
		payerBtn.getLocationOnScreen(startPos);
		float endx = startPos[0] - btnWidth / 2;
		float endy = startPos[1] - btnHeight / 2;

		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();
		int[] endPos = { -1, -1 };
		view.getLocationOnScreen(endPos);
		float startx = endPos[0] + viewWidth / 2;
		float starty = endPos[1] ;

		OtherGuideLayout layout = new OtherGuideLayout(CnrfmApplication.getContext(),
				startx, starty, endx, endy);
		layout.sendMessage();
	}
}
