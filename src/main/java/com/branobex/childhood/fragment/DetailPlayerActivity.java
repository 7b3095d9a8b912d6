/*
 * Runs the full-screen player for whatever FmPlayerManager reports as the current item, and picks
 * its layout and enabled buttons from that item's type string. DataProvider requests deliver their
 * results through CategoryProvinceDataListener into mHandler, whose message code decides whether
 * an album page is replaced or appended, or whether the current program or album details are
 * refreshed. PlayManager pushes playback state to handler, progress to proHandler and payment
 * events to playerHandler; all three are registered during onCreate and removed in onDestroy. Seek
 * position, duration and pay flags live in static Configuration fields shared with other screens.
 * A Timer posts a received-bytes rate to the screen every two seconds.
 */
package com.branobex.childhood.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameInterface.IPayCallback;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.entity.HomeMoreInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.Helpers;
import com.privilin.app.utils.TextViewScroll;
import com.privilin.app.utils.Tools;
import com.privilin.download.DatabaseHelper;
import com.privilin.fm.adapter.AlbumProgramListAdapter;
import com.privilin.fm.adapter.NormalPageAdapter;
import com.privilin.fm.datalistener.CategoryProvinceDataListener;
import com.privilin.fm.datalistener.CompletedOrderListener;
import com.privilin.fm.widget.HomeProgramList;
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

/**
 * The handlers below are anonymous inner classes that keep a reference to this activity, so
 * removing them from PlayManager in onDestroy is what detaches them from a finished screen.
 */
@SuppressLint("HandlerLeak")
public class DetailPlayerActivity extends Activity implements OnClickListener {
	int favRespond = -1;
	ImageView btnPlay;
	ImageView btnPause;
	/**
	 * Static, so the loop choice is shared by every instance and outlives this screen; only the
	 * loop button toggles it, and init resets it to false for type "100".
	 */
	public static boolean isLoop = false;
	/**
	 * Static flag read by the play button: while it is true, pressing play always seeks to the
	 * seek bar position instead of calling resume.
	 */
	public static boolean isAlbumPay = false;
	View footer;
	/**
	 * sMax and mMax snapshot the seek bar maximum and Configuration.playDuration just before each
	 * seek computation.
	 */
	int sMax;
	int mMax;
	// 频道单集实体类、频道实体类
	RadioInfo currentInfo, albumInfo;
	// 信息的实体
	RadioInfo info;
	// 下一首
	ImageView btnPlayNext;
	// 上一首
	ImageView btnPlayFront;
	/**
	 * Last playback state received through handler (msg.arg2); the play button and the seek
	 * listener compare it with the MeidaPlay state constants.
	 */
	int playState;
	DatabaseHelper databaseHelper;
	public ListView programList;
	private ViewPager localSet;
	private RelativeLayout rlAlbum;
	TextView albumAndindexIntro, programAndCurrentNamevd;
	/**
	 * First page of album programs from message 82, which becomes the adapter's backing list.
	 */
	ArrayList<RadioInfo> billInfos;
	private static final String YESTERDAY = "-1";
	private static final String TODAY = "0";
	private static final String TOMORROW = "1";
	private LinearLayout llFav, llDown, llLoop, llIndexLive, llProgramClose,
			llPlayerBack, llProgram;
	private TextViewScroll playerTitleName;
	private ImageView playerBack;

	private ImageView playerDownImg, playerLoopImg, playerFavImg,
			playerProgramImg;
	private RelativeLayout llProgramList;
	private TextView playerLooptv, playerDowntv, playerFavTv,
			playerProgramTv, btnYesterday, btnToday, btnTomorrow;
	/**
	 * Number of pages of size per_num needed for datasize items, derived when message 82 arrives.
	 */
	private int countPage;
	private ImageView imgYesterday, imgToday, imgTomorrow;
	private AlbumProgramListAdapter albumadapter;
	TextView playTime;
	private ArrayList<HomeMoreInfo> playCardInfos;
	/**
	 * Total program count reported by the server for the album, used for paging and the
	 * end-of-list toast.
	 */
	private int datasize;
	private MyPlayerScrollerListener scrollListener;

	private SeekBar playerSeekBar;
	private TextView netSpeedView;
	/**
	 * Counts presses of the download button; only the first press starts a download, and switching
	 * program resets it to 0.
	 */
	private int count = 0;

	/**
	 * Item offset of the most recently requested album page, advanced by per_num on each
	 * scroll-triggered load.
	 */
	public int start_position = 0;
	/**
	 * Page size, kept as a string because it is sent as a request parameter; every place that does
	 * arithmetic parses it again.
	 */
	public String per_num = "10";
	/**
	 * True when no album page request is outstanding; it is cleared when a load starts and set
	 * again by messages 76 and 82, so scrolling cannot stack requests.
	 */
	private boolean finish = true;
	/**
	 * Tracks whether footer is attached to programList, so it is added and removed at most once
	 * per load.
	 */
	private boolean isFooter = false;

	public boolean normalResume = true;
	// 当normalResume为false时表示由于网络原因无法播放，需记录拖动停止的状态
	private int typePos = 1;// 当为１时候为普通播放：其它的情况为拖动停止状态下的播放

