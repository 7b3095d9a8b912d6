/*
 * Shows a page layout built from the detail_url extra of the starting intent, under a title bar
 * with a settings icon and a player icon. initViewPage reads the URL through loadUrl, attaches the
 * layout to the container and wires both icons to onClick, which opens the settings or player
 * screen. The activity joins App.activityList in onCreate and leaves it in onDestroy.
 */
package com.branobex.childhood.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privilin.app.entity.App;
import com.privilin.fm.widget.HitShowPageLayout;
import com.umeng.analytics.MobclickAgent;
import com.branobex.history.R;

public class HitShowDetailActivity extends Activity implements View.OnClickListener{
    private HitShowPageLayout proCommonPageLayout;
    RelativeLayout favList;
    public  boolean curSel = false;
    public int curPage;
    private Context context;
    private ImageView openPlayer;
    private ImageView setImg;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 getWindow().requestFeature(Window.FEATURE_PROGRESS);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hitshow_detail_activity);
		App.activityList.add(this);
		initViewPage();
		context = this;	
		
	}
    /*加载URL*/
    private String loadUrl(){
    	String detail_url = "";
    	Intent  intent = getIntent();
    	// getStringExtra yields null when the intent has no detail_url extra, and that null is
    	// passed on to the layout.
    	detail_url = intent.getStringExtra("detail_url");
    	return detail_url;
    }
	private void initViewPage() {
	    favList=(RelativeLayout) findViewById(R.id.hitshow_list);
	    // The layout gets this activity and the URL read from the starting intent.
	    proCommonPageLayout = new HitShowPageLayout(this,loadUrl());
	    favList.addView(proCommonPageLayout);
	    setImg=(ImageView)findViewById(R.id.tit_set);
	    openPlayer=(ImageView)findViewById(R.id.common_playing_player);
	    setImg.setOnClickListener(this);
	    openPlayer.setOnClickListener(this);
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_back:
		    finish();
			break;
		case R.id.common_playing_player:
		  	// The player icon opens DetailPlayerActivity and the settings icon opens
		  	// MineSettingActivity, both on top of this screen.
		  	Intent intent=new Intent(this,DetailPlayerActivity.class);
        	startActivity(intent);
			break;
		case R.id.tit_set:
			Intent SetIntent=new Intent(this,MineSettingActivity.class);
	  	    startActivity(SetIntent);
			break;
		}
	}
		 //统计数据
			public void onResume(){
	            super.onResume();
	            // Session analytics start here and are paused in onPause.
	            MobclickAgent.onResume(this);
	         }
	        
	         
	         public void onPause(){
	                super.onPause();
	                MobclickAgent.onPause(this);
	         }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.activityList.remove(this);
	}
}
