/*
 * Acts as one shared front end to the PlayServer service: play, pause, seek and stop are sent as
 * Intent actions through startService, while a bound AIDL connection registers a callback that
 * reports engine events back. Each reported event goes through handlePlaybackEngineMessage, which
 * hands copies to registered UI Handlers and, on completion, asks FmPlayerManager to advance. The
 * playlist lives in mPlayListData, set by play(); playNext, playBefore, getPlayIndex and
 * getNextPlayData dereference it, so play must be called before them. Binding starts when
 * getInstance first builds the object, and release undoes it.
 */
package com.branobex.childhood.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.privilin.app.utils.Configuration;
import com.branobex.childhood.CnrfmApplication;
import com.branobex.childhood.fragment.DetailPlayerActivity;

import java.util.ArrayList;

public class PlayManager {

    private String mPlayUrl = "";

    private boolean mRecording = false;

    private String mTitle = "";

    private BaseListData mPlayListData = null;

    /**
     * Observers that get copies of what-code 1000 and 1042 messages; progress messages (1001) go
     * only to proHandler instead.
     */
    private ArrayList<Handler> mHandlers = new ArrayList<Handler>();
    private Handler proHandler;

    /**
     * Remote interface set in onServiceConnected; it is null until the first connection completes
     * and again after a disconnect.
     */
    private IRemoteChildhoodService mService = null;

    /**
     * 最近一次上报的播放状态
     */
    private static int mLastPlayState = 0;
    private static PlayManager playManager;
    private static Context context;

    /**
     * The first call builds the instance, and its constructor binds the service, so this call is
     * what connects the manager to PlayServer.
     */
    public static PlayManager getInstance() {
        if (playManager == null) {
            playManager = new PlayManager();
        }
        return playManager;
    }

    private PlayManager() {
        this.bindPlayService();
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The callback is what makes playStateChanged fire; if registration throws, mService
            // stays set but no state events arrive.
            mService = IRemoteChildhoodService.Stub.asInterface(service);
            try {
                mService.registerCallback(mCallback);
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Rebinding straight away makes the manager reconnect whenever the service goes away;
            // until onServiceConnected runs again mService is null.
            mService = null;
            bindPlayService();
        }
    };