	/**
	 * Receives DataProvider results from CategoryProvinceDataListener (and net speed from the
	 * timer) on the main thread, dispatching on the message code that was passed when the request
	 * was made.
	 */
	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Message 76 carries a further album page, which is appended to the adapter's existing
			// list rather than replacing it.
			case 76:
				finish = true;
				playCardInfos = (ArrayList<HomeMoreInfo>) msg.obj;
				if (playCardInfos != null && playCardInfos.size() >= 1) {
					if(playCardInfos.get(0).getRadioList() != null){
						albumadapter.infos.addAll(playCardInfos.get(0).getRadioList());
						albumadapter.notifyDataSetChanged();
					}
				}
				// The loading footer added before the request is taken down once the data is in.
				if (programList.getFooterViewsCount() > 0 && isFooter) {
					programList.removeFooterView(footer);
					isFooter = false;
				}
				break;
			// Message 78 carries the program now playing; its name, id and download URL are copied
			// into info so that download and favourite actions target it.
			case 78:
				currentInfo = (RadioInfo) msg.obj;
				programAndCurrentNamevd.setText(currentInfo.getName());
				info.setDownloadUrl(currentInfo.getDownloadUrl());
				info.setProgramId(currentInfo.getId());
				info.setName(currentInfo.getName());
				// Refreshes the download button for the new program id.
				isFileDownload(databaseHelper, String.valueOf(currentInfo.getId()));
				break;
			// Message 79 carries album details; setData copies them into the title and intro
			// views.
			case 79:
				albumInfo = (RadioInfo) msg.obj;

				setData();

				break;
			// Message 82 is the first page of the album list: it replaces the adapter's list and
			// fixes the page count.
			case 82:
				programList.setVisibility(View.VISIBLE);
				finish = true;
				playCardInfos = (ArrayList<HomeMoreInfo>) msg.obj;
				if (playCardInfos != null && playCardInfos.size() >= 1) {
					if (playCardInfos.get(0).getRadioList() != null) {
						billInfos = playCardInfos.get(0).getRadioList();
						albumadapter.infos = billInfos;
						// Round-up division: with datasize 23 and page size 10, 23 % 10 is 3, so
						// countPage is 23 / 10 + 1 = 3; with 20 items it is exactly 2.
						datasize = Integer
								.valueOf(playCardInfos.get(0).getCount());
						if (datasize
								% Integer.valueOf(per_num).intValue() == 0)
							countPage = datasize
									/ Integer.valueOf(per_num).intValue();
						else
							countPage = datasize
									/ Integer.valueOf(per_num).intValue() + 1;
						// Scrolls to the row of the current program before the list is redrawn.
						programListSelection();
						albumadapter.notifyDataSetChanged();
					}
				}

				if (programList.getFooterViewsCount() > 0 && isFooter) {
					programList.removeFooterView(footer);
					isFooter = false;
				}

				break;

