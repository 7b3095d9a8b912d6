/*
 * Runs audio playback as a bound Android service, driven by start intents and by the
 * notification's buttons. A "play" intent stores the playlist and asks the shared PlaybackEngine
 * to play; the engine posts a ready message back to playHandler, which then starts buffering the
 * current item and shows a foreground notification. Later state messages from the engine are kept
 * in mLastPlayState and fanned out to every client registered through the binder. Audio focus and
 * phone-call events pause and resume playback through a shared auto-stop flag, while wake and
 * Wi-Fi locks are taken on play or resume and dropped on stop or pause.
 */
package com.branobex.childhood.player;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.privilin.app.utils.Configuration;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.MainFragmentActivity;
import com.branobex.history.R;

@SuppressLint("NewApi")
public class PlayServer extends Service {
	public static final String ACTION_PLAY_CONTROL = "cnr.fm.action.playcontrol";
	public static final String ACTION_PLAY_CONTROL_NEXT = "cnr.fm.action.playcontrol.next";
	public static final String ACTION_PLAY_CONTROL_BEFORE = "cnr.fm.action.playcontrol.before";
	/**
	 * Static, so one engine is shared by every instance of the service and is built only on first
	 * use.
	 */
	private static PlaybackEngine mPlayEngine = null;
	private BroadcastReceiver mPlayControlReceiver = null;
	private HomeReceiver mHomeReceiver;// 监听最近任务移除的广播
	private NotificationManager mNotificationManager;
	/**
	 * Last state value the engine reported; HeadsetReceiver reads it to decide whether the
	 * play/pause button resumes or pauses.
	 */
	private  static  int mLastPlayState;	
	private BaseListData mPlayListData;
	private AudioManager mAudioManager;
	private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;
	private AnyRadio_BroadcastReceiver mAnyRadio_BroadcastReceiver;
	private Handler mNotifyHandler;

	// 保存回调接口
	final RemoteCallbackList<IRemoteChildhoodServiceCallback> mCallbacks = new RemoteCallbackList<IRemoteChildhoodServiceCallback>();

	/**
	 * Marks a pause made by focus loss or a call, so autoResume only undoes its own pauses and
	 * never a user's pause.
	 */
	public static boolean mIsAutoStop = false;

	public void onCreate() {

		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Starts in the playing state, so a first notification tap before any engine report is
		// read as "pause".
		mLastPlayState = MeidaPlay.playState;
		registerPlayControlReceiver();
	}

	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		
		handleStartIntent(intent);
		
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * Each known action is checked in turn, and an unknown one does nothing. "seek" needs an
	 * existing engine, while "startseek" and "play" take locks and register the focus or phone
	 * listeners before playback starts.
	 */
	private void handleStartIntent(Intent intent) {

		if (intent != null) {
			String action = intent.getAction();
			if (action.equals("seek")) {
				if (mPlayEngine == null) {
					return;
				}
				double dSeek = intent.getDoubleExtra("seek", 0);
				mPlayEngine.seekTo(dSeek);

			}
			if (action.equals("startseek")) {
				double dSeek = intent.getDoubleExtra("startseek", 0);
				InitWifiWakeLock();
				registerReceiver();
				startPlayBufAudioingAt(dSeek);
			}

			if (action.equals("setchannel")) {
			}
			if (action.equals("play")) {
				InitWifiWakeLock();
				registerReceiver();
				// The playlist must be stored before the engine starts, because the engine's ready
				// message reads the current item from it.
				mPlayListData = (BaseListData) intent.getExtras().getSerializable("playData");
				startPlaybackEngine(true);
			}
			if (action.equals("stop")) {

				if (mPlayEngine != null) {
					mPlayEngine.Stop();
				}
				unRregisterReceiver();
				ReleaseWifiWakeLock();
			}

			if (action.equals("pause")) {
				boolean bPause = intent.getBooleanExtra("pause", false);
				actionPause(bPause);
			}

		}
	}

	/**
	 * Pausing drops the wake and Wi-Fi locks and resuming takes them again, so the device can
	 * sleep while nothing plays.
	 */
	private void actionPause(boolean bPause) {

		if (bPause) {
			ReleaseWifiWakeLock();
		} else {
			InitWifiWakeLock();
		}

		if (mPlayEngine != null) {
			mPlayEngine.Pause(bPause);
		}

	}

	private String getPlayUrl() {

		String strUrl = "";

		GeneralBaseData ch_program_demand = getCurPlayData();
		strUrl = ch_program_demand.url;

		return strUrl;
	}

	public GeneralBaseData getCurPlayData() {
		
		if(mPlayListData == null){
			return null;
		}

		return mPlayListData.getCurPlayData();
	}