    /**
     * Uses the application-wide context; when it is null nothing is bound and no engine events
     * will reach the handlers.
     */
    private void bindPlayService() {
        Context context = CnrfmApplication.getContext();
        if (context != null) {
            Intent itPlay = new Intent(context, PlayServer.class);
            context.bindService(itPlay, mConnection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Besides unbinding, this stops the service, so playback ends instead of only detaching the
     * callback.
     */
    private void unBindPlayService() {
        Context context = CnrfmApplication.getContext();
        if (context != null) {
            context.unbindService(mConnection);
            Intent itPlay = new Intent(context, PlayServer.class);
            context.stopService(itPlay);
        }
    }

    /**
     * Android expects unbindService on the same context that bound the connection, and binding
     * used the application-wide context, so callers should pass that one.
     */
    private void unBindPlayService(Context context) {
        if (context != null) {
            context.unbindService(mConnection);
            Intent itPlay = new Intent(context, PlayServer.class);
            context.stopService(itPlay);
        }
    }


    /**
     * Advances freely when GLOBAL_PRICE_INDEX_ID is "0" or GLOBAL_IS_PAY_ORDER is true; otherwise
     * any index of 0 or more is blocked: isAlbumPay is set, playback pauses and what 1042 with
     * arg1 -100 is pushed to the observers.
     */
    public void playNext() {
        if (Configuration.GLOBAL_PRICE_INDEX_ID.equals("0")) {
            mPlayListData.setNextPlayIndex();
            initPlaybackEngineAndPlay();
        } else {
            if (Configuration.GLOBAL_IS_PAY_ORDER) {
                mPlayListData.setNextPlayIndex();
                initPlaybackEngineAndPlay();
            } else {
                // Only a negative index reaches the advancing branch here, e.g. index 0 is blocked
                // while -1 moves on.
                if (PlayManager.getInstance().getPlayIndex() >= 0) {
                    DetailPlayerActivity.isAlbumPay = true;
                    PlayManager.getInstance().pause();
                    handlePlaybackEngineMessage(1042, -100, 1042);
                } else {
                    mPlayListData.setNextPlayIndex();
                    initPlaybackEngineAndPlay();
                }
            }
        }
    }


    public int getPlayLiseSize() {
        return mPlayListData.getPlayListSize();
    }

    public int getPlayIndex() {
        return mPlayListData.getPlayIndex();
    }

    /**
     * Engine reports are forwarded unchanged; playInfoChanged carries no data and does nothing.
     */
    private IRemoteChildhoodServiceCallback mCallback = new IRemoteChildhoodServiceCallback.Stub() {

        public void playInfoChanged() throws RemoteException {
        }

        public void playStateChanged(int what, int arg1, int arg2)
                throws RemoteException {
            Log.d("-------------", " status " + what + " "
                    + arg1 + " " + arg2);
            handlePlaybackEngineMessage(what, arg1, arg2);
        }
    };

    /**
     * Null is ignored, but the same Handler added twice gets every message twice.
     */
    public void addHandler(Handler playHandler, boolean clearList) {
        if (playHandler != null) {
            mHandlers.add(playHandler);
        }
    }

    /**
     * Only one progress observer is kept; a later non-null handler replaces the earlier one.
     */
    public void addProHandler(Handler playHandler, boolean clearList) {
        if (playHandler != null) {
            proHandler = playHandler;
        }
    }

    /** 界面销毁时注销它的观察者 */
    public void removeHandler(Handler playHandler) {
        // ArrayList.remove drops only the first occurrence, so a handler added twice stays
        // registered once.
        mHandlers.remove(playHandler);
        if (proHandler == playHandler) {
            proHandler = null;
        }
    }

    /**
     * Unlike playNext, an unpaid order may move back while the index is above 0, e.g. from 3 via
     * setBeforePlayIndex; at index 0 it raises the same 1042 block.
     */
    public void playBefore() {
        System.out.println("index:" + PlayManager.getInstance().getPlayIndex());
        if (Configuration.GLOBAL_PRICE_INDEX_ID.equals("0")) {

            mPlayListData.setBeforePlayIndex();
            initPlaybackEngineAndPlay();
        } else {
            if (Configuration.GLOBAL_IS_PAY_ORDER) {
                mPlayListData.setBeforePlayIndex();
                initPlaybackEngineAndPlay();
            } else {
                if (PlayManager.getInstance().getPlayIndex() > 0) {
                    mPlayListData.setBeforePlayIndex();
                    initPlaybackEngineAndPlay();
                } else {
                    DetailPlayerActivity.isAlbumPay = true;
                    PlayManager.getInstance().pause();
                    handlePlaybackEngineMessage(1042, -100, 1042);
                }
            }

        }
    }

    public String getPlayTitle() {
        return null;
    }

    public String getPlayUrl() {
        return null;
    }

    public int getPlayType() {
        return 1;
    }

    public void pause() {
        cnrPause(CnrfmApplication.mContext, true);
    }

    public void resume() {
        cnrPause(CnrfmApplication.mContext, false);
    }

    /**
     * Pause and resume share the "pause" action; the boolean extra tells the service which one is
     * meant.
     */
    public static void cnrPause(Context context, boolean isPause) {
        Intent intent = new Intent(context, PlayServer.class);
        intent.setAction("pause");
        intent.putExtra("pause", isPause);
        PlayManager.startPlayService(context, intent);
    }

    public static void startToRecord(Context context) {
        Intent intent = new Intent(context, PlayServer.class);
        intent.setAction("StartToRecord");
        PlayManager.startPlayService(context, intent);
    }

    /**
     * Every command is a startService call, which starts the service if it is not running; the
     * binding only carries the callback.
     */
    public static void startPlayService(Context context, Intent intent) {
        context.startService(intent);
    }

    public void StartToRecord() {
    }

    public void StopToRecord() {

    }

    public void changePlayMode() {

    }

    public boolean isStop() {
        return true;
    }

    /**
     * Reflects the state last reported in a 1000 message, not a pause command that has just been
     * sent.
     */
    public static boolean isPause() {
        return isPause(mLastPlayState);
    }

    public static boolean isPause(int playState) {
        return playState == MeidaPlay.pauseState ? true : false;
    }

    public static boolean isPlaying(int playState) {
        return false;
    }

    public void play(BaseListData bld, Context context) {
        // The list is replaced by whatever ObjectUtils.copyObject returns, then playback restarts
        // from that list's current index.
        mPlayListData = (BaseListData) ObjectUtils.copyObject(bld);
        initPlaybackEngineAndPlay();
    }

    public int getLastState() {
        return mLastPlayState;
    }

    public int getLastPlayPosition() {
        return 1;
    }

    public int getLastPlayDuration() {
        return 1;
    }

    public GeneralBaseData getCurPlayData() {
        return mPlayListData != null ? mPlayListData.getCurPlayData() : null;
    }

    public GeneralBaseData getNextPlayData() {
        return mPlayListData.getNextPlayData();
    }

    public void initPlaybackEngineAndPlay() {
        // Stop goes out before the play intent, so the service ends the current item before
        // starting the new one.
        stop();
        startPlaybackEngine();
    }

    private void startPlaybackEngine() {
        double progress = 0D;
        if (progress > 0D){
            enginePlay(progress);
        } else {
            enginePlay(0D);
        }
    }

    /**
     * Title and URL are cached from the current item when one exists, but the service receives the
     * whole list plus the seek position.
     */
    private void enginePlay(double pos) {
        GeneralBaseData data = getCurPlayData();
        if (data != null) {
            mTitle = data.name;
            mPlayUrl = data.url;
        }
        cnrPlay(CnrfmApplication.mContext, mPlayListData, pos, 0, 0);
    }

    /**
     * BaseListData must be Serializable or Parcelable for this putExtra call to compile; buffer
     * time and play mode travel under their own keys.
     */
    public static void cnrPlay(Context context, BaseListData data, double pos,
                               int bufferTime, int playMode) {
        Intent intent = new Intent(context, PlayServer.class);
        intent.setAction("play");
        intent.putExtra("playData", data);
        intent.putExtra("seek", pos);
        intent.putExtra("playMode", playMode);
        intent.putExtra("SetBufferTime", bufferTime);
        PlayManager.startPlayService(context, intent);
    }

    /**
     * 进度设置
     *
     * @param secProgress
     */
    public static void seekTo(double secProgress) {
        PlayManager.crnSeek(CnrfmApplication.mContext, secProgress);
    }

    /**
     * 进度设置
     *
     * @param context
     * @param pos
     */
    public static void crnSeek(Context context, double pos) {
        Intent intent = new Intent(context, PlayServer.class);
        intent.setAction("seek");
        intent.putExtra("seek", pos);
        PlayManager.startPlayService(context, intent);
    }

    public static void startSeekTo(double secProgress) {
        PlayManager.crnStartSeek(CnrfmApplication.mContext, secProgress);
    }

    /**
     * Uses the "startseek" action and extra key, separate from the "seek" pair used by crnSeek.
     */
    public static void crnStartSeek(Context context, double pos) {
        Intent intent = new Intent(context, PlayServer.class);
        intent.setAction("startseek");
        intent.putExtra("startseek", pos);
        PlayManager.startPlayService(context, intent);
    }

    /**
     * Observers are notified first, and only then is arg2 compared with MeidaPlay.completeState to
     * move on; the check reads arg2 whatever the what code is.
     */
    public void handlePlaybackEngineMessage(int w, int arg1, int arg2) {
        Message msg = new Message();
        msg.what = w;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        sendMessage2UI(msg);
        if (msg.arg2 == MeidaPlay.completeState) {
            Context context = CnrfmApplication.getContext();
            FmPlayerManager.playNext(context);
        }
    }

    /**
     * Each receiver gets its own copy because a Message can sit in only one queue. Example: what
     * 1001 with arg1 30 and arg2 240 stores position 30 and playDuration 240 in Configuration,
     * then goes to proHandler only.
     */
    private void sendMessage2UI(Message msg) {
        switch (msg.what) {
            case 1000:
                // Stored before the observers are notified, so a handler that calls isPause()
                // already sees the new state.
                mLastPlayState = msg.arg2;
                for (int i = 0; i < mHandlers.size(); i++) {
                    Message pMsg = new Message();
                    pMsg.copyFrom(msg);
                    mHandlers.get(i).sendMessage(pMsg);
                }
                break;
            case 1001:
                Message pMsg = new Message();
                pMsg.copyFrom(msg);
                Configuration.position = pMsg.arg1;
                Configuration.playDuration = pMsg.arg2;
                if (proHandler != null) {
                    proHandler.sendMessage(pMsg);
                }
                break;
            case 1042:
                for (int i = 0; i < mHandlers.size(); i++) {
                    Message pmsg = new Message();
                    pmsg.copyFrom(msg);
                    mHandlers.get(i).sendMessage(pmsg);
                }
                break;
            default:
                break;
        }
    }

    public void setTimerStop(int hour, int minute) {

    }

    public void setTimerStop(long ms) {

    }

    public void setmPlayListData(BaseListData data) {

    }

    public void stop() {
        cnrStop(CnrfmApplication.mContext);
    }

    public static void cnrStop(Context context) {
        Intent intent = new Intent(context, PlayServer.class);
        intent.setAction("stop");
        PlayManager.startPlayService(context, intent);
    }

    /**
     * Clears the observers, stops playback, then unbinds and stops the service; proHandler is left
     * as it was.
     */
    public void release() {
        mHandlers.clear();
        this.stop();
        unBindPlayService();
    }

    public void release(Context context) {
        mHandlers.clear();
        this.stop();
        unBindPlayService(context);
    }
}