			// Message 100 is posted by showNetSpeed from the timer thread and carries the
			// formatted rate.
			case 100:
				String netSpeed = (String) msg.obj;
				netSpeedView.setText(netSpeed);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Receives playback state changes from PlayManager in msg.arg2 and switches between the play
	 * and pause buttons.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			playState = msg.arg2;
			if (playState == MeidaPlay.pauseState) {
				playVisibility();
			} else if (playState == MeidaPlay.playState) {
				pauseVisibility();
			} else if (playState == MeidaPlay.completeState) {
				// On completion, items other than type "6" with a current program id either stop
				// at the end of the album or reload details for the program PlayManager now holds.
				if (!info.getType().equals("6")
						&& !PlayManager.getInstance().getCurPlayData()
								.getProgramId().equals("")) {
					if (info.getAlbumUrlList() != null) {
						// When the current program id equals the id of the last entry in info's
						// album URL list, the album is finished and only the play button is shown;
						// otherwise message 78 refreshes the screen for the new program.
						if (info.getAlbumUrlList().get(
								info.getAlbumUrlList().size() - 1).getId() == Integer
								.valueOf(PlayManager.getInstance()
										.getCurPlayData().getProgramId())) {
							playVisibility();
						} else {
							loadCurrentPlayData(PlayManager.getInstance()
									.getCurPlayData().currentPlay,
									PlayManager.getInstance().getCurPlayData()
											.getProgramId());
						}
					}
				}
			} else if (playState == MeidaPlay.errorState) {
				// A playback error marks normalResume false, so the next press of play seeks to
				// the saved position instead of resuming, and the next/previous buttons refuse to
				// act.
				normalResume = false;
				typePos = 1;
				btnPause.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
				Toast.makeText(DetailPlayerActivity.this,
						"当前网路状况不好，无法链接到播放源", Toast.LENGTH_SHORT)
						.show();

			}
		}
	};

	/**
	 * Receives progress from PlayManager, with the position in arg1 and the duration in arg2 (both
	 * in seconds, judging by showPlayTime), and mirrors them into the global Configuration and the
	 * seek bar.
	 */
	Handler proHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Configuration.position = msg.arg1;
			Configuration.playDuration = msg.arg2;
			Configuration.dest = playerSeekBar.getProgress();
			showPlayTime(Configuration.position);
			// Guards the division: with a bar maximum of 100, position 45 and duration 180,
			// progress becomes 100 * 45 / 180 = 25.
			if (Configuration.playDuration > 0) {
				long pos = playerSeekBar.getMax() * Configuration.position
						/ Configuration.playDuration;
				playerSeekBar.setProgress((int) pos);
			}
		}

	};
	/**
	 * Baseline for the speed rate: received kilobytes and the time at which they were last
	 * sampled.
	 */
	private long lastTotalRxBytes = 0, lastTimeStamp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.detail_player_activity);
		// info must be fetched before init, because init reads its id and type to choose the
		// layout.
		info = FmPlayerManager.getCurPlayData();
		init();
		App.activityList.add(this);
		// The baseline is taken before the timer starts; its first run at delay 0 can fall in the
		// same millisecond, which showNetSpeed skips.
		lastTotalRxBytes = getTotalRxBytes();
		lastTimeStamp = System.currentTimeMillis();
		timer = new Timer();
		// The timer thread only computes the rate; the view update goes through mHandler.
		timer.schedule(task, 0, 2000);
		addHandler();
		// albumInfo is still null here, so this call changes nothing; the real update comes from
		// message 79.
		setData();
		// playerHandler receives the 1042 event that starts billing, whether it comes from
		// PlayManager or from orderCompleted's listener.
		PlayManager.getInstance().addHandler(playerHandler, true);

	}

	private Timer timer;

	@Override
	protected void onResume() {
		super.onResume();
		// With nothing loaded (id 0) the buttons are left as init set them; otherwise the pause
		// button is shown only while PlayManager is not paused and its last state is neither 0 nor
		// 109.
		if (info.getId() != 0) {
			if (!PlayManager.getInstance().isPause()
					&& PlayManager.getInstance().getLastState() != 0
					&& PlayManager.getInstance().getLastState() != 109) {
				pauseVisibility();

			} else
				playVisibility();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		Configuration.TOP_ACTVITY_CLASS_NAME = "DetailPlayerActivity";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task and timer are cancelled first, so no further speed messages are posted to a
		// destroyed activity.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Each handler registered in onCreate or init is detached here; PlayManager would
		// otherwise keep delivering to this screen.
		PlayManager.getInstance().removeHandler(handler);
		PlayManager.getInstance().removeHandler(proHandler);
		PlayManager.getInstance().removeHandler(playerHandler);
		App.activityList.remove(this);
	}

	private void pauseVisibility() {
		btnPause.setVisibility(View.VISIBLE);
		btnPlay.setVisibility(View.GONE);
	}

	private void playVisibility() {
		btnPlay.setVisibility(View.VISIBLE);
		btnPause.setVisibility(View.GONE);
	}

	private void addHandler() {
		PlayManager.getInstance().addHandler(handler, true);
	}

	private void init() {
		playerBack = (ImageView) findViewById(R.id.player_back);
		playerBack.setOnClickListener(this);
		llPlayerBack = (LinearLayout) findViewById(R.id.ll_player_back);
		llPlayerBack.setOnClickListener(this);
		// 播放
		btnPlay = (ImageView) findViewById(R.id.player_btn_play);
		// 暂停
		btnPause = (ImageView) findViewById(R.id.player_btn_pause);
		// 前进
		btnPlayNext = (ImageView) findViewById(R.id.play_btn_next);
		// 后退
		btnPlayFront = (ImageView) findViewById(R.id.play_btn_front);
		btnPlay.setOnClickListener(this);
		btnPause.setOnClickListener(this);
		btnPlayNext.setOnClickListener(this);
		btnPlayFront.setOnClickListener(this);
		playerTitleName = (TextViewScroll) findViewById(R.id.scroll_title_name);
		playerFavImg = (ImageView) findViewById(R.id.player_fav_img);
		playerDownImg = (ImageView) findViewById(R.id.player_down_img);
		playerLoopImg = (ImageView) findViewById(R.id.player_loop_img);
		playerProgramImg = (ImageView) findViewById(R.id.player_program_list_img);
		playerProgramTv = (TextView) findViewById(R.id.player_program_list_tv);
		playerFavTv = (TextView) findViewById(R.id.player_fav_tv);
		playerLooptv = (TextView) findViewById(R.id.player_loop_tv);

		llLoop = (LinearLayout) findViewById(R.id.ll_loop_btn);
		llDown = (LinearLayout) findViewById(R.id.ll_down_btn);
		llProgram = (LinearLayout) findViewById(R.id.ll_program_btn);
		llFav = (LinearLayout) findViewById(R.id.ll_fav_btn);
		playerDowntv = (TextView) findViewById(R.id.play_down_tv);
		llProgramList = (RelativeLayout) findViewById(R.id.ll_program_list);
		programAndCurrentNamevd = (TextView) findViewById(R.id.tv_program_namedd);
		albumAndindexIntro = (TextView) findViewById(R.id.tv_program_intro);
		llProgram.setOnClickListener(this);
		llFav.setOnClickListener(this);
		netSpeedView = (TextView) findViewById(R.id.net_speed);
		llProgramClose = (LinearLayout) findViewById(R.id.ll_program_close_btn);
		llProgramClose.setOnClickListener(this);

		btnYesterday = (TextView) findViewById(R.id.play_card_yesterday);
		btnToday = (TextView) findViewById(R.id.play_card_today);
		btnTomorrow = (TextView) findViewById(R.id.play_card_tomorrow);
		imgYesterday = (ImageView) findViewById(R.id.yesterday_line_img);
		imgToday = (ImageView) findViewById(R.id.today_line_img);
		imgTomorrow = (ImageView) findViewById(R.id.tomorrow_line_img);
		playerSeekBar = (SeekBar) findViewById(R.id.seekbardd);

		// Restores the bar from the shared Configuration when a duration is already known, so
		// reopening the screen shows the current position before the first progress message
		// arrives.
		if (Configuration.playDuration > 0) {
			long pos = playerSeekBar.getMax() * Configuration.position
					/ Configuration.playDuration;
			playerSeekBar.setProgress((int) pos);
			Configuration.dest = playerSeekBar.getProgress();
		}

		playTime = (TextView) findViewById(R.id.play_time);

		btnYesterday.setOnClickListener(this);
		btnToday.setOnClickListener(this);
		btnTomorrow.setOnClickListener(this);

		// proHandler is registered with addProHandler, not addHandler, which is where progress
		// updates are routed.
		PlayManager.getInstance().addProHandler(proHandler, true);
		llIndexLive = (LinearLayout) findViewById(R.id.indexlive_category_title);
		rlAlbum = (RelativeLayout) findViewById(R.id.ablum_category_title);

		// Inflated once and reused as the loading footer every time a page load starts.
		footer = getLayoutInflater().inflate(R.layout.footer, null);

		CnrfmApplication app = (CnrfmApplication) CnrfmApplication.getContext();
		databaseHelper = app.getDatabaseHelper();

		// An id of 0 means there is no current item: every action is disabled and play shows its
		// normal image without being clickable.
		if (info.getId() == 0) {

			invisibleAllBtn();
			btnPlay.setImageResource(R.drawable.btn_play_normal);
			btnPlay.setClickable(false);

		} else {
			// Type "100" shows only the seek bar and time and disables every secondary button.
			if (info.getType().equals("100")) {
				playerTitleName.setText(info.getRecommed());
				programAndCurrentNamevd.setText(info.getName());
				playerSeekBar.setVisibility(View.VISIBLE);
				playTime.setVisibility(View.VISIBLE);
				playerSeekBar.setOnSeekBarChangeListener(new MySeekBarChangeListener());
				invisibleAllBtn();
				btnPlay.setImageResource(R.drawable.btn_play);
				isLoop = false;
			} else {
				// Every other type first asks the server for its favourite status.
				loadFavData();
				if (info.getType().equals("6")) {
					// 台频道
					playerTitleName.setText(info.getRecommed());
					albumAndindexIntro.setText(info.getIntroduction());
					programAndCurrentNamevd.setText(info.getCurrentPlay());
					playerSeekBar.setVisibility(View.GONE);
					playTime.setVisibility(View.GONE);
				} else {
					loadAlbumIntroData(info.getAlbumIntroductionUrl());
					// Type "4" looks up the current program through PlayManager's program id; the
					// other types use info's own id.
					if (info.getType().equals("4")) {
						loadCurrentPlayData(info.getCurrentPlay(),
								PlayManager.getInstance().getCurPlayData()
										.getProgramId());
					} else {
						loadCurrentPlayData(info.getCurrentPlay(),
								String.valueOf(info.getId()));
					}
					playerSeekBar.setVisibility(View.VISIBLE);
					playTime.setVisibility(View.VISIBLE);
					playerSeekBar
							.setOnSeekBarChangeListener(new MySeekBarChangeListener());

				}
				// Only types "4" and "5" keep download, loop, next and previous active; every
				// other type greys them out and makes them unclickable.
				if (!info.getType().equals("4") && !info.getType().equals("5")) {
					playerDowntv.setTextColor(getResources().getColor(
							R.color.player_nor_text_color));
					playerDownImg.setImageResource(R.drawable.player_down_btn_nor);
					playerLoopImg.setImageResource(R.drawable.player_loop_img_nor);
					playerLooptv.setTextColor(getResources().getColor(
							R.color.player_nor_text_color));
					btnPlayNext.setImageResource(R.drawable.player_btn_next_nor);
					btnPlayFront
							.setImageResource(R.drawable.player_btn_front_nor);
					llDown.setClickable(false);
					llLoop.setClickable(false);
					btnPlayNext.setClickable(false);
					btnPlayFront.setClickable(false);
				} else {
					// Only these types get a loop listener; the icon is greyed unless the static
					// isLoop is already on.
					llLoop.setOnClickListener(this);
					if (!isLoop) {
						playerLoopImg
								.setImageResource(R.drawable.player_loop_img_nor);
						playerLooptv.setTextColor(getResources().getColor(
								R.color.player_nor_text_color));
					}

				}
			}

		}

	}

	/**
	 * Greys out and disables every secondary action; favourite and program list are included here,
	 * unlike the narrower branch in init.
	 */
	private void invisibleAllBtn() {
		playerDowntv.setTextColor(getResources().getColor(
				R.color.player_nor_text_color));
		playerDownImg.setImageResource(R.drawable.player_down_btn_nor);
		playerLoopImg.setImageResource(R.drawable.player_loop_img_nor);
		playerFavImg.setImageResource(R.drawable.player_fav_img_nor);
		playerProgramImg.setImageResource(R.drawable.player_program_img_nor);
		playerFavImg.setImageResource(R.drawable.player_fav_img_nor);
		btnPlayNext.setImageResource(R.drawable.player_btn_next_nor);
		btnPlayFront.setImageResource(R.drawable.player_btn_front_nor);
		playerProgramTv.setTextColor(getResources().getColor(
				R.color.player_nor_text_color));
		playerLooptv.setTextColor(getResources().getColor(
				R.color.player_nor_text_color));
		playerFavTv.setTextColor(getResources().getColor(
				R.color.player_nor_text_color));

		llDown.setClickable(false);
		llLoop.setClickable(false);
		llProgram.setClickable(false);
		llFav.setClickable(false);
		btnPlayNext.setClickable(false);
		btnPlayFront.setClickable(false);
	}

	/**
	 * Enables the download button with a click listener when the database helper's isHasFile
	 * returns true for the id, and greys it out otherwise.
	 */
	private void isFileDownload(DatabaseHelper databaseHelper, String id) {
		boolean isHasFileFlag = databaseHelper.isHasFile(id);
		if (!isHasFileFlag) {
			playerDowntv.setTextColor(getResources().getColor(
					R.color.player_nor_text_color));
			playerDownImg.setImageResource(R.drawable.player_down_btn_nor);
			llDown.setClickable(false);

		} else {

			playerDowntv.setTextColor(getResources().getColor(R.color.white));
			llDown.setOnClickListener(this);
			playerDownImg.setImageResource(R.drawable.player_down_btn);
		}

	}

	/**
	 * Formats seconds as two-digit minutes and seconds: 125 gives minute "2" and second "5", which
	 * are padded to "02:05"; minutes are not capped, so 6000 seconds gives "100:00".
	 */
	private void showPlayTime(int position) {
		String minute = String.valueOf(position / 60);
		String second = String.valueOf(position % 60);
		if (Integer.parseInt(minute) < 10) {
			minute = "0" + minute;
		}

		if (Integer.parseInt(second) < 10) {
			second = "0" + second;
		}

		playTime.setText(minute + ":" + second);
	}

	/**
	 * The favourite check sends the item as "id-type" and is answered by PlayerFavStatusListener.
	 */
	private void loadFavData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ids", info.getId() + "-" + info.getType());
		map.put("is_fav", "1");
		DataProvider.getInstance().postDataWithContext(this,
				"http://api.radio-service.example/isfav/getfavflag", new PlayerFavStatusListener(),
				84, map);
	}

	/**
	 * Stores the server's favourite flag on info and shows the matching icon; a failure leaves
	 * both unchanged.
	 */
	class PlayerFavStatusListener implements DataProvider.DataListener {

		@Override
		public void onNoData(int errorCode) {
		}

		@Override
		public void onDataReady(DataHolder dataHolder) {
			boolean ifFav = dataHolder.isFav;
			info.setCollect(ifFav);
			if (ifFav) {
				playerFavImg.setImageResource(R.drawable.player_cancle_fav);
			} else {
				playerFavImg.setImageResource(R.drawable.player_fav);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that no child view consumes closes the program list; for album types it also
		// drops the footer and resets start_position, so reopening loads from the first page.
		if (programList != null) {
			if (info.getType().equals("5") || info.getType().equals("4")) {
				if (programList.getFooterViewsCount() > 0 && isFooter) {
					programList.removeFooterView(footer);
					isFooter = false;
				}
				start_position = 0;
			}
		}
		llProgramList.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		boolean collectFlag;
		switch (v.getId()) {
		case R.id.ll_player_back:
		case R.id.player_back:
			finish();
			break;
		case R.id.ll_program_btn:
			// Album types load the first page (offset 0, message 82) and show a list that stays
			// hidden until that message arrives.
			if (info.getType().equals("5") || info.getType().equals("4")) {
				String url = info.getAlbumListUrl();
				loadIndexData(url, 0, 82);
				programList = (ListView) findViewById(R.id.program_list);
				// The footer is added before showProgramBill sets the adapter; Android versions
				// before 4.4 require footer views to be added before setAdapter.
				programList.addFooterView(footer, null, false);
				isFooter = true;
				showProgramBill();
			} else if (info.getType().equals("6")) {
				// Type "6" shows a three-page pager of schedules (yesterday, today, tomorrow),
				// each page a HomeProgramList built from the same schedule URL.
				String url = info.getRadioBillUrl();

				llProgramList.setVisibility(View.VISIBLE);
				llIndexLive.setVisibility(View.VISIBLE);
				localSet = (ViewPager) findViewById(R.id.program_viewpager);
				localSet.setOnPageChangeListener(new MyOnPageChangeListener());
				localSet.setVisibility(View.VISIBLE);

				ArrayList<View> pageViews = new ArrayList<View>();
				HomeProgramList pro1 = new HomeProgramList(
						DetailPlayerActivity.this, YESTERDAY, url, info);
				HomeProgramList pro2 = new HomeProgramList(
						DetailPlayerActivity.this, TODAY, url,
						info.getCurrentPlayTime());
				HomeProgramList pro3 = new HomeProgramList(
						DetailPlayerActivity.this, TOMORROW, url);
				pageViews.add(pro1);
				pageViews.add(pro2);
				pageViews.add(pro3);
				NormalPageAdapter adapter = new NormalPageAdapter(pageViews, 0);
				localSet.setAdapter(adapter);
				// Opens on the middle page, today.
				localSet.setCurrentItem(1);
			}

			break;
		case R.id.ll_fav_btn:
			// The favourite icon and flag change at once; collect is passed the previous flag,
			// which chooses the endpoint and is restored if the request fails.
			collectFlag = info.isCollect();
			if (collectFlag) {
				playerFavImg.setImageResource(R.drawable.player_fav);
				info.setCollect(false);
			} else {
				playerFavImg.setImageResource(R.drawable.player_cancle_fav);
				info.setCollect(true);
			}

			collect(llFav, collectFlag);
			break;

		case R.id.ll_loop_btn:
			// Flips the static loop flag and its icon; other code reads the flag, as nothing else
			// happens here.
			if (isLoop) {
				isLoop = false;
				playerLoopImg.setImageResource(R.drawable.player_loop_img_nor);
				playerLooptv.setTextColor(getResources().getColor(
						R.color.player_nor_text_color));
			} else {
				isLoop = true;
				playerLoopImg.setImageResource(R.drawable.player_loop_img);
				playerLooptv.setTextColor(getResources()
						.getColor(R.color.white));
			}

			break;

		case R.id.ll_down_btn:
			// Only the first press after a program change downloads; the button is greyed at once,
			// and further presses just increase count.
			++count;
			if (count == 1) {
				playerDownImg
				.setImageResource(R.drawable.player_down_btn_nor);
				playerDowntv.setTextColor(getResources().getColor(
						R.color.player_nor_text_color));
				Tools.palyerDownloadFile(info, this);
			}
			break;
		case R.id.play_btn_front:
			// Ignores rapid repeats; switching requires network and a previous playback without
			// error, and clears the shared position so the bar starts from zero.
			if (!Tools.isFastDoubleClick()) {
				if (Helpers.isNetworkAvailable(this) && normalResume) {
					Configuration.position = 0;
					Configuration.playDuration = 0;
					Configuration.dest = 0;
					FmPlayerManager.playBeforClick(this);
					// count is reset so the download button can act for the new program, and
					// message 78 refreshes the names for what PlayManager now plays.
					count = 0;
					loadCurrentPlayData(PlayManager.getInstance()
							.getCurPlayData().currentPlay,
							PlayManager.getInstance().getCurPlayData()
									.getProgramId());
				} else {
					Toast.makeText(this, "当前网络已断开或网络状况不好",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;
		case R.id.player_btn_play:
			// With network, a paused item resumes unless an error occurred or isAlbumPay is set;
			// in those cases playback restarts by seeking to the bar position.
			if (Helpers.isNetworkAvailable(this)) {
				btnPause.setVisibility(View.VISIBLE);
				btnPlay.setVisibility(View.GONE);
				if (normalResume && playState == MeidaPlay.pauseState
						&& !isAlbumPay) {
					PlayManager.getInstance().resume();
				} else {
					// Bar position to seek target: duration 300, bar maximum 100 and dest 50 give
					// 300 * 50 / 100 * 1000 = 150000; integer division truncates before the
					// scaling by 1000.
					mMax = Configuration.playDuration;
					sMax = playerSeekBar.getMax();
					PlayManager.getInstance().startSeekTo(
							mMax * Configuration.dest / sMax * 1000);
					// A fresh start clears the error state, so later presses resume normally
					// again.
					normalResume = true;

				}
			} else {
				// Without network, type "100" still seeks; every other type only shows a network
				// dialog.
				if (info.getType().equals("100")) {
					mMax = Configuration.playDuration;
					sMax = playerSeekBar.getMax();
					PlayManager.getInstance().startSeekTo(
							mMax * Configuration.dest / sMax * 1000);
				} else {
					new AlertDialog.Builder(this)
							.setMessage(
									getResources().getString(
											R.string.check_network))
							.setPositiveButton("确定", null).show();
				}

			}
			break;
		case R.id.player_btn_pause:
			// The buttons switch first, then PlayManager is told to pause.
			btnPlay.setVisibility(View.VISIBLE);
			btnPause.setVisibility(View.GONE);
			PlayManager.getInstance().pause();
			break;
		case R.id.play_btn_next:

			// Mirrors the previous-button case, using playNextClick.
			if (!Tools.isFastDoubleClick()) {
				if (Helpers.isNetworkAvailable(this) && normalResume) {
					Configuration.position = 0;
					Configuration.playDuration = 0;
					Configuration.dest = 0;
					FmPlayerManager.playNextClick(this);
					count = 0;
					loadCurrentPlayData(PlayManager.getInstance()
							.getCurPlayData().currentPlay,
							PlayManager.getInstance().getCurPlayData()
									.getProgramId());
				} else {
					Toast.makeText(this, "当前网络已断开或网络状况不好",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			break;
		case R.id.ll_program_close_btn:
			// Same cleanup as onTouchEvent, so that the next time the list opens it starts again
			// from the first page.
			if (info.getType().equals("5") || info.getType().equals("4")) {
				if (programList.getFooterViewsCount() > 0 && isFooter) {
					programList.removeFooterView(footer);
					isFooter = false;
				}
				start_position = 0;
			}

			llProgramList.setVisibility(View.GONE);
			break;
		// The three tab labels move the pager; swiping the pager updates the labels through
		// MyOnPageChangeListener.
		case R.id.play_card_yesterday:
			setOneSelect();
			localSet.setCurrentItem(0);
			break;
		case R.id.play_card_today:
			setTwoSelect();
			localSet.setCurrentItem(1);
			break;
		case R.id.play_card_tomorrow:
			setThreeSelect();
			localSet.setCurrentItem(2);
			break;
		}
	}

	/**
	 * Selects the row whose id matches info's program id; the loop does not stop at a match, so
	 * the last match wins.
	 */
	private void programListSelection() {
		for (int i = 0; i < albumadapter.infos.size(); i++) {
			if (info.getProgramId() == albumadapter.infos.get(i).getId()) {
				programList.setSelection(i);
			}
		}
	}

	/**
	 * Builds a new adapter each time the list opens and marks the current program on it; the list
	 * stays hidden until message 82 makes it visible.
	 */
	private void showProgramBill() {
		albumadapter = new AlbumProgramListAdapter(DetailPlayerActivity.this);
		albumadapter.currentPlayId = info.getProgramId();
		programList.setVisibility(View.GONE);
		programList.setAdapter(albumadapter);
		programList.setOnItemClickListener(new AlbumbillOnItemListener());
		llIndexLive.setVisibility(View.INVISIBLE);
		rlAlbum.setVisibility(View.VISIBLE);
		llProgramList.setVisibility(View.VISIBLE);
		scrollListener = new MyPlayerScrollerListener();
		programList.setOnScrollListener(scrollListener);
	}

	/**
	 * Plays a tapped album row and moves info, the highlight, the title and the download button
	 * over to it.
	 */
	class AlbumbillOnItemListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			count = 0;
			TextView nameView = (TextView) view
					.findViewById(R.id.album_list_item_rdname);
			// The row's RadioInfo comes from the tag on its name view, which the adapter is
			// expected to set.
			RadioInfo itemInfo = (RadioInfo) nameView.getTag();
			FmPlayerManager.play(itemInfo, DetailPlayerActivity.this);
			albumadapter.currentPlayId = itemInfo.getId();
			info.setProgramId(itemInfo.getId());
			programList.setSelection(position);
			albumadapter.notifyDataSetChanged();
			programAndCurrentNamevd.setText(itemInfo.getRecommed());
			isFileDownload(databaseHelper,
					String.valueOf(info.getProgramId()));
			info.setDownloadUrl(itemInfo.getDownloadUrl());
			info.setName(itemInfo.getRecommed());
		}

	}

	/**
	 * Pages the album list: onScroll records the visible window, and when scrolling stops at the
	 * bottom the next page is requested.
	 */
	class MyPlayerScrollerListener implements OnScrollListener {
		int newVisibleItemCount, newFirstVisibleItem, newTotalItemCount;
		boolean islast = false;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			int currentPage;
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Round-up page number of the last visible row: rows 0 to 9 visible (first 0,
				// count 10) give 10 / 10 = 1, while a sum of 13 gives 13 / 10 + 1 = 2.
				if ((newFirstVisibleItem + newVisibleItemCount)
						% Integer.valueOf(per_num).intValue() == 0)
					currentPage = (newFirstVisibleItem + newVisibleItemCount)
							/ Integer.valueOf(per_num).intValue();
				else
					currentPage = (newFirstVisibleItem + newVisibleItemCount)
							/ Integer.valueOf(per_num).intValue() + 1;

				// The next page loads only if the window reaches the last item, at least one page
				// remains (page 1 + 1 <= countPage 3), and no request is outstanding.
				if ((newFirstVisibleItem + newVisibleItemCount) == newTotalItemCount
						&& currentPage + 1 <= countPage && finish ) {
					finish = false;
					if (!isFooter) {
						programList.addFooterView(footer, null, false);
						isFooter = true;
					}
					// The offset moves one page ahead, for example 0 to 10, and message 76 appends
					// the result.
					start_position = start_position
							+ Integer.valueOf(per_num).intValue();
					loadIndexData(info.getAlbumListUrl(),
							start_position, 76);

				}
				// Shows an end-of-list toast when the visible window ends exactly at the server's
				// total count.
				if (datasize == (newFirstVisibleItem + newVisibleItemCount)) {
					Toast.makeText(DetailPlayerActivity.this, "到底了~~", Toast.LENGTH_SHORT).show();
				}

			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			newFirstVisibleItem = firstVisibleItem;
			newVisibleItemCount = visibleItemCount;
			newTotalItemCount = totalItemCount;

		}
	}

	/**
	 * Sends the item offset, not a page number, under "page", together with the page size;
	 * configureType becomes the message code that mHandler sees.
	 */
	private void loadIndexData(String url, int position, int configureType) {
		CategoryProvinceDataListener listener = new CategoryProvinceDataListener(
				mHandler);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(position));
		map.put("page_num", per_num);
		DataProvider.getInstance().postDataWithContext(this, url, listener,
				configureType, map);
	}

	/**
	 * Album details come back as message 79 with no request parameters.
	 */
	private void loadAlbumIntroData(String url) {
		CategoryProvinceDataListener listener = new CategoryProvinceDataListener(
				mHandler);
		DataProvider.getInstance().postDataWithContext(this, url, listener,
				79, null);
	}

	/**
	 * 加载当前节目数据
	 **/

	private void loadCurrentPlayData(String url, String proId) {
		// Asks for the program with the given id; the reply arrives as message 78.
		CategoryProvinceDataListener listener = new CategoryProvinceDataListener(
				mHandler);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pro_id", proId);
		DataProvider.getInstance().postDataWithContext(this, url, listener,
				78, map);
	}

	/**
	 * Posts the item's type and id to add or remove a favourite; on success nothing more happens
	 * because the icon was already updated.
	 */
	private void collect(View view, final boolean iscollect) {
		// iscollect is the state before the click, so true selects the cancel endpoint.
		String s = iscollect ? "http://api.radio-service.example/favorite/cancel"
				: "http://api.radio-service.example/favorite/collect";
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("type_id", info.getType());
		dataMap.put("value_id", Integer.toString(info.getId()));

		DataProvider.getInstance().postDataWithContext(this, s,
				new DataProvider.DataListener() {

					@Override
					public void onNoData(int errorCode) {
						// 请求失败：改回原来的收藏状态
						info.setCollect(iscollect);
						playerFavImg.setImageResource(iscollect ? R.drawable.player_cancle_fav : R.drawable.player_fav);
					}

					@Override
					public void onDataReady(DataHolder dataHolder) {
					}
				}, 85, dataMap);

	}

	/**
	 * Copies album name and intro into the views, and stores the name as info's recommend text for
	 * later screens.
	 */
	public void setData() {
		if (albumInfo != null) {
			playerTitleName.setText(albumInfo.getName());
			albumAndindexIntro.setText(albumInfo.getIntroduction());
			info.setRecommed(albumInfo.getName());

		}
	}

	/**
	 * Kilobytes received by this app's uid since boot, divided by 1024.
	 */
	private long getTotalRxBytes() {
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024;

	}

	private void showNetSpeed() {
		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		// Skips the sample when no time has passed, which avoids dividing by zero.
		if ((nowTimeStamp - lastTimeStamp) != 0) {
			// Kilobytes per second: 300 KB received over 2000 ms gives 300 * 1000 / 2000 = 150.
			long speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
			lastTimeStamp = nowTimeStamp;
			lastTotalRxBytes = nowTotalRxBytes;
			Message msg = mHandler.obtainMessage();
			msg.what = 100;
			msg.obj = String.valueOf(speed) + " kb/s";
			mHandler.sendMessage(msg);

		}

	}

	/**
	 * Runs on the Timer thread every two seconds; showNetSpeed hands the result to mHandler for
	 * the UI.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			showNetSpeed();
		}
	};

	/**
	 * Highlights the yesterday tab and its underline and dims the other two; the next two methods
	 * do the same for today and tomorrow.
	 */
	private void setOneSelect() {
		btnYesterday.setTextColor(getResources().getColor(
				R.color.channel_selected_txt_color));
		btnToday.setTextColor(getResources().getColor(
				R.color.channel_normal_txt_color));
		btnTomorrow.setTextColor(getResources().getColor(
				R.color.channel_normal_txt_color));
		imgYesterday.setVisibility(View.VISIBLE);
		imgToday.setVisibility(View.GONE);
		imgTomorrow.setVisibility(View.GONE);
	}

	private void setTwoSelect() {
		btnToday.setTextColor(getResources().getColor(
				R.color.channel_selected_txt_color));
		btnYesterday.setTextColor(getResources().getColor(
				R.color.channel_normal_txt_color));
		btnTomorrow.setTextColor(getResources().getColor(
				R.color.channel_normal_txt_color));
		imgYesterday.setVisibility(View.GONE);
		imgToday.setVisibility(View.VISIBLE);
		imgTomorrow.setVisibility(View.GONE);
	}

	private void setThreeSelect() {
		btnTomorrow.setTextColor(getResources().getColor(
				R.color.channel_selected_txt_color));
		btnToday.setTextColor(getResources().getColor(
				R.color.channel_normal_txt_color));
		btnYesterday.setTextColor(getResources().getColor(
				R.color.channel_normal_txt_color));
		imgYesterday.setVisibility(View.GONE);
		imgToday.setVisibility(View.GONE);
		imgTomorrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps the tab highlight in step when the user swipes between the three schedule pages.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				setOneSelect();
			} else if (position == 1) {
				setTwoSelect();
			} else if (position == 2) {
				setThreeSelect();
			}

		}

	}

	/**
	 * Seeks only when the user lets go of the bar; dragging itself changes nothing.
	 */
	class MySeekBarChangeListener implements OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// The released position is saved globally first, so a later play press can seek to it
			// even if no seek happens now.
			Configuration.dest = seekBar.getProgress();
			mMax = Configuration.playDuration;
			sMax = playerSeekBar.getMax();
			typePos = 2;
			if (Helpers.isNetworkAvailable(DetailPlayerActivity.this)
					&& normalResume) {
				// With network and no prior error, a seek is issued only while playing or before
				// any state has arrived (0); a paused item just keeps dest for the next play.
				if (playState == MeidaPlay.playState
						|| playState == 0)
					PlayManager.getInstance().seekTo(
							mMax * Configuration.dest / sMax * 1000);
			} else {
				// Offline, type "100" can still seek; other types get a toast.
				if (info.getType().equals("100")) {
					PlayManager.getInstance().seekTo(
							mMax * Configuration.dest / sMax * 1000);
				} else {
					Toast.makeText(DetailPlayerActivity.this, "当前网络已断开或网络状况不好",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reports a completed purchase for the album id held by CategoryRequestMoreDetailActivity; the
	 * reply goes to playerHandler through CompletedOrderListener.
	 */
	private void orderCompleted() {
		CompletedOrderListener dataListener = new CompletedOrderListener(
				playerHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("album_id",
				String.valueOf(CategoryRequestMoreDetailActivity.albumId));

		DataProvider
				.getInstance()
				.postDataWithContext(CnrfmApplication.getContext(),
						"http://api.radio-service.example/recommend/orderbuy", dataListener,
						1041, dataMap);

	}

	/**
	 * When a message carries arg2 1042, starts billing for the current album at Configuration's
	 * price index and clears the shared autoPause flag.
	 */
	Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.arg2 == 1042) {
				CNTrace.d("GameInterface.doBilling");
				GameInterface.doBilling(DetailPlayerActivity.this, true,
						true,
						String.valueOf(CategoryRequestMoreDetailActivity.albumId),
						Configuration.GLOBAL_PRICE_INDEX_ID, null,
						payCallback);
				CategoryRequestMoreDetailActivity.autoPause = false;
			}
		}
	};
	/**
	 * 支付callback
	 */
	final IPayCallback payCallback = new IPayCallback() {

		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {

			String result = "";
			// Code 0 is success, -1 failure, and any other code is treated as a cancel; each shows
			// a toast through the application context.
			switch (resultCode) {
			case 0:
				result = "支付成功";
				// On success, an autoPause purchase just resumes playback; otherwise the order is
				// reported, the global pay flag is set and playback moves to the next item.
				if (CategoryRequestMoreDetailActivity.autoPause) {
					PlayManager.getInstance().resume();
				} else {
					orderCompleted();
					Configuration.GLOBAL_IS_PAY_ORDER = true;
					PlayManager.getInstance().playNext();
				}
				break;
			case -1:
				result = "支付失败";
				break;
			default:
				result = "取消支付";
				break;
			}
			Toast.makeText(CnrfmApplication.getContext(), result,
					Toast.LENGTH_SHORT).show();
		}
	};
}