	/**
	 * The isNew flag is not read; an existing engine is reused, and Play(0) only posts the ready
	 * message that leads to startPlayBufAudioing.
	 */
	private void startPlaybackEngine(boolean isNew) {

		PlayEngineData data = new PlayEngineData();
		if (mPlayEngine == null) {

			mPlayEngine = new PlaybackEngine(data, playHandler, this);
		}

		mPlayEngine.Play(0);

	}

	private void startPlaybackEngineAt(boolean isNew, double dSeek) {

		PlayEngineData data = new PlayEngineData();
		if (mPlayEngine == null) {

			mPlayEngine = new PlaybackEngine(data, playHandler, this);
		}

		mPlayEngine.Play(0);
	}

	/**
	 * beginBroadcast and finishBroadcast must be called as a pair. A client whose call throws
	 * RemoteException is skipped so the others still get the message.
	 */
	private void playStateChanged(Message msg) {

		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				mCallbacks.getBroadcastItem(i).playStateChanged(msg.what, msg.arg1, msg.arg2);
			} catch (RemoteException e) {
			}
		}
		mCallbacks.finishBroadcast();
	}

	private Handler playHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The engine's Play sends 1000 with arg1 10, and its one-argument SendPlayState sends
			// 1000 with arg1 1. For example, SendPlayState(5) lands in the else branch, sets
			// mLastPlayState to 5 and forwards (1000, 1, 5).
			case 1000:
				// arg1 == 10: the engine is ready, start buffering and show the notification
				if (msg.arg1 == 10) {
					startPlayBufAudioing();
					showNotification();
				} else {
					mLastPlayState = msg.arg2;
					playStateChanged(msg);
				}

				break;
			// Position and duration updates from SendPlayState(cmd, pos, dur) use this code and
			// pass through unchanged.
			case 1001:
				playStateChanged(msg);
				break;

			}

		};

	};

	/**
	 * Does nothing when no playlist is set. An empty string is passed as the URL, so the item
	 * itself carries the source.
	 */
	private void startPlayBufAudioing() {


		GeneralBaseData pGeneralBaseData = getCurPlayData();
		if (pGeneralBaseData != null) {
			mPlayEngine.PlayBufingAudio(pGeneralBaseData, "");
		}

	}

	private void startPlayBufAudioingAt(double dSeek) {

		GeneralBaseData pGeneralBaseData = getCurPlayData();
		if (pGeneralBaseData != null) {
			mPlayEngine.PlayBufingAudioAt(pGeneralBaseData, "", dSeek);
		}

	}

	/**
	 * 解除广播接收器
	 */
	private void unRregisterReceiver() {

		// Each part is released only if it was set and then cleared, so repeated stop intents and
		// onDestroy can run this without error.
		if (mHomeReceiver != null) {
			unregisterReceiver(mHomeReceiver);
			mHomeReceiver = null;
		}

		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
			mAudioManager = null;
		}

		if (mAnyRadio_BroadcastReceiver != null) {

			unregisterReceiver(mAnyRadio_BroadcastReceiver);
			mAnyRadio_BroadcastReceiver = null;
		}

	}

	private void registerReceiver() {
		if (mHomeReceiver == null) {
			mHomeReceiver = new HomeReceiver();
			// Stops playback through PlayManager when this broadcast names the package that
			// HomeReceiver checks.
			IntentFilter intentFilter = new IntentFilter("lenovo.intent.action.TASK_REMOVED_FROM_RECENT");
			registerReceiver(mHomeReceiver, intentFilter);
		}

		// The manager is fetched again on each call because unRregisterReceiver clears it.
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 监听只建一次：换新的会让旧的收到焦点丢失而暂停播放
		if (mOnAudioFocusChangeListener == null) {
			mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
				public void onAudioFocusChange(int focusChange) {
					switch (focusChange) {
					// GAIN falls through to the transient case, so either gain resumes only a
					// pause made by autoPause. Ducking is ignored.
					case AudioManager.AUDIOFOCUS_GAIN:

					case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
						autoResume(PlayServer.this);
						break;
					case AudioManager.AUDIOFOCUS_LOSS:
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
						autoPause(PlayServer.this);
						break;
					case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
						break;
					}
				}
			};
		}
		if (Build.VERSION.SDK_INT >= 8) { // 8以上
			if (mAudioManager != null && mOnAudioFocusChangeListener != null) {
				// Focus is abandoned before it is requested again, so a repeated play does not
				// stack requests for the same listener.
				mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
				mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			}
		} else {
			if (mAnyRadio_BroadcastReceiver == null) {
				mAnyRadio_BroadcastReceiver = new AnyRadio_BroadcastReceiver();
				IntentFilter anyRadio_IntentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
				registerReceiver(mAnyRadio_BroadcastReceiver, anyRadio_IntentFilter);
			}
		}
	}
	
	/**
	 * Unregistering first keeps a repeated call from leaving a second receiver for the same
	 * actions.
	 */
	private void registerPlayControlReceiver(){
		unregisterPlayControlReceiver();
		mPlayControlReceiver = new HeadsetReceiver();  
		IntentFilter filter = new IntentFilter();  
        filter.addAction(ACTION_PLAY_CONTROL);  
        filter.addAction(ACTION_PLAY_CONTROL_NEXT);  
        filter.addAction(ACTION_PLAY_CONTROL_BEFORE); 
        registerReceiver(mPlayControlReceiver, filter);
	}
	
	private void unregisterPlayControlReceiver(){
		if(mPlayControlReceiver != null){
			unregisterReceiver(mPlayControlReceiver);
			mPlayControlReceiver= null;
		}
	}

	
	/**
	 * Shows the play or pause icon to match PlayManager's state. The play and pause buttons both
	 * send ACTION_PLAY_CONTROL, which HeadsetReceiver toggles; next, previous and exit send their
	 * own actions. The current item's name is read as the title, so a playlist must be set first.
	 */
	private void showNotification(){
		if(mNotificationManager ==null)return;
		Intent intent = new Intent(this, MainFragmentActivity.class);
		intent.putExtra("StartPlayActivity", true);
		intent.putExtra("FirstTab", true);
		PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.music_notification);
		if(PlayManager.isPause()){
			remoteViews.setViewVisibility(R.id.noty_img_play, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.noty_img_pause, View.GONE);
		}else{
			remoteViews.setViewVisibility(R.id.noty_img_pause, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.noty_img_play, View.GONE);
		}
		remoteViews.setOnClickPendingIntent(R.id.noty_img_pause, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_PLAY_CONTROL), 0));
		remoteViews.setOnClickPendingIntent(R.id.noty_img_play, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_PLAY_CONTROL), 0));
		remoteViews.setOnClickPendingIntent(R.id.fm_next, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_PLAY_CONTROL_NEXT), 0));
		remoteViews.setOnClickPendingIntent(R.id.fm_before, PendingIntent.getBroadcast(this, 0, new Intent(ACTION_PLAY_CONTROL_BEFORE), 0));
		remoteViews.setOnClickPendingIntent(R.id.cancel_notification, PendingIntent.getBroadcast(this, 0, new Intent("cnr.fm.action.exit"), 0));
		remoteViews.setTextViewText(R.id.more_title_name, getCurPlayData().name);
		final Notification notification = new Notification();
		notification.contentView = remoteViews;
		notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.icon;
		notification.contentIntent = pi;
		// The same id is used here and in mNotifyHandler, so each later startForeground replaces
		// this notification instead of adding a second one.
		startForeground(R.style.dialog1, notification);
		// 每次播放都新建通知：只留最新一个观察者
		PlayManager.getInstance().removeHandler(mNotifyHandler);
		mNotifyHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				
				// arg2 carries the state in PlayManager's messages, matching the 1000 messages
				// built by PlaybackEngine.
				int state = msg.arg2;
				
				// 3: playing, 8: stopped
				if(state == MeidaPlay.playState){
					remoteViews.setViewVisibility(R.id.noty_img_pause, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.noty_img_play, View.GONE);
				}
				if(state == MeidaPlay.pauseState){
					remoteViews.setViewVisibility(R.id.noty_img_play, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.noty_img_pause, View.GONE);
				}
				
				// Posting again is needed because changes to RemoteViews show only after the
				// notification is sent again.
				startForeground(R.style.dialog1, notification);
			}
		};
		PlayManager.getInstance().addHandler(mNotifyHandler,true);
	}

	/** 自动播放暂停 */
	public static void autoPause(Context context) {
		// Skips pausing if playback is already paused or already auto-stopped. A user's pause
		// therefore never sets the flag, and a later focus gain or idle call state will not
		// restart it.
		if (!mIsAutoStop && !PlayManager.isPause()) {
			mIsAutoStop = true;
			if (mPlayEngine != null) {
				mPlayEngine.Pause(true);
			}
		}
	}


	public static void autoResume(Context context) {
		if (mIsAutoStop) {
			mIsAutoStop = false;
			if (mPlayEngine != null) {
				mPlayEngine.Pause(false);
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {

		return mBinder;
	}

	private final IRemoteChildhoodService.Stub mBinder = new IRemoteChildhoodService.Stub() {

		@Override
		public void registerCallback(IRemoteChildhoodServiceCallback cb) throws RemoteException {
			if (cb != null) {
				mCallbacks.register(cb);
				// Resets the remembered state when a client joins, so the next notification tap
				// resumes until the engine reports a new state.
				mLastPlayState = 0;
			}
		}

		@Override
		public void unregisterCallback(IRemoteChildhoodServiceCallback cb) throws RemoteException {
			if (cb != null)
				mCallbacks.unregister(cb);
		}
	};

	private WifiManager.WifiLock mWifiLock;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Takes locks only when a network is active. The wake lock is not reference-counted, so one
	 * release frees it. The Wi-Fi lock is added only when the network type name, upper-cased, is
	 * "WIFI". Each lock is created once while its field is null.
	 */
	public void InitWifiWakeLock() {

		Context ctx = CnrfmApplication.getContext();

		if (ctx != null) {
			ConnectivityManager mConnectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mConnectivity != null) {
				NetworkInfo mNetworkInfo = mConnectivity.getActiveNetworkInfo();

				if (mNetworkInfo != null) {

					String strNetType = mNetworkInfo.getTypeName();

					strNetType = strNetType.toUpperCase();

					if (wakeLock == null) {
						PowerManager pwManager = (PowerManager) ctx.getApplicationContext().getSystemService(Context.POWER_SERVICE);
						wakeLock = pwManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Service");
						wakeLock.setReferenceCounted(false);
						wakeLock.acquire();
					}

					if (strNetType.equals("WIFI")) {
						if (mWifiLock == null) {
							WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
							mWifiLock = wifiManager.createWifiLock("test_wifi");
							mWifiLock.setReferenceCounted(true);
							mWifiLock.acquire();
						}
					}
				}
			}
		}
	}

	public void ReleaseWifiWakeLock() {

		// A field is cleared only after a lock that is still held is released; a lock that is not
		// held stays in its field, so InitWifiWakeLock will not create a new one.
		if (mWifiLock != null && mWifiLock.isHeld()) {
			mWifiLock.release();
			mWifiLock = null;
		}

		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	public class AnyRadio_BroadcastReceiver extends BroadcastReceiver {
		private Context mContext;
		private long lastCallTime = 0;

		public AnyRadio_BroadcastReceiver() {
		}

		/**
		 * Every phone-state broadcast adds a new call-state listener, and the context of the
		 * latest broadcast is kept for the pause and resume calls.
		 */
		public void onReceive(Context context, Intent intent) {
			mContext = context;

			TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			telephonymanager.listen(new CustomPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		}

		public class CustomPhoneStateListener extends PhoneStateListener {
			public void onCallStateChanged(int state, String incomingNumber) {
				Log.d("--------------- onCallStateChanged", " onCallStateChanged " + state);
				switch (state) {
				// A call that rings or is answered pauses playback; returning to idle resumes it
				// only if autoPause made the pause.
				case TelephonyManager.CALL_STATE_IDLE:
					autoResume(mContext);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					autoPause(mContext);
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					autoPause(mContext);
					break;
				}
			}
		}
	}

	class HomeReceiver extends BroadcastReceiver {
		private static final String LenovoAction = "lenovo.intent.action.TASK_REMOVED_FROM_RECENT";
		private static final String AnyRadioPackage = "InternetRadio.all";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String packageName = intent.getStringExtra("package");
			if (LenovoAction.equals(action) && AnyRadioPackage.equals(packageName)) {

				PlayManager.getInstance().stop();
			}
		}
	}

	/**
	 * Removes the notification and drops clients before the engine is stopped, then unregisters
	 * every receiver and frees the locks.
	 */
	public void onDestroy() {

		stopForeground(true);
		mCallbacks.kill();
		if (mPlayEngine != null) {
			mPlayEngine.Stop();
		}
		unregisterPlayControlReceiver();
		unRregisterReceiver();
		ReleaseWifiWakeLock();
	}
	
	private class HeadsetReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// Toggles playback: if the last reported state counts as paused it resumes, otherwise
			// it pauses.
			if (action.equals(ACTION_PLAY_CONTROL)) {
				if(PlayManager.isPause(mLastPlayState)){
					actionPause(false);
				}else{
					actionPause(true);
				}
			}
			if(action.equals(ACTION_PLAY_CONTROL_NEXT)){
				// Clears the shared position, duration and target before switching items, so the
				// next item does not inherit the old progress.
				Configuration.position = 0;
				Configuration.playDuration = 0;
				Configuration.dest = 0;
				PlayManager.getInstance().playNext();
			}
			if(action.equals(ACTION_PLAY_CONTROL_BEFORE)){
				Configuration.position = 0;
				Configuration.playDuration = 0;
				Configuration.dest = 0;
				PlayManager.getInstance().playBefore();
			}
		}
	}

}
