/*
 * Plays the songs of a MusicQueue through one MediaPlayer, with volume fades from VolumeFader.
 * play() loads the queue's current song through playSong if nothing is prepared, marks the player
 * as playing, fades in and starts the ProgressHandler ticks. The fader calls onFadeInStarted to
 * start the MediaPlayer. Pausing fades out, and onFadeOutFinished pauses the MediaPlayer once the
 * ramp ends. When a song completes, the queue advances by play mode, and the next song either
 * loads or playback stops. The playing flag is the state reported to the PlayerListener. The
 * prepared flag tells whether a source loaded.
 */
package com.prisario.music.model.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.media.MediaScanner;
import com.prisario.music.model.media.MusicDataManager;
import com.lb.library.LogUtil;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, FadeListener {

	private MusicQueue queue;
	/**
	 * Package-visible so that ProgressHandler reads the position directly.
	 */
	MediaPlayer mediaPlayer;
	private VolumeFader volumeFader;

	private boolean playing;
	/**
	 * prepared becomes true only after prepare() succeeds in playSong, and it guards seek and
	 * getCurrentPosition.
	 */
	public boolean prepared, released;
	Handler progressHandler;

	PlayerListener playerListener;

	private Context context;

	public MusicPlayer(Context context, Looper looper) {
		prepared = false;
		released = false;
		this.context = context;
		volumeFader = new VolumeFader();
		volumeFader.listener = this;
		queue = new MusicQueue();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		// Binds the equalizer to this player's audio session, and release() frees it together with
		// the player.
		EqualizerManager.getInstance().init(context, mediaPlayer.getAudioSessionId());
		progressHandler = new ProgressHandler(this, looper);
	}

	private void setPlaying(boolean playing) {
		// The listener fires only on a real change, so repeated pauses send one callback.
		if (this.playing != playing) {
			this.playing = playing;
			if (playerListener != null) {
				playerListener.onPlayStateChanged(this.playing);
			}
		}
	}

	private boolean isMediaPlaying() {
		// MediaPlayer throws on isPlaying in a released or error state, and that case counts as
		// not playing.
		try {
			return mediaPlayer.isPlaying();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	@Override
	public final void onFadeOutFinished() {
		// Pauses only if the player is running, since the fade may end after a stop or reset.
		if (isMediaPlaying())
			mediaPlayer.pause();
	}

	public final void seek(int progress) {
		LogUtil.i("MusicPlayer", "seekTo:" + progress + "  success:" + prepared);
		if (prepared)
			mediaPlayer.seekTo(progress);
	}

	public final void playSong(Music song) {
		try {
			// A song without a positive id is not loaded and leaves the player unprepared, so a
			// following play() starts nothing.
			if (song.getId() <= 0) {
				prepared = false;
				return;
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(song.getPath());
			// A synchronous prepare that blocks the calling thread until the file is ready.
			mediaPlayer.prepare();
			prepared = true;
			int duration = 0;
			// The duration is fetched and saved only when unknown. For example, a song stored with
			// 0 gets the player's value, say 215000 ms, and that is recorded, while a song with a
			// known duration records 0.
			if (song.getDuration() <= 0) {
				duration = mediaPlayer.getDuration();
				song.setDuration(duration);
				MediaScanner.updateSongDuration(context, song);
			}
			MusicDataManager.getInstance().addPlayRecord(song.getId(), System.currentTimeMillis(), duration);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any load failure, such as an unreadable path, leaves the player unprepared and
			// reports the song through onSongError.
			prepared = false;
			if (playerListener != null) {
				playerListener.onSongError(song);
			}
		}
	}

	public final void setPlayerListener(PlayerListener playListener) {
		this.playerListener = playListener;
	}

	public final void setQueueListener(QueueListener queueListener) {
		queue.setCallback(queueListener);
	}

	@Override
	public final void onFadeInStarted() {
		// Starts playback as the ramp begins, at volume 0 when fading is enabled.
		mediaPlayer.start();
	}

	public final MusicQueue getQueue() {
		return queue;
	}

	public final int getCurrentPosition() {
		if (prepared)
			return mediaPlayer.getCurrentPosition();
		return 0;
	}

	public final void playCurrentSong() {
		playSong(queue.getCurrentSong());
		// When paused, the new song stays loaded but silent until play().
		if (playing)
			volumeFader.fadeIn();
	}

	public final void pausePlayback() {
		if (playing) {
			setPlaying(false);
			// The state flips at once, but the MediaPlayer pauses only when the fade-out finishes,
			// or straight away when fading is off.
			volumeFader.fadeOut();
		}
		progressHandler.removeMessages(0);
	}

	public final void stopPlayback() {
		if (prepared) {
			prepared = false;
			// Rewinds the song, and because prepared is now false, the next play() reloads it
			// through playSong.
			mediaPlayer.seekTo(0);
			if (playing)
				volumeFader.fadeOut();
		}
		setPlaying(false);
		progressHandler.removeMessages(0);
	}

	public final void play() {
		LogUtil.i("MusicPlayer", "start()");
		if (!prepared) {
			if (queue.isEmpty()) {
				// An empty queue is refilled from an empty set, which reloadFromPlaylist may swap
				// for the Local set, before the current song loads.
				queue.setPlaylist(MusicSet.createEmpty(), null);
				playSong(queue.getCurrentSong());
			} else {
				playSong(queue.getCurrentSong());
			}
		}

		// Starts only if loading succeeded, and the first progress tick goes out at once.
		if (prepared) {
			setPlaying(true);
			volumeFader.fadeIn();
			progressHandler.sendEmptyMessage(0);
		}
	}

	public final void togglePlayPause() {
		LogUtil.i("MusicPlayer", "startOrPause()");
		if (playing) {
			pausePlayback();
		} else {
			play();
		}
	}

	public final void release() {
		// Cleared directly, so no play-state callback is sent, and the MediaPlayer cannot be used
		// afterwards.
		playing = false;
		prepared = false;
		released = true;
		mediaPlayer.release();
		progressHandler.removeMessages(0);
		EqualizerManager.getInstance().release();
	}

	public final boolean isPlaying() {
		return playing;
	}

	public final int getAudioSessionId() {
		// Returns 0 when the player throws.
		int sessionId = 0;
		try {
			sessionId = mediaPlayer.getAudioSessionId();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sessionId;
	}

	public final void playNextRandom() {
		LogUtil.i("MusicPlayer", "nextWithRandom()");
		// Also switches the play mode to random and saves it.
		queue.moveToRandom();
		// Loads the new song so that play() skips reloading. If loading failed, play() tries the
		// same song once more.
		playSong(queue.getCurrentSong());
		play();
	}

	public final void playNext() {
		LogUtil.i("MusicPlayer", "next()");
		queue.moveToNext();
		playSong(queue.getCurrentSong());
		play();
	}

	public final void playPrevious() {
		LogUtil.i("MusicPlayer", "previous()");
		queue.moveToPrevious();
		playSong(queue.getCurrentSong());
		play();
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		// advanceByMode returns false only in play-once mode at the end of the list.
		if (queue.advanceByMode()) {
			playCurrentSong();
		} else {
			stopPlayback();
		}
	}

	@Override
	public final boolean onError(MediaPlayer player, int what, int extra) {
		LogUtil.i("MusicPlayer", "onError()");
		// Clearing playing first lets play() report the change again if reloading succeeds.
		setPlaying(false);
		// Resets the player and tries again, loading the song anew; returning false also makes the
		// player call onCompletion.
		player.reset();
		prepared = false;
		play();
		return false;
	}

}
