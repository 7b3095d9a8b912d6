/*
 * Shows the download page: a title bar with back and player buttons, and a DownloadPageLayout
 * added to custom_layout as the body. The DownloadManager comes from the application object, and
 * onDestroy removes both listeners the page layout holds from it. playerHandler, registered with
 * PlayManager, spins the player icon while audio plays. startAnimation works out screen points
 * from a clicked view to the player button and passes them to OtherGuideLayout.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privilin.app.entity.App;
import com.privilin.download.DownloadManager;
import com.privilin.fm.widget.DownloadPageLayout;
import com.privilin.fm.widget.OtherGuideLayout;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.PlayManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.history.R;

/**
 * 下载页Activity
 *
 */
public class DownloadActivity extends Activity implements OnClickListener{
	/**
	 * Shared from CnrfmApplication; the page layout's two listeners are removed from it in
	 * onDestroy.
	 */
	public DownloadManager mDownloadManager;
	private LinearLayout downloadBack;// 返回按钮
	private LinearLayout llopenPlayer;// 页面右上方按钮（宝宝资源:播放）
	private ImageView openPlayerImg;// 页面右上方按钮图标
	private TextView title_text;
	private CnrfmApplication application;
	boolean isDownloaded =true;
	DownloadPageLayout custom_pagelayout;
	RelativeLayout custom_relative_layout;
	public int current_page=0;
	private TextView NoItemHint;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉系统自带的标题栏
		setContentView(R.layout.download_activity);
		App.activityList.add(this);
		application = (CnrfmApplication)getApplication();
		mDownloadManager = application.getDownloadManager();
		init();
		
	}
	private void init(){
		downloadBack = (LinearLayout) findViewById(R.id.ll_common_tit_back_img);
		title_text = (TextView) findViewById(R.id.common_title_name);
		title_text.setText("我的下载");
		llopenPlayer = (LinearLayout) findViewById(R.id.ll_common_tit_play_img);
		downloadBack.setOnClickListener(this);
		llopenPlayer.setOnClickListener(this);
		openPlayerImg = (ImageView) findViewById(R.id.common_tit_play_img);
		NoItemHint=(TextView) findViewById(R.id.no_item);
		/** 添加返回按钮事件监听 */
		downloadBack.setOnClickListener(this);
		custom_relative_layout = (RelativeLayout) findViewById(R.id.custom_layout);
		// Receives this activity as both context and second argument, and is attached under
		// custom_layout.
		custom_pagelayout = new DownloadPageLayout(this,this);
		custom_relative_layout.addView(custom_pagelayout);
		
		// If audio is already playing, show the playing icon and spin it; registering
		// playerHandler keeps the icon in step later.
		if (!PlayManager.getInstance().isPause()&& PlayManager.getInstance().getLastState() != 0) {
			openPlayerImg.setImageResource(R.drawable.playing_img);
			startPlayAnimation();
		}
		
		// 挂载播放器观察者
		PlayManager.getInstance().addHandler(playerHandler, true);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// 宝宝资源:播放
		case R.id.ll_common_tit_play_img:
			Intent intent = new Intent(DownloadActivity.this, DetailPlayerActivity.class);
			startActivity(intent);
			break;
		// 宝宝资源:跳转到前一个界面
		case R.id.ll_common_tit_back_img:
			finish();
			break;
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Restarts the spin that onPause stopped if playback is still active.
		if (!PlayManager.getInstance().isPause()&& PlayManager.getInstance().getLastState() != 0) {
			startPlayAnimation();
		}
	}
	
	/*** 定义播放器观察者 ***/
	Handler playerHandler = new Handler() {
		// PlayManager reports the state in arg2; play starts the spin, pause stops it and shows
		// the idle icon.
		public void handleMessage(android.os.Message msg) {
				int play = msg.arg2;				
				if (play == MeidaPlay.playState){// 开始播放
					openPlayerImg.setImageResource(R.drawable.playing_img);
					startPlayAnimation();
				}

				if (play == MeidaPlay.pauseState) {// 停止播放
					// 停止旋转动画
					stopPlayAnimation();
					openPlayerImg.setImageResource(R.drawable.no_play_img);
				}
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches both download listeners of the page layout so the shared manager no longer
		// calls into this activity.
		mDownloadManager.removeDownloadListener(custom_pagelayout.downloadPageLayout);
		mDownloadManager.removeDownloadListener(custom_pagelayout.downloadedPageLayout);
		PlayManager.getInstance().removeHandler(playerHandler);
		App.activityList.remove(this);
	}
	Animation rotateAnimation;
	private void startPlayAnimation() {
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_play);
		// 使用ImageView的startAnimation方法执行动画
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		openPlayerImg.startAnimation(rotateAnimation);
	}

	/**
	 * Null after stopping, so repeated calls do nothing until startPlayAnimation runs again.
	 */
	private void stopPlayAnimation() {
		if (rotateAnimation != null) {
			openPlayerImg.clearAnimation();
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
		stopPlayAnimation();
    }
	
	
	
	/**
	 * The animation starts at the clicked view's horizontal center and top edge and ends up-left
	 * of the player button's top-left corner by half its size; e.g. a 48x48 button at (600,40)
	 * gives end (576,16), and a 200-wide view at (100,500) gives start (200,500).
	 */
	public void startAnimation(View btn) {
		ImageView payerBtn = (ImageView) findViewById(R.id.common_tit_play_img);
		// 获取远点
		int btnWidth = payerBtn.getWidth();
		int btnHeight = payerBtn.getHeight();
		int startPos[] = { -1, -1 };
		payerBtn.getLocationOnScreen(startPos);
		float endx = startPos[0] - btnWidth / 2;
		float endy = startPos[1] - btnHeight / 2;

		// 获取起点
		int viewWidth = btn.getWidth();
		int viewHeight = btn.getHeight();

		int endPos[] = { -1, -1 };
		btn.getLocationOnScreen(endPos);
		float startx = endPos[0] + viewWidth / 2;
		float starty = endPos[1];

		// Built on the application context, and sendMessage starts the flight along those points.
		OtherGuideLayout layout = new OtherGuideLayout(
				CnrfmApplication.getContext(), startx, starty, endx, endy);
		layout.sendMessage();
	}
}
