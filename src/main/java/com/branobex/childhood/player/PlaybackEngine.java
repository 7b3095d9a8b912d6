/*
 * Wraps a MeidaPlay that is created on first use and sends its events as messages to the handler
 * given at construction. Play does not start audio itself; it posts a ready message, and the
 * service answers by calling PlayBufingAudio or PlayBufingAudioAt with the current item.
 */
package com.branobex.childhood.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class PlaybackEngine {

	Handler messageHandler;

	private MeidaPlay meidaPlay = null;

	/**
	 * Only the handler is kept; the data and the context are not stored.
	 */
	PlaybackEngine(PlayEngineData data, Handler handler, Context context) {

		messageHandler = handler;
	}

	/**
	 * Always sends what 1000, arg1 10, arg2 3 and returns 1, whatever position is passed.
	 */
	public int Play(double dPos) {

		Message Msg = new Message();
		Msg.what = 1000;
		Msg.arg1 = 10;
		Msg.arg2 = 3;
		messageHandler.sendMessage(Msg);
		return 1;
	}

	public int PlayBufingAudio(GeneralBaseData pGeneralBaseData, String strurl) {

		if (meidaPlay == null) {
			meidaPlay = new MeidaPlay(this);
		}

		meidaPlay.playMusic(pGeneralBaseData, strurl, true);

		return 0;
	}

	public int PlayBufingAudioAt(GeneralBaseData pGeneralBaseData, String strurl, double dSeek) {

		if (meidaPlay == null) {
			meidaPlay = new MeidaPlay(this);
		}

		meidaPlay.playMusicAt(pGeneralBaseData, strurl,true,dSeek);
	    
		return 0;
	}

	public void Stop() {

		StopBufingAudio();
	}

	public void StopBufingAudio() {

		if (meidaPlay !=null)
		{
			meidaPlay.buffingAudioStop(false);
		}
		
	}

	/**
	 * Does nothing until a MeidaPlay exists, that is, before PlayBufingAudio or PlayBufingAudioAt
	 * has run.
	 */
	public void Pause(boolean bPause) {

		if (meidaPlay !=null)
		{
    		if(bPause){
			
			meidaPlay.buffingAudioPause();
		    }else{
		
			meidaPlay.buffingAudioResume();
		    }	
	    }
	}

	/**
	 * Uses arg1 1, so the service records op as the latest state instead of treating it as the
	 * ready signal.
	 */
	public void SendPlayState(int op) {

		DemandSendMsgToUI(1000, 1, op);
	}

	public void SendPlayState(int iCmd, int iPosition, int iDuration) {

		DemandSendMsgToUI(iCmd, iPosition, iDuration);
	}

	public void DemandSendMsgToUI(int mCmd, int mState, int mData) {

		Message Msg = new Message();
		Msg.what = mCmd;
		Msg.arg1 = mState;
		Msg.arg2 = mData;
		messageHandler.sendMessage(Msg);
	}

	public void seekTo(double mSeek) {
		if (meidaPlay != null) {
			meidaPlay.seekTo(mSeek);
		}
	}

}
