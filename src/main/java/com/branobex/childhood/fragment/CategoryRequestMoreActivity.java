/*
 * Hosts a paged category list under a title bar with back and player buttons, and mirrors the
 * shared player's state onto the play icon. initViewPage builds a CategoryRequestPageLayout from
 * the intent's "url" and "title_name" extras and registers playerHandler with PlayManager, which
 * onDestroy unregisters. playerHandler reads a state from msg.arg2: the play and pause states
 * toggle the icon and its rotation, while 1042 opens GameInterface.doBilling. A successful payment
 * either resumes playback or posts the album id through orderCompleted and plays the next item.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.entity.RadioInfo;
import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Configuration;
import com.privilin.fm.datalistener.CompletedOrderListener;
import com.privilin.fm.widget.CategoryRequestPageLayout;
import com.privilin.fm.widget.OtherGuideLayout;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.PlayManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.history.R;

import java.util.HashMap;

public class CategoryRequestMoreActivity extends Activity implements
		View.OnClickListener {

	private static final String TAG = "CategoryRequestMoreActivity";
	RelativeLayout favList;
	private CategoryRequestPageLayout proCommonPageLayout;

	private LinearLayout backImg;
	private LinearLayout playbtn;
	public String titleName;
	public boolean curSel = false;
	public int curPage;
	private ImageView openPlayer;
	Animation rotateAnimation;
	private TextView title_name;
	/**
	 * Set false in onStart and true in onPause.
	 */
	private boolean isPause;

	Handler playerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The state travels in arg2; a value matching neither player state nor 1042 changes
			// nothing.
			int playState = msg.arg2;
			if (playState == MeidaPlay.playState) {
				openPlayer.setImageResource(R.drawable.playing_img);
				startPlayAnimation();
			}
			if (playState == MeidaPlay.pauseState) {
				stopPlayAnimation();
				openPlayer.setImageResource(R.drawable.no_play_img);
			}
			// order not completed: start billing when this screen is on top
			if (playState == 1042) {
				// isTopActivity compares against the name that onStart writes, so billing only
				// opens after this screen has passed onStart.
				if (isTopActivity()) {
					CNTrace.d("GameInterface.doBilling");
					GameInterface.doBilling(CategoryRequestMoreActivity.this,
							true, true, CategoryRequestMoreDetailActivity.albumId+"",
							Configuration.GLOBAL_PRICE_INDEX_ID, null,
							payCallback);
					// Cleared here so that a successful payment takes the orderCompleted and
					// playNext branch in payCallback instead of only resuming.
					CategoryRequestMoreDetailActivity.autoPause = false;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Removed again in onDestroy, so the list holds this instance only while it is alive.
		App.activityList.add(this);
		setContentView(R.layout.category_request_more_activity);
		initViewPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayManager.getInstance().removeHandler(playerHandler);
		App.activityList.remove(this);
	}

	/**
	 * Null when the intent carries no "url" extra.
	 */
	private String loadUrl() {
		return this.getIntent().getStringExtra("url");
	}

	/**
	 * 加载标签内容
	 */
	private void initViewPage() {
		titleName = getIntent().getStringExtra("title_name");
		favList = (RelativeLayout) findViewById(R.id.category_request_more_relativelayout);
		proCommonPageLayout = new CategoryRequestPageLayout(
				CategoryRequestMoreActivity.this, loadUrl(), titleName,
				this);
		favList.addView(proCommonPageLayout);

		// 返回按钮
		backImg = (LinearLayout) findViewById(R.id.ll_common_tit_back_img);
		// 播放按钮
		playbtn = (LinearLayout) findViewById(R.id.ll_common_tit_play_img);
		// 播放图标信息
		openPlayer = (ImageView) findViewById(R.id.common_tit_play_img);
		// 标题
		title_name = (TextView) findViewById(R.id.common_title_name);
		title_name.setText(titleName);
		backImg.setOnClickListener(this);
		playbtn.setOnClickListener(this);
		// Registered after openPlayer is looked up, because the handler writes to that view.
		PlayManager.getInstance().addHandler(playerHandler, true);

		// Handler messages only report changes, so the icon is set from the current state here:
		// playing unless paused or the last state is 0.
		if (!PlayManager.isPause()
				&& PlayManager.getInstance().getLastState() != 0) {
			openPlayer.setImageResource(R.drawable.playing_img);
			startPlayAnimation();
		}
	}

	/**
	 * 播放动画
	 */
	private void startPlayAnimation() {
		// A fresh Animation is loaded on each call; stopPlayAnimation drops it again.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_play);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		// 这只开始播放
		openPlayer.startAnimation(rotateAnimation);
	}

	private void stopPlayAnimation() {
		// The null check makes this a no-op when nothing is spinning, for example on onStop after
		// a pause.
		if (rotateAnimation != null) {
			openPlayer.clearAnimation();
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_tit_play_img:
			Intent intent = new Intent(CategoryRequestMoreActivity.this,
					DetailPlayerActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_common_tit_back_img:
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 80 with result 81 carries a "checkFav" RadioInfo; its id is looked up in
		// both the hot and classic lists.
		if (resultCode == 81 && requestCode == 80 && data != null) {
			RadioInfo albumFav = (RadioInfo) data.getExtras().get("checkFav");
			data.getExtras().getInt("curpage");
			for (int i = 0; i < proCommonPageLayout.pageLayout_hot.infos
					.size(); i++) {
				if (albumFav.getId() == proCommonPageLayout.pageLayout_hot.infos
						.get(i).getId()) {
					proCommonPageLayout.pageLayout_hot.infos.get(i)
							.setCollect(albumFav.isCollect());
					proCommonPageLayout.pageLayout_hot.categoryReqMoreListAdapter
							.notifyDataSetChanged();
					// Stops at the first match, so a later duplicate id in the same list keeps its
					// old flag.
					break;
				}
			}
			for (int i = 0; i < proCommonPageLayout.pageLayout_classic.infos
					.size(); i++) {
				if (albumFav.getId() == proCommonPageLayout.pageLayout_classic.infos
						.get(i).getId()) {
					proCommonPageLayout.pageLayout_classic.infos.get(i)
							.setCollect(albumFav.isCollect());
					proCommonPageLayout.pageLayout_classic.categoryReqMoreListAdapter
							.notifyDataSetChanged();
					break;
				}
			}

		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the rotation that onStop cleared, under the same condition initViewPage uses.
		if (!PlayManager.isPause()
				&& PlayManager.getInstance().getLastState() != 0) {
			startPlayAnimation();
		}
		isPause = false;
		// Read by isTopActivity when the 1042 state arrives.
		Configuration.TOP_ACTVITY_CLASS_NAME="CategoryRequestMoreActivity";
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlayAnimation();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		MobclickAgent.onPause(this);
	}

	/**
	 * Works out a flight from the top centre of the given view to a point half a button left of
	 * and above the play icon. For an icon at (300,40) sized 40x40 the end is (280,20); a view at
	 * (100,500) that is 60 wide starts at (130,500). btnWidth / 2 is integer division, so a width
	 * of 41 subtracts 20.
	 */
	public void startAnimation(View view) {
		ImageView payerBtn = (ImageView) findViewById(R.id.common_tit_play_img);
		int btnWidth = payerBtn.getWidth();
		int btnHeight = payerBtn.getHeight();
		int[] startPos = new int[] { -1, -1 };
		payerBtn.getLocationOnScreen(startPos);
		float endx = (float) startPos[0] - btnWidth / 2;
		float endy = (float) startPos[1] - btnHeight / 2;

		int viewWidth = view.getWidth();
		int[] endPos = new int[] { -1, -1 };
		view.getLocationOnScreen(endPos);
		float startx = (float) endPos[0] + viewWidth / 2;
		float starty = endPos[1];

		OtherGuideLayout layout = new OtherGuideLayout(
				CnrfmApplication.getContext(), startx, starty, endx, endy);
		layout.sendMessage();
	}
	
	private void orderCompleted() {
		CompletedOrderListener dataListener = new CompletedOrderListener(
				playerHandler);
		HashMap<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("album_id", String.valueOf(CategoryRequestMoreDetailActivity.albumId));
		// The request is tagged 1041 and answered through a CompletedOrderListener built on
		// playerHandler.
		DataProvider.getInstance().postDataWithContext(
				CnrfmApplication.getContext(),
				"http://api.service.example/recommend/orderbuy", dataListener,
				1041, dataMap);
	}

	private boolean isTopActivity() {
		boolean isTop = false;
		// True when the stored name is contained in this class's name, for example the exact value
		// that onStart writes.
		if ("CategoryRequestMoreActivity".contains(Configuration.TOP_ACTVITY_CLASS_NAME)) {
			isTop = true;
		}
		return isTop;
	}
	
	/**
	 * A resultCode of 0 is success and -1 is failure; any other code is treated as a cancel. A
	 * toast reports each outcome.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String result = "";
			switch (resultCode) {
			case 0:
				result = "支付成功";
				// If autoPause is still set, a successful payment only resumes playback; otherwise
				// it records the order, sets the global paid flag and advances to the next item.
				if (CategoryRequestMoreDetailActivity.autoPause) {
					PlayManager.getInstance().resume();
				} else {
					orderCompleted();
					Configuration.GLOBAL_IS_PAY_ORDER=true;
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
