/*
 * Wraps one MediaPlayer at a time: playMusicAt releases any previous player and prepares a new one
 * asynchronously, and the listener callbacks report playState, completeState or errorState to the
 * PlaybackEngine. While a player exists, the progress runnable reports position and duration in
 * seconds once a second. Pause, resume and seek act on the current player and do nothing when
 * there is none.
 */
package com.branobex.childhood.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * 用 MediaPlayer 播放音频，播放状态与进度经 PlaybackEngine 报出
 */
public class MeidaPlay implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	// 播放中
	public static final int playState = 3;
	// 暂停、停止
	public static final int pauseState = 8;
	// 播放完毕
	public static final int completeState = 10;
	// 无法连接播放源
	public static final int errorState = 109;

	private final PlaybackEngine engine;
	private MediaPlayer player;
	/**
	 * Start offset in milliseconds applied in onPrepared; 0 or less starts from the beginning.
	 */
	private int seekOnPrepared;
	private final Handler progressHandler = new Handler();

	// 每秒报一次进度（秒）
	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			// Integer division truncates: at 95300 ms of 600000 it reports 95 and 600. While
			// paused the loop keeps reposting but reports nothing.
			if (player != null && player.isPlaying()) {
				engine.SendPlayState(1001, player.getCurrentPosition() / 1000,
						player.getDuration() / 1000);
			}
			progressHandler.postDelayed(this, 1000);
		}
	};

	MeidaPlay(PlaybackEngine engine) {
		this.engine = engine;
	}

	public void playMusic(GeneralBaseData data, String url, boolean isNew) {
		playMusicAt(data, url, isNew, 0);
	}

	/**
	 * 播放 data 的地址，从 seek（毫秒）处开始
	 */
	public void playMusicAt(GeneralBaseData data, String url, boolean isNew, double seek) {
		buffingAudioStop(false);
		seekOnPrepared = (int) seek;
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(data.url);
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			engine.SendPlayState(errorState);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (seekOnPrepared > 0) {
			mp.seekTo(seekOnPrepared);
		}
		mp.start();
		engine.SendPlayState(playState);
		// Removing first keeps a single progress loop even when a player is prepared again.
		progressHandler.removeCallbacks(progress);
		progressHandler.post(progress);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		progressHandler.removeCallbacks(progress);
		engine.SendPlayState(completeState);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		progressHandler.removeCallbacks(progress);
		engine.SendPlayState(errorState);
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	public void buffingAudioStop(boolean isExit) {
		progressHandler.removeCallbacks(progress);
		if (player != null) {
			player.release();
			player = null;
			// pauseState is sent only when a player existed, so the first playMusicAt reports
			// nothing here.
			engine.SendPlayState(pauseState);
		}
	}

	public void buffingAudioPause() {
		if (player != null && player.isPlaying()) {
			player.pause();
			engine.SendPlayState(pauseState);
		}
	}

	public void buffingAudioResume() {
		if (player != null && !player.isPlaying()) {
			player.start();
			engine.SendPlayState(playState);
		}
	}

	public void seekTo(double mSeek) {
		if (player != null) {
			player.seekTo((int) mSeek);
		}
	}
}
