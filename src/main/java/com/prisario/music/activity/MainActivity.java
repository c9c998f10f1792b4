package com.prisario.music.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.browse.MainFragment;
import com.prisario.music.dialog.CurrentListFragment;
import com.prisario.music.dialog.SleepTimerDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.settings.AppSettings;
import com.superdev.msica.R;

/**
 * Hosts MainFragment and the browse screens on a back stack, a play bar for the current song and a
 * menu panel for the screens no other screen opens.
 */
public final class MainActivity extends Activity implements MusicStateListener, View.OnClickListener {

	// Ad flags read by MainFragment.showRandomAd; the ad services are stand-ins that never have an ad.
	private static boolean popupPending;
	private static boolean interstitialPending;

	private MyApplication app;
	private View menuLayer;
	private ImageView artView;
	private TextView titleView;
	private TextView artistView;
	private Button playButton;

	public static boolean isPopupPending() {
		return popupPending;
	}

	/**
	 * A pending popup is shown once; the stand-in ad service has none, so only the flag is cleared.
	 */
	public static void showPopup() {
		popupPending = false;
	}

	public static boolean isInterstitialPending() {
		return interstitialPending;
	}

	public static void setInterstitialPending(boolean pending) {
		interstitialPending = pending;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		app = (MyApplication) getApplication();
		menuLayer = findViewById(R.id.main_menu_layer);
		artView = (ImageView) findViewById(R.id.play_bar_art);
		titleView = (TextView) findViewById(R.id.play_bar_title);
		artistView = (TextView) findViewById(R.id.play_bar_artist);
		playButton = (Button) findViewById(R.id.play_bar_play);
		findViewById(R.id.play_bar).setOnClickListener(this);
		playButton.setOnClickListener(this);
		findViewById(R.id.play_bar_next).setOnClickListener(this);
		findViewById(R.id.play_bar_list).setOnClickListener(this);
		menuLayer.setOnClickListener(this);
		findViewById(R.id.main_menu_scan).setOnClickListener(this);
		findViewById(R.id.main_menu_sleep).setOnClickListener(this);
		findViewById(R.id.main_menu_exit).setOnClickListener(this);
		// After a recreation the fragment manager restores the screens itself.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.main_fragment_container, new MainFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens only while resumed; updatePlayBar catches up on changes missed while paused.
		app.musicStateListeners.add(this);
		updatePlayBar();
	}

	@Override
	protected void onPause() {
		// Removed before the pause so the list never calls back into a paused activity.
		app.musicStateListeners.remove(this);
		super.onPause();
	}

	public void showFragment(Fragment fragment) {
		// Every screen goes on the back stack, so goBack returns to the one before.
		getFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).addToBackStack(null).commit();
	}

	/**
	 * Back one screen; on the home screen this leaves the activity.
	 */
	public void goBack() {
		FragmentManager manager = getFragmentManager();
		// MainFragment is added without the back stack, so an empty stack means the home screen.
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// An open menu is closed first.
		if (menuLayer.getVisibility() == View.VISIBLE) {
			toggleMenu();
		} else {
			goBack();
		}
	}

	public void toggleMenu() {
		// Only VISIBLE counts as open; any other state toggles to VISIBLE.
		menuLayer.setVisibility(menuLayer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_bar:
			startActivity(new Intent(this, MusicPlayActivity.class));
			break;
		case R.id.play_bar_play:
			// Nothing is redrawn here; the play bar waits for the listener callbacks.
			MusicPlayService.sendAction(this, "music_action_play_pause");
			break;
		case R.id.play_bar_next:
			MusicPlayService.sendAction(this, "music_action_next");
			break;
		case R.id.play_bar_list:
			new CurrentListFragment().show(getFragmentManager(), null);
			break;
		case R.id.main_menu_layer:
			toggleMenu();
			break;
		case R.id.main_menu_scan:
			// The menu is closed first, so it is shut when the user comes back.
			toggleMenu();
			startActivity(new Intent(this, ScanMusicActivity.class));
			break;
		case R.id.main_menu_sleep:
			toggleMenu();
			// The dialog opens with the saved minutes.
			SleepTimerDialog.newInstance(AppSettings.getInstance().getSleepMinutes()).show(getFragmentManager(), null);
			break;
		case R.id.main_menu_exit:
			// Stops playback as well; finish alone only closes the screen.
			MusicPlayService.sendAction(this, "music_action_stop");
			finish();
			break;
		default:
			break;
		}
	}

	private void updatePlayBar() {
		// Used without a null check: the queue must always give a song, even when empty.
		Music song = app.playManager.getQueue().getCurrentSong();
		AlbumArtLoader.showAlbumArt(artView, song);
		titleView.setText(song.getName());
		artistView.setText(song.getArtist());
		playButton.setText(app.playManager.isPlaying() ? R.string.play_bar_pause : R.string.play_bar_play);
	}

	@Override
	public void onMusicListChanged() {
		updatePlayBar();
	}

	@Override
	public void onMusicChanged(Music music) {
		updatePlayBar();
	}

	@Override
	public void onPlayStateChanged() {
		updatePlayBar();
	}

	@Override
	public void onPlaybackStopped() {
		updatePlayBar();
	}

	@Override
	public void onDurationChanged(int duration) {
		// The play bar shows no time.
	}

	@Override
	public void onBufferingChanged(boolean buffering) {
		// Local files only: nothing to show while buffering.
	}

	@Override
	public void onPlayModeChanged() {
		// The play bar shows no mode.
	}
}
