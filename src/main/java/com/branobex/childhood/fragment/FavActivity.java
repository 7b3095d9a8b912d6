/*
 * Hosts a favourites page layout under a title bar whose play icon mirrors the shared player's
 * state and opens the player screen when tapped. initPlayState registers the activity's handler
 * with PlayManager, and onDestroy removes it. The handler swaps the icon and its spin animation on
 * play or pause states. For state 1042 it starts billing, but only when the top-activity name
 * recorded in onStart matches this class. The billing result reaches payCallback, which either
 * resumes playback or reports the order through orderCompleted and moves to the next item.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.privilin.app.dataloader.DataProvider;
import com.privilin.app.entity.App;
import com.privilin.app.utils.CNTrace;
import com.privilin.app.utils.Configuration;
import com.privilin.app.utils.Helpers;
import com.privilin.fm.datalistener.CompletedOrderListener;
import com.privilin.fm.widget.FavPageLayout;
import com.privilin.fm.widget.FavResultAlbumPageLayout;
import com.privilin.fm.widget.OtherGuideLayout;
import com.umeng.analytics.MobclickAgent;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.player.PlayManager;
import com.branobex.childhood.player.MeidaPlay;
import com.branobex.history.R;

import java.util.HashMap;

public class FavActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = "FavActivity";
    private FavPageLayout proCommonPageLayout;
    RelativeLayout favList;
    public  boolean curSel = false;
    ImageView favAllSel;
    LinearLayout llFavAllSet;
    public int curPage;
    private Context context;
    LinearLayout favBackImg;
    /**
     * Current spin animation on the play icon; null while stopped, so repeated stopPlayAnimation
     * calls do nothing.
     */
    Animation rotateAnimation;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 // Window features must be requested before setContentView, or the framework throws.
		 getWindow().requestFeature(Window.FEATURE_PROGRESS);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fav_activity);
		App.activityList.add(this);
		// Must run before initPlayState, which reads favAllSel assigned here.
		initViewPage();
		context = this;	
		netStatusCheck();
		initPlayState();
	}
    private void initPlayState() {
		// A paused player or a last state of 0 keeps the layout's default icon; any other state
		// shows the playing icon and starts the spin.
		if (PlayManager.isPause() || PlayManager.getInstance().getLastState() == 0) {
			
		}else {
			favAllSel.setImageResource(R.drawable.playing_img);
			startPlayAnimation();
		}
		// Registration lets PlayManager post state changes to handler until onDestroy removes it.
		PlayManager.getInstance().addHandler(handler, true);
	}
	private void initViewPage() {
	    favList=(RelativeLayout) findViewById(R.id.fav_list);
	    proCommonPageLayout = new FavPageLayout(this,this);
	    favList.addView(proCommonPageLayout);
	    favBackImg=(LinearLayout)findViewById(R.id.ll_common_tit_back_img);
	    favBackImg.setOnClickListener(this);
	    favAllSel=(ImageView)findViewById(R.id.common_tit_play_img);
	    llFavAllSet=(LinearLayout)findViewById(R.id.ll_common_tit_play_img);
	    llFavAllSet.setOnClickListener(this);
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The play state arrives in arg2 rather than in what.
			int playState = msg.arg2;
			if (playState == MeidaPlay.playState) {
				favAllSel.setImageResource(R.drawable.playing_img);
				startPlayAnimation(); 
			}  if (playState == MeidaPlay.pauseState) {
				stopPlayAnimation();
				favAllSel.setImageResource(R.drawable.no_play_img);
			} if (playState == 1042){
				// Billing only opens while this class is the one recorded by onStart, so an
				// instance in the background does not start payment.
				if (isTopActivity()) {
					CNTrace.d("GameInterface.doBilling");
					GameInterface.doBilling(FavActivity.this, true, true, String.valueOf(CategoryRequestMoreDetailActivity.albumId),Configuration.GLOBAL_PRICE_INDEX_ID, null, payCallback);
					// Cleared after the billing call; payCallback reads this flag to choose
					// between resuming and completing an order.
					CategoryRequestMoreDetailActivity.autoPause = false;
				}
			}
		}
	};
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_tit_back_img:
		    finish();
			break;
		case R.id.ll_common_tit_play_img:
			Intent intent = new Intent(context, DetailPlayerActivity.class);
			context.startActivity(intent);
			break;
		}
	}
	private void startPlayAnimation() {
		// The animation is reloaded on each start and given a linear interpolator so the icon
		// turns at constant speed.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_play);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
		favAllSel.startAnimation(rotateAnimation);
	}

	private void stopPlayAnimation() {
		if (rotateAnimation != null) {
			// clearAnimation detaches it from the view, cancel stops it, and the null marks the
			// stopped state.
			favAllSel.clearAnimation();
			rotateAnimation.cancel();
			rotateAnimation = null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with result code 81 is handled; the extras carry whether the item is
		// still collected and its list position.
		if(requestCode==0&&resultCode==81){
			Bundle bundle=data.getExtras();
			Boolean collect=bundle.getBoolean("collect");
			int i=bundle.getInt("position");
			// Treats the first page of the favourites layout as the album result page; with
			// collect false and position 2, the third entry is removed and the list redrawn.
			FavResultAlbumPageLayout layout=(FavResultAlbumPageLayout)proCommonPageLayout.fragmentList.get(0);
			if(collect==false){
				layout.favAdapter.infos.remove(i);
				layout.favAdapter.notifyDataSetChanged();
			}
		}
	}
	  public void netStatusCheck() {
	        Helpers.showNetWorkDialog(this);
	    }
	    
	  //统计数据
		public void onResume(){
	        super.onResume();
	        MobclickAgent.onResume(this);
	    }
	    @Override
	    protected void onStart() {
	        super.onStart();
	        // Recorded on every start so isTopActivity can tell whether this screen is in front.
	        Configuration.TOP_ACTVITY_CLASS_NAME = "FavActivity";
	    }
	    public void onPause(){
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlayManager.getInstance().removeHandler(handler);
		// Pairs with the add in onCreate so the shared activity list drops this instance.
		App.activityList.remove(this);
	}
	    //fly the infomation to playing widget
	    public void startAnimation(View view){

	        ImageView payerBtn = (ImageView)findViewById(R.id.common_tit_play_img);
	        int                         btnWidth   = payerBtn.getWidth();
	        int                         btnHeight  = payerBtn.getHeight(); 
	        // startPos receives the play icon's screen position, which becomes the flight's end
	        // point; an icon at (600, 40) sized 60 by 60 gives endx 570 and endy 10.
	        int[]                       startPos   = {-1,-1};
	        payerBtn.getLocationOnScreen (startPos);
	        float                 endx         = startPos[0] - btnWidth/2;
	        float                 endy         = startPos[1] - btnHeight/2 ;


	        int viewWidth  = view.getWidth();
	        int viewHeight = view.getHeight();
	        int[]            endPos = {-1,-1};        
	        view.getLocationOnScreen (endPos);
	        // The flight starts at the tapped view's horizontal centre on its top edge; a view at
	        // (100, 300) that is 200 wide starts at (200, 300). Halves use integer division before
	        // widening to float.
	        float startx = endPos[0]+viewWidth/2;
	        float starty = endPos[1];

	        OtherGuideLayout itemLayout = new OtherGuideLayout(CnrfmApplication.getContext(), startx, starty, endx, endy );

	        itemLayout.sendMessage();
	    }
	    private void orderCompleted() {
	    	
	        // Reports the bought album as album_id; the reply goes to handler through
	        // CompletedOrderListener under request code 1041.
	        CompletedOrderListener dataListener = new CompletedOrderListener( handler);
			DataProvider mProvider = DataProvider.getInstance();
			HashMap<String, String> dataMap = new HashMap<String, String>();
			dataMap.put("album_id", String.valueOf(CategoryRequestMoreDetailActivity.albumId));
			
			mProvider.postDataWithContext(CnrfmApplication.getContext(), "http://api.radio.example/recommend/orderbuy", dataListener, 1041, dataMap);
		}
	    private boolean isTopActivity() {
			boolean result = false;
			// True when the name set in onStart is contained in this class name.
			if ("FavActivity".contains(Configuration.TOP_ACTVITY_CLASS_NAME)) {
				result = true;
			}
			return result;
		}
	    /**
	     * Billing result code for success; -1 means failure and any other code is treated as
	     * cancelled.
	     */
	    private static final int FR_PAY_SUCCESS = 0;
	    //计费回调
		final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result = "";
				switch(resultCode) {
				case FR_PAY_SUCCESS:
					result = "支付成功";
					// With autoPause set, success only resumes playback; otherwise the order is
					// reported, the global paid flag set and the player moves to the next item.
					if (CategoryRequestMoreDetailActivity.autoPause) {
						PlayManager.getInstance().resume();
					}else {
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
				// A toast reports the outcome for every result code, using the application
				// context.
				Toast.makeText(CnrfmApplication.getContext(), result, Toast.LENGTH_SHORT).show();			
			}	 
		};
}
