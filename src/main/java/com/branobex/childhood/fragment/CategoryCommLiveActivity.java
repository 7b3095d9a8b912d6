/*
 * Shows a two-pane browser of live channels for the category passed in the "info" extra, with
 * groups on the left and the chosen group's channels on the right. init looks up the views, syncs
 * the title-bar play icon with PlayManager, registers playerHandler and posts the request. The
 * reply comes back through CategoryLeftDataListener as message 1025 on mHandler, which builds both
 * adapters and the click listeners that swap the right-hand list. Tapping a channel plays it
 * through FmPlayerManager and starts an animation from the tapped row to the play icon.
 * playerHandler stays registered from init until onDestroy.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.dataloader.DataHolder;
import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.entity.CategoryInfo;
import com.privilin.app.entity.CategoryLiveListInfo;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Helpers;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.adapter.CategoryLiveChannelAdapter;
import com.privilin.fm.adapter.CategoryLiveLeftListAdapter;
import com.privilin.fm.widget.OtherGuideLayout;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryCommLiveActivity extends Activity implements
		View.OnClickListener {

	private ListView cityList;
	private ListView channelListView;
	private RelativeLayout layout;
	public int tempPosition = 0;
	/**
	 * Stays null until the 1025 reply arrives; both item-click listeners index into it, and they
	 * are only attached once it is non-empty.
	 */
	public ArrayList<CategoryLiveListInfo> cityListInfo;
	public CategoryLiveLeftListAdapter leftAdapter;
	private LinearLayout backImg;
	private LinearLayout btnPlay;
	private TextView txtName;
	private ImageView playImg;
	/**
	 * Read from the launching intent; its name fills the title and its cat id goes into the
	 * request.
	 */
	private CategoryInfo info;
	public CategoryLiveChannelAdapter channelListAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.category_comm_live);
		App.activityList.add(CategoryCommLiveActivity.this);
		Intent intent = getIntent();
		// The intent must carry extras with a CategoryInfo under "info". With no extras,
		// getExtras() returns null and this line throws; CategoryFragment supplies this key.
		info = (CategoryInfo) intent.getExtras().get("info");

		init();

	}

	private void init() {
		layout = (RelativeLayout) findViewById(R.id.live_layout);
		cityList = (ListView) findViewById(R.id.city_list);
		channelListView = (ListView) findViewById(R.id.category_live_channel_list);
		backImg = (LinearLayout) findViewById(R.id.ll_common_tit_back_img);
		txtName = (TextView) findViewById(R.id.common_title_name);
		txtName.setText(info.getName());
		btnPlay = (LinearLayout) findViewById(R.id.ll_common_tit_play_img);
		playImg = (ImageView) findViewById(R.id.common_tit_play_img);
		backImg.setOnClickListener(this);
		btnPlay.setOnClickListener(this);

		// The icon shows as playing only when the player is not paused and its last state is
		// non-zero.
		if (!PlayManager.getInstance().isPause()
				&& PlayManager.getInstance().getLastState() != 0) {
			playImg.setImageResource(R.drawable.playing_img);
			startPlayAnimation();
		}
		// Registered so that state changes reach playerHandler; onDestroy removes it again.
		PlayManager.getInstance().addHandler(playerHandler, true);
		loadData();
	}

	private void loadData() {
		Helpers.showNetWorkDialog(CategoryCommLiveActivity.this);
		CategoryLeftDataListener dataListener = new CategoryLeftDataListener(mHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		// The request body holds a fixed type_id of "1", an MD5-based device id as sn, and the
		// category id.
		dataMap.put("type_id", "1");
		dataMap.put("sn", SystemUtils.getMd5UniqueID(this));
		dataMap.put("cat_id", info.getCatID());
		// Request code 1025 matches the what value that CategoryLeftDataListener sends and the
		// case mHandler handles.
		DataProvider.getInstance()
				.postDataWithContext(this,
						"http://api.radio.example/liveArea", dataListener, 1025,
						dataMap);
	}

	/**
	 * Created on the main thread when the activity is constructed, so its UI updates run on the
	 * main looper.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1025:
				cityListInfo = (ArrayList<CategoryLiveListInfo>) msg.obj;
				// On a null or empty reply, no adapter is set and both lists stay empty.
				if(cityListInfo != null && cityListInfo.size() > 0){
					// The right list starts out with the childModels of the first group.
					channelListAdapter = new CategoryLiveChannelAdapter<RadioInfo>(
							CategoryCommLiveActivity.this, cityListInfo.get(0).childModels);
					channelListView.setAdapter(channelListAdapter);
					channelListView.setOnItemClickListener(new ListView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// This first listener reads from group 0's childModels; it stays in
							// effect until a left row is tapped.
							RadioInfo playItem = cityListInfo.get(0).childModels.get(position);
							FmPlayerManager.play(playItem,CategoryCommLiveActivity.this);
							startAnimation(view);
						}
					});
					// The left adapter gets the channel adapter too, alongside the group list.
					leftAdapter = new CategoryLiveLeftListAdapter(CategoryCommLiveActivity.this, cityListInfo, channelListAdapter);
					cityList.setAdapter(leftAdapter);
					cityList.setOnItemClickListener(new ListView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The tapped position is stored in the adapter before the redraw, so
							// the left list can render the chosen row.
							leftAdapter.itemPosition = position;
							leftAdapter.notifyDataSetChanged();

							// This swaps the right list's data in place to the tapped group's
							// getSubCityList().
							channelListAdapter.infos = cityListInfo.get(position).getSubCityList();
							
							// The listener is replaced so that positions index the swapped list.
							// If it were kept, taps would still read group 0's childModels.
							channelListView.setOnItemClickListener(new ListView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									RadioInfo playItem = (RadioInfo) channelListAdapter.infos.get(position);
									FmPlayerManager.play(playItem,CategoryCommLiveActivity.this);
									startAnimation(view);
								}
							});
							channelListAdapter.notifyDataSetChanged();
						}
					});
				}
				
				break;

			default:
				break;
			}
		}

	};

	class CategoryRightListListener implements DataProvider.DataListener {

		Handler handler;

		public CategoryRightListListener(Handler mHandler) {
			handler = mHandler;
		}

		public void onDataReady(DataHolder dataHolder) {
			Message message = Message.obtain();
			message.what = 1026;
			message.obj = dataHolder.categoryChnelList;
			handler.sendMessage(message);
		}

		public void onNoData(int code) {
		}
	}

	/**
	 * Reads the play state from arg2. Any value other than MeidaPlay.playState or pauseState
	 * leaves the icon unchanged.
	 */
	Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int playState = msg.arg2;
			if (playState == MeidaPlay.playState) {
				playImg.setImageResource(R.drawable.playing_img);
				startPlayAnimation();
			}
			if (playState == MeidaPlay.pauseState) {
				stopPlayAnimation();
				playImg.setImageResource(R.drawable.no_play_img);
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_tit_play_img:
			Intent intent_PlayMain = new Intent(
					CategoryCommLiveActivity.this,
					DetailPlayerActivity.class);
			startActivity(intent_PlayMain);
			break;
		case R.id.ll_common_tit_back_img:
			finish();
			break;
		}
	}

	/**
	 * Turns the loader callback into a pooled Message with code 1025 carrying categoryCityList.
	 * The handler then builds the lists on the main thread.
	 */
	class CategoryLeftDataListener implements DataProvider.DataListener {

		Handler handler;

		public CategoryLeftDataListener(Handler mHandler) {
			handler = mHandler;
		}

		public void onDataReady(DataHolder dataHolder) {
			Message message = Message.obtain();
			message.what = 1025;
			message.obj = dataHolder.categoryCityList;
			handler.sendMessage(message);
		}

		/**
		 * When there is no data, nothing is sent, so the lists stay empty.
		 */
		public void onNoData(int code) {
		}
	}
	
	protected void onStart() {
		super.onStart();
		// onPause stops the rotation. This restarts it when the activity comes back after being
		// stopped, if playback is still active.
		if (!PlayManager.getInstance().isPause()
				&& PlayManager.getInstance().getLastState() != 0) {
			startPlayAnimation();
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		stopPlayAnimation();
		MobclickAgent.onPause(CategoryCommLiveActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered here so the player manager no longer posts state changes to this destroyed
		// activity.
		PlayManager.getInstance().removeHandler(playerHandler);
		App.activityList.remove(this);
	}
	
	Animation rotateAnimation;

	/**
	 * Loads a fresh animation on each call and replaces the stored reference. The linear
	 * interpolator keeps the rotation speed constant.
	 */
	private void startPlayAnimation() {
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_play);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		playImg.startAnimation(rotateAnimation);
	}

	private void stopPlayAnimation() {
		// A null reference makes a repeated stop, or a stop without a start, do nothing.
		if (rotateAnimation != null) {
			playImg.clearAnimation();
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(CategoryCommLiveActivity.this);

	}
	/**
	 * Computes screen points for an animation from the tapped row to the play icon. For example,
	 * an icon at (600, 40) sized 48x48 gives an end point of (576, 16), and a row at (0, 300) that
	 * is 400 wide gives a start point of (200, 300). The halving uses integer division.
	 */
	private void startAnimation(View view) {
		ImageView payerBtn = (ImageView) findViewById(R.id.common_tit_play_img);

		int btnWidth = payerBtn.getWidth();
		int btnHeight = payerBtn.getHeight();
		int startPos[] = { -1, -1 };
		payerBtn.getLocationOnScreen(startPos);
		float endx = startPos[0] - btnWidth / 2;
		float endy = startPos[1] - btnHeight / 2;

		int imgWidth = view.getWidth();
		int imgHeight = view.getHeight();
		int viewPos[] = { -1, -1 };
		view.getLocationOnScreen(viewPos);
		float startx = viewPos[0] + imgWidth / 2;
		float starty = viewPos[1];

		OtherGuideLayout parabola = new OtherGuideLayout(CnrfmApplication
				.getContext(), startx, starty, endx, endy);
		parabola.sendMessage();
	}
}
