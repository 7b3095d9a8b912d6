/*
 * Shows a ranking list of radio items fetched from a URL passed in the launching intent, and
 * mirrors the shared player's play/pause state on a title-bar button. onCreate reads the URL,
 * builds the list and its tap-to-play listener, posts one request for page 0, then registers
 * handler with PlayManager. Responses come back through HitShowDetailDataListener as message 1023
 * on mHandler and replace the adapter's list. Play-state messages arrive on handler and start or
 * stop a rotating animation on the button. onDestroy removes handler from PlayManager and the
 * activity from App.activityList.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.ListView;
import android.widget.TextView;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.entity.HitShowDetailList;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.Helpers;
import com.privilin.app.utils.SystemUtils;
import com.privilin.fm.adapter.HitShowRankAdapter;
import com.privilin.fm.datalistener.HitShowDetailDataListener;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.player.FmPlayerManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.childhood.player.PlayManager;
import com.branobex.history.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热播排行榜
 */
public class HitShowRankActivity extends Activity implements View.OnClickListener {
	/**
	 * Sent as h_type in the first request made from onCreate.
	 */
	static final String ALL = "0";
	/**
	 * Page size sent as page_num, so each request asks for 30 items.
	 */
	static final int PAGENUM = 30;
	private Context context;
	private ImageView backImg;
	private TextView titleTxt;
	private ImageView openPlayer;

	public int curPage;
	/**
	 * Empty list given to the adapter at construction; loadData swaps the adapter's field for the
	 * response list instead of filling this one.
	 */
	public ArrayList<RadioInfo> infos = new ArrayList<RadioInfo>();
	public boolean curSel = false;

	/**
	 * Reused by every getData call and cleared after each post.
	 */
	HashMap<String, String> dataMap = new HashMap<String, String>();// 请求参数
	HitShowDetailDataListener dataListener;
	HitShowRankAdapter hitAdapter;
	ListView hitList;
	Animation rotateAnimation;
	private HitShowDetailList hitShowInfos;
	private String urlString;

	/**
	 * Play state comes in arg2 and is compared with the MeidaPlay constants; any other value
	 * leaves the button unchanged.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int playState = msg.arg2;
			if (playState == MeidaPlay.playState) {
				// 开始播放
				openPlayer.setImageResource(R.drawable.playing_img);
				startPlayAnimation();

			}
			if (playState == MeidaPlay.pauseState) {
				// 停止播放
				stopPlayAnimation();
				openPlayer.setImageResource(R.drawable.no_play_img);
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature requests must come before setContentView, or Android throws.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hitshow_rank_activity);
		App.activityList.add(this);
		context = this;
		// Read before getData, which needs the URL to post the request.
		urlString = loadUrl();
		initViewPage();
		getData(ALL, 0);
		// Runs after initViewPage because it uses openPlayer.
		initPlayState();
	}

	/**
	 * Shows the playing icon only when the manager is not paused and getLastState() is nonzero,
	 * then registers handler so later changes reach this screen.
	 */
	private void initPlayState() {
		if ((!PlayManager.getInstance().isPause())
				&& PlayManager.getInstance().getLastState() != 0) {
			openPlayer.setImageResource(R.drawable.playing_img);
			startPlayAnimation();
		}

		PlayManager.getInstance().addHandler(handler, true);
	}

	/**
	 * A fresh animation is loaded on each start; the linear interpolator keeps the spin at
	 * constant speed.
	 */
	private void startPlayAnimation() {
		rotateAnimation = AnimationUtils.loadAnimation(HitShowRankActivity.this, R.anim.anim_play);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		openPlayer.startAnimation(rotateAnimation);

	}

	private void stopPlayAnimation() {
		// The null check makes a pause message with no running animation do nothing.
		if (rotateAnimation != null) {
			openPlayer.clearAnimation();

			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}

	private String loadUrl() {
		return getIntent().getStringExtra("detail_url");
	}

	// 初始化视图
	private void initViewPage() {
		backImg = (ImageView) findViewById(R.id.tit_back);
		openPlayer = (ImageView) findViewById(R.id.tit_detail_player);
		titleTxt = (TextView) findViewById(R.id.tit_text);
		titleTxt.setText(getIntent().getStringExtra("title"));
		backImg.setOnClickListener(this);
		openPlayer.setOnClickListener(this);
		hitList = (ListView) findViewById(R.id.hitshow_rank_list);
		hitAdapter = new HitShowRankAdapter(context, infos);
		hitList.setAdapter(hitAdapter);
		class RecommendOnItemClickListener implements AdapterView.OnItemClickListener {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows whose tag is a HitViewHolder are handled; the RadioInfo is read from
				// the tag of the name view.
				if (view.getTag() instanceof HitShowRankAdapter.HitViewHolder) {
					TextView name = (TextView) view.findViewById(R.id.hitshow_detail_name);
					RadioInfo info = (RadioInfo) name.getTag();
					// Plays only when the item has at least one album URL.
					if (info != null && info.getAlbumUrlList() != null && info.getAlbumUrlList().size() >= 1)
						FmPlayerManager.play(info, context);

				}

			}

		}

		hitList.setOnItemClickListener(new RecommendOnItemClickListener());
		// mHandler is a field initializer, so it is already set when onCreate reaches this line.
		dataListener = new HitShowDetailDataListener(mHandler);

	}

	private void loadData(ArrayList<RadioInfo> infos) {
		// A null or empty result keeps whatever the list already shows.
		if (infos != null && infos.size() > 0) {
			hitAdapter.infos = infos;
			hitAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * idx is the page index, sent as text; request code 1023 is the case mHandler handles.
	 */
	public void getData(String type, int idx) {
		Helpers.showNetWorkDialog(this);
		dataMap.put("h_type", type);
		dataMap.put("page", String.valueOf(idx));
		dataMap.put("page_num", String.valueOf(PAGENUM));
		dataMap.put("sn", SystemUtils.getMd5UniqueID(context));
		// With an empty URL no request is posted, though the network dialog was already shown.
		if (urlString.length() > 0)
			DataProvider.getInstance().postDataWithContext(context, urlString, dataListener, 1023, dataMap);
		dataMap.clear();
	}

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Matches the request code passed in getData; other codes are ignored.
			case 1023:
				hitShowInfos = (HitShowDetailList) msg.obj;
				if (hitShowInfos != null && hitShowInfos.getRadioList() != null && hitShowInfos.getRadioList().size() > 0) {
					loadData(hitShowInfos.getRadioList());
				}
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tit_detail_player:
			Intent intent = new Intent(HitShowRankActivity.this, DetailPlayerActivity.class);
			startActivity(intent);
			break;
		case R.id.tit_back:
			finish();
			break;
		case R.id.tit_set:
			Intent intent2 = new Intent(HitShowRankActivity.this, MineSettingActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause paired in each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the play-state handler added in initPlayState.
		PlayManager.getInstance().removeHandler(handler);
		App.activityList.remove(this);
	}
}
