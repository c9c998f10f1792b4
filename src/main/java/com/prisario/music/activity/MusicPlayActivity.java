/*
 * Shows the current song from the play manager's queue: its title, artist, time and duration, a
 * favourite toggle, and play, previous, next and mode buttons. Those buttons send actions to
 * MusicPlayService instead of calling the player. The activity is in the application's listener
 * set from onResume to onPause. Most playback events go through updateControls, which rereads the
 * whole state; duration and progress reports touch only the seek bar and the time texts. A cover
 * pager and a play-queue fragment share the screen with one visible at a time, and which one is
 * visible survives recreation through the saved state.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lb.library.TimeUtil;
import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.MusicPlayPagerFragment;
import com.prisario.music.activity.browse.PlayQueueFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.model.playback.PlayMode;
import com.prisario.music.model.playback.PlayerListener;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.ActionIntents;
import com.superdev.msica.R;

/**
 * The player: the cover pager or the play queue, the song's time on a seek bar, and the controls.
 */
public final class MusicPlayActivity extends Activity implements MusicStateListener, PlayerListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private MyApplication app;
	private MusicPlayPagerFragment pagerFragment;
	private View pagerContainer;
	private View queueContainer;
	private Button queueButton;
	private TextView titleView;
	private TextView artistView;
	private TextView timeView;
	private TextView durationView;
	private SeekBar seekBar;
	private Button playButton;
	private ImageButton modeButton;
	private ImageButton favouriteButton;
	/**
	 * Mirrors what the favourite button shows, so a tap can flip it without asking the library.
	 */
	private boolean favourite;
	// Set while the user drags the seek bar, so progress reports do not move it under the finger.
	private boolean seeking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		app = (MyApplication) getApplication();
		pagerContainer = findViewById(R.id.music_play_pager_container);
		queueContainer = findViewById(R.id.music_play_queue_container);
		queueButton = (Button) findViewById(R.id.music_play_toggle_queue);
		titleView = (TextView) findViewById(R.id.music_play_title);
		artistView = (TextView) findViewById(R.id.music_play_artist);
		timeView = (TextView) findViewById(R.id.music_play_time);
		durationView = (TextView) findViewById(R.id.music_play_duration);
		seekBar = (SeekBar) findViewById(R.id.music_play_seekbar);
		playButton = (Button) findViewById(R.id.music_play_play);
		modeButton = (ImageButton) findViewById(R.id.music_play_mode);
		favouriteButton = (ImageButton) findViewById(R.id.music_play_favourite);
		findViewById(R.id.music_play_back).setOnClickListener(this);
		queueButton.setOnClickListener(this);
		findViewById(R.id.music_play_previous).setOnClickListener(this);
		playButton.setOnClickListener(this);
		findViewById(R.id.music_play_next).setOnClickListener(this);
		modeButton.setOnClickListener(this);
		favouriteButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		// Fragments are added only on a fresh start. After a recreation the fragment manager
		// restores them, and the pager is looked up by its container.
		if (savedInstanceState == null) {
			pagerFragment = new MusicPlayPagerFragment();
			getFragmentManager().beginTransaction()
					.add(R.id.music_play_pager_container, pagerFragment)
					.add(R.id.music_play_queue_container, new PlayQueueFragment())
					.commit();
		} else {
			pagerFragment = (MusicPlayPagerFragment) getFragmentManager().findFragmentById(R.id.music_play_pager_container);
			showQueue(savedInstanceState.getBoolean("showQueue", false));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.musicStateListeners.add(this);
		// The pager learns the current song only from onSongChanged, and reads it on every progress
		// report: it is told the song before the first report comes.
		if (pagerFragment.getView() != null) {
			// Done before updateControls, whose onProgress call comes next.
			pagerFragment.onMusicChanged(app.playManager.getQueue().getCurrentSong());
		}
		updateControls();
	}

	@Override
	protected void onPause() {
		app.musicStateListeners.remove(this);
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored as a flag so that onCreate can bring back the same view, queue or cover.
		outState.putBoolean("showQueue", queueContainer.getVisibility() == View.VISIBLE);
	}

	private void showQueue(boolean show) {
		// The two containers are set opposite each other, and the button is labelled with the view
		// it switches to.
		queueContainer.setVisibility(show ? View.VISIBLE : View.GONE);
		pagerContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		queueButton.setText(show ? R.string.music_play_show_cover : R.string.music_play_show_queue);
	}

	private void updateControls() {
		MusicQueue queue = app.playManager.getQueue();
		Music song = queue.getCurrentSong();
		titleView.setText(song.getName());
		artistView.setText(song.getArtist());
		playButton.setText(app.playManager.isPlaying() ? R.string.play_bar_pause : R.string.play_bar_play);
		PlayMode mode = queue.getPlayMode();
		modeButton.setImageResource(mode.getModeIcon());
		modeButton.setContentDescription(getString(mode.getModeTitle()));
		// Favourite means the song is in the list for MusicSet 1. That list is fetched and
		// searched on every update.
		showFavourite(MusicDataManager.getInstance().getMusicList(new MusicSet(1)).contains(song));
		// The duration is 0 until the player has read it (onDurationChanged).
		if (song.getDuration() > 0) {
			setDuration(song.getDuration());
		}
		// Places the seek bar at once instead of waiting for the next progress report; during a
		// drag onProgress leaves the bar alone.
		onProgress(app.playManager.getCurrentPosition());
	}

	private void showFavourite(boolean favourite) {
		this.favourite = favourite;
		favouriteButton.setImageResource(favourite ? R.drawable.widget_favourite_selected : R.drawable.widget_favourite_unselected);
		favouriteButton.setContentDescription(getString(favourite ? R.string.music_play_favourite_remove : R.string.music_play_favourite_add));
	}

	private void setDuration(int duration) {
		// Seek bar units are milliseconds, so progress maps straight to a seek position: a max of
		// 65000 shows as 1:05.
		seekBar.setMax(duration);
		durationView.setText(TimeUtil.formatTime(duration));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_play_back:
			finish();
			break;
		case R.id.music_play_toggle_queue:
			// Switches to whichever container is hidden now.
			showQueue(queueContainer.getVisibility() != View.VISIBLE);
			break;
		case R.id.music_play_previous:
			MusicPlayService.sendAction(this, "music_action_previous");
			break;
		case R.id.music_play_play:
			MusicPlayService.sendAction(this, "music_action_play_pause");
			break;
		case R.id.music_play_next:
			MusicPlayService.sendAction(this, "music_action_next");
			break;
		case R.id.music_play_mode:
			// The new mode appears when the service's change comes back through onPlayModeChanged
			// and updateControls.
			MusicPlayService.sendAction(this, "opraton_action_change_mode");
			break;
		case R.id.music_play_favourite:
			// The intent carries the current song, so the service knows which song to move.
			startService(ActionIntents.createMusicIntent(this, "opraton_action_change_favourite",
					app.playManager.getQueue().getCurrentSong()));
			// The service moves the song in or out of favourites and reports no event for it.
			showFavourite(!favourite);
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			// Only drags update the time text here; onProgress sets the bar and the text together
			// for playback reports.
			timeView.setText(TimeUtil.formatTime(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// From here until release, onProgress stops moving the bar and time.
		seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		seeking = false;
		// A seek is sent once, on release, with the progress in milliseconds. Clearing seeking
		// lets the next report move the bar again.
		app.playManager.seek(bar.getProgress());
	}

	@Override
	public void onProgress(int position) {
		// While the user drags, reports are dropped, not queued; the bar resumes from the next
		// report after release.
		if (!seeking) {
			seekBar.setProgress(position);
			timeView.setText(TimeUtil.formatTime(position));
		}
	}

	@Override
	public void onSongError(Music song) {
		// Rereads everything, as the other playback events do.
		updateControls();
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		// The boolean from PlayerListener is not used; updateControls asks the play manager
		// whether it is playing.
		updateControls();
	}

	@Override
	public void onMusicListChanged() {
		updateControls();
	}

	@Override
	public void onMusicChanged(Music music) {
		updateControls();
	}

	@Override
	public void onPlayStateChanged() {
		updateControls();
	}

	@Override
	public void onPlaybackStopped() {
		updateControls();
	}

	@Override
	public void onDurationChanged(int duration) {
		// The player's duration serves when the song carries none.
		if (app.playManager.getQueue().getCurrentSong().getDuration() <= 0) {
			// Sets both the seek bar's max and the duration text.
			setDuration(duration);
		}
	}

	@Override
	public void onBufferingChanged(boolean buffering) {
		// Local files only: nothing to show while buffering.
	}

	@Override
	public void onPlayModeChanged() {
		// Refreshes the mode icon and its description along with the rest.
		updateControls();
	}
}
