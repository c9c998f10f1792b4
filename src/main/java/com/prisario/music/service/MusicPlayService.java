/*
 * Runs as a started service. It takes action intents, built by the static helpers here, by
 * MediaButtonReceiver and through ActionIntents, and applies each one to the application's shared
 * queue and player. It also listens to that player and queue and passes each event on to the
 * registered screens, the three widgets, the notification and the lock-screen RemoteControlClient.
 * The sleep timer and error skipping run as tasks on a main-looper handler and are removed in
 * onDestroy. onCreate attaches the listeners and onDestroy detaches them, so the player stops
 * calling a destroyed service.
 */
package com.prisario.music.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.media.MusicDataManager;
import com.prisario.music.model.playback.AudioController;
import com.prisario.music.model.playback.HeadsetPlugMonitor;
import com.prisario.music.model.playback.MusicNotification;
import com.prisario.music.model.playback.MusicPlayer;
import com.prisario.music.model.playback.MusicQueue;
import com.prisario.music.model.playback.PlayerListener;
import com.prisario.music.model.playback.QueueListener;
import com.prisario.music.settings.AppSettings;
import com.prisario.music.util.ActionIntents;
import com.prisario.music.widget.Widget2x2Transparent;
import com.prisario.music.widget.Widget4x1Transparent;
import com.prisario.music.widget.Widget4x1White;
import com.superdev.msica.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app's one MusicPlayer from intents, and passes its events on to the screens, the
 * notification, the widgets and the lock-screen controls.
 */
public final class MusicPlayService extends Service implements PlayerListener, QueueListener {

	private static final int NOTIFICATION_ID = 1;

	private MyApplication app;
	private MusicPlayer player;
	private MusicQueue queue;
	private MusicNotification musicNotification;
	private NotificationManager notificationManager;
	private boolean notificationShown;
	private HeadsetPlugMonitor headsetMonitor;
	private RemoteControlClient remoteClient;
	private Handler handler;
	/**
	 * Songs that failed one after another; reset once a song loads.
	 */
	private int errorCount;
	/**
	 * True from the first error report until skipTask runs, so repeated reports of one failure are
	 * ignored.
	 */
	private boolean skipPending;

	/**
	 * Runs when the sleep timer fires: it clears the stored end time and stops playback.
	 */
	private final Runnable sleepTask = new Runnable() {
		@Override
		public void run() {
			AppSettings.getInstance().setSleepEndTime(0L);
			player.stopPlayback();
		}
	};

	private final Runnable skipTask = new Runnable() {
		@Override
		public void run() {
			skipPending = false;
			// For example, with three songs and every one failing, the first two failures make
			// errorCount 1 and 2 and skip on. The third makes it 3, which is not below 3, so
			// playback stops. A one-song queue stops at its first failure.
			errorCount++;
			// Every song may fail; after one failure per song in the queue playback stops.
			if (queue.getSize() > 1 && errorCount < queue.getSize()) {
				player.playNext();
				// prepared after playNext means the next song loaded, which ends the run of
				// failures.
				if (player.prepared) {
					errorCount = 0;
				}
			} else {
				errorCount = 0;
				player.stopPlayback();
			}
		}
	};

	/**
	 * Like the helpers below, this only builds an intent and starts the service; handleAction does
	 * the work later on the main thread.
	 */
	public static void play(Context context, MusicSet set, Music music) {
		Intent intent = ActionIntents.createIntent(context, "music_action_play");
		intent.putExtra("set", set);
		intent.putExtra("music", music);
		context.startService(intent);
	}

	public static void playAt(Context context, int index) {
		context.startService(ActionIntents.createIntent(context, "music_action_play_at").putExtra("index", index));
	}

	public static void enqueue(Context context, MusicSet set) {
		context.startService(ActionIntents.createIntent(context, "music_action_enqueue").putExtra("set", set));
	}

	public static void moveSong(Context context, int from, int to) {
		Intent intent = ActionIntents.createIntent(context, "music_action_move");
		intent.putExtra("from", from);
		intent.putExtra("to", to);
		context.startService(intent);
	}

	public static void removeMusic(Context context, Music music) {
		context.startService(ActionIntents.createIntent(context, "music_action_remove").putExtra("music", music));
	}

	/**
	 * The list is copied into an ArrayList because the extra must be Serializable, which the List
	 * type is not.
	 */
	public static void removeMusics(Context context, List<Music> songs) {
		context.startService(ActionIntents.createIntent(context, "music_action_remove_list").putExtra("musics",
				new ArrayList<Music>(songs)));
	}

	public static void updateMusic(Context context, Music music) {
		context.startService(ActionIntents.createIntent(context, "music_action_update").putExtra("music", music));
	}

	public static void refreshList(Context context) {
		context.startService(ActionIntents.createIntent(context, "music_action_refresh"));
	}

	public static void sendAction(Context context, String action) {
		context.startService(ActionIntents.createIntent(context, action));
	}

	public static void sendIntAction(Context context, String action, int value) {
		context.startService(ActionIntents.createIntent(context, action).putExtra("value", value));
	}

	public static void syncMusicList(Context context, List<Music> songs) {
		context.startService(ActionIntents.createIntent(context, "music_action_sync").putExtra("musics",
				new ArrayList<Music>(songs)));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; clients reach the service only through start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here and cleared at the end of onDestroy, so it marks the service's lifetime.
		MyApplication.serviceStarted = true;
		app = (MyApplication) getApplication();
		player = app.playManager;
		queue = player.getQueue();
		// From here on the player reports through this service, and queue events come through the
		// same object.
		player.setPlayerListener(this);
		player.setQueueListener(this);
		handler = new Handler(Looper.getMainLooper());
		musicNotification = new MusicNotification(this);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		headsetMonitor = new HeadsetPlugMonitor();
		headsetMonitor.register(this);
		AudioController.getInstance().registerMediaButton();
		// Lock-screen controls send their keys to MediaButtonReceiver.
		Intent mediaButton = new Intent(Intent.ACTION_MEDIA_BUTTON);
		mediaButton.setComponent(new ComponentName(this, MediaButtonReceiver.class));
		// The PendingIntent names MediaButtonReceiver, so lock-screen keys take the same path as
		// headset keys.
		remoteClient = new RemoteControlClient(PendingIntent.getBroadcast(this, 0, mediaButton, 0));
		remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
				| RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
				| RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
				| RemoteControlClient.FLAG_KEY_MEDIA_STOP);
		AudioController.getInstance().registerRemoteClient(remoteClient);
		// Fills the lock-screen metadata right away from whatever song the queue holds.
		updateRemoteClient(queue.getCurrentSong());
	}

	@Override
	public void onDestroy() {
		// Drops pending sleep and skip tasks so they cannot reach the player after the service is
		// gone.
		handler.removeCallbacks(sleepTask);
		handler.removeCallbacks(skipTask);
		player.setPlayerListener(null);
		player.setQueueListener(null);
		headsetMonitor.unregister(this);
		AudioController.getInstance().unregisterMediaButton();
		AudioController.getInstance().unregisterRemoteClient(remoteClient);
		removeNotification();
		MyApplication.serviceStarted = false;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart brings no intent.
		if (intent != null && intent.getAction() != null) {
			handleAction(intent.getAction(), intent);
		}
		// START_STICKY lets the system recreate the service after killing it.
		return START_STICKY;
	}

	private void handleAction(String action, Intent intent) {
		if ("music_action_play".equals(action)) {
			queue.setPlaylist((MusicSet) intent.getSerializableExtra("set"), (Music) intent.getSerializableExtra("music"));
			// Starts over even when the song was already the current one.
			player.playSong(queue.getCurrentSong());
			player.play();
		} else if ("music_action_play_at".equals(action)) {
			// Selects the queue index directly; the song then loads and starts from the beginning.
			queue.setCurrentIndex(intent.getIntExtra("index", 0));
			queue.notifyCurrentSong();
			player.playSong(queue.getCurrentSong());
			player.play();
		} else if ("music_action_enqueue".equals(action)) {
			queue.addFromPlaylist((MusicSet) intent.getSerializableExtra("set"));
			onQueueChanged();
		} else if ("music_action_move".equals(action)) {
			// The dragged song moves to its drop row, one swap a step, so the ones between shift by one.
			int from = intent.getIntExtra("from", 0), to = intent.getIntExtra("to", 0);
			// For example, moving from 1 to 4 swaps 1-2, 2-3 and 3-4, and moving from 4 to 1 swaps
			// 4-3, 3-2 and 2-1. Equal indexes do nothing.
			for (int step = from < to ? 1 : -1; from != to; from += step) {
				queue.swapSongs(from, from + step);
			}
			// Only the application's listeners are told here; onQueueChanged is not called.
			app.notifyDataChanged();
		} else if ("music_action_remove".equals(action)) {
			// removeSong's result is false when the queue was emptied, so that case is checked apart.
			if (queue.removeSong((Music) intent.getSerializableExtra("music")) || queue.isEmpty()) {
				followCurrentSong();
			}
		} else if ("music_action_remove_list".equals(action)) {
			if (queue.removeSongs(getMusicList(intent))) {
				followCurrentSong();
			}
		} else if ("music_action_update".equals(action)) {
			queue.updateSong((Music) intent.getSerializableExtra("music"));
		} else if ("music_action_refresh".equals(action)) {
			if (queue.reloadFromPlaylist()) {
				followCurrentSong();
			}
			onQueueChanged();
		} else if ("music_action_sync".equals(action)) {
			Music current = queue.getCurrentSong();
			ArrayList<Music> songs = getMusicList(intent);
			queue.retainSongs(songs);
			// The current song is looked up with contains on the new list. If it is no longer
			// there, playback follows the queue's new current song.
			if (!songs.contains(current)) {
				followCurrentSong();
			}
		} else if ("music_action_play_pause".equals(action)) {
			player.togglePlayPause();
		} else if ("music_action_pause".equals(action)) {
			player.pausePlayback();
		} else if ("music_action_start".equals(action)) {
			player.play();
		} else if ("music_action_stop".equals(action)) {
			player.stopPlayback();
			// Removes the notification and stops the service after playback stops, so this action
			// ends the service.
			removeNotification();
			stopSelf();
		} else if ("music_action_next".equals(action)) {
			player.playNext();
		} else if ("music_action_previous".equals(action)) {
			player.playPrevious();
		} else if ("music_action_next_with_random".equals(action)) {
			player.playNextRandom();
		} else if ("music_action_clear".equals(action)) {
			queue.clearSongs();
			player.stopPlayback();
		} else if ("opraton_action_change_mode".equals(action)) {
			// Screens are told first, then the widgets redraw with the new mode icon.
			queue.getPlayMode().nextMode();
			for (MusicStateListener listener : app.getListeners()) {
				listener.onPlayModeChanged();
			}
			updateWidgets();
		} else if ("opraton_action_change_favourite".equals(action)) {
			Music music = (Music) intent.getSerializableExtra("music");
			// Without a song extra, the current song is toggled.
			toggleFavourite(music != null ? music : queue.getCurrentSong());
		} else if ("opraton_action_sleep".equals(action)) {
			int minutes = intent.getIntExtra("value", 0);
			handler.removeCallbacks(sleepTask);
			// A value of 0 or less cancels the timer: the pending task is already removed and the
			// stored end time is cleared. For example, 15 posts sleepTask to run 900000 ms later.
			if (minutes > 0) {
				handler.postDelayed(sleepTask, minutes * 60000L);
			} else {
				AppSettings.getInstance().setSleepEndTime(0L);
			}
		} else if ("opraton_action_update_widget".equals(action)) {
			updateWidgets();
		} else if ("opraton_action_update_music".equals(action)) {
			// Runs the song-changed updates again for the current song.
			onSongChanged(queue.getCurrentSong());
		}
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<Music> getMusicList(Intent intent) {
		// Unchecked cast of the ArrayList put there by removeMusics or syncMusicList; it is null
		// if the extra is missing.
		return (ArrayList<Music>) intent.getSerializableExtra("musics");
	}

	/**
	 * The loaded song left the queue: a playing player moves to the new current song, a paused one
	 * unloads so the next start loads it; an empty queue stops.
	 */
	private void followCurrentSong() {
		if (!queue.isEmpty() && player.isPlaying()) {
			player.playSong(queue.getCurrentSong());
			player.play();
		} else {
			player.stopPlayback();
		}
	}

	private void toggleFavourite(Music song) {
		// The placeholder song of an empty queue is no library song.
		if (song.getId() <= 0) {
			return;
		}
		ArrayList<Music> songs = new ArrayList<Music>();
		songs.add(song);
		// Favourite state comes from the stored Favourites list (playlist 1), which is loaded in
		// full on each call.
		if (isFavourite(song)) {
			MusicDataManager.getInstance().removeMusicFromPlaylist(songs, 1);
		} else {
			MusicDataManager.getInstance().addMusicToPlaylist(songs, 1);
		}
		updateWidgets();
		MusicSet currentSet = queue.getPlaylist();
		// When the queue is playing Favourites, it reloads so the toggled song joins or leaves it.
		// A true result from reloadFromPlaylist makes playback follow, as in the refresh action.
		if (currentSet != null && currentSet.getId() == 1) {
			if (queue.reloadFromPlaylist()) {
				followCurrentSong();
			}
			onQueueChanged();
		}
	}

	private static boolean isFavourite(Music song) {
		// An id of 0 or below is never a favourite, which also covers the empty queue's
		// placeholder song.
		return song.getId() > 0 && MusicDataManager.getInstance().getMusicList(new MusicSet(1)).contains(song);
	}

	private void updateWidgets() {
		Music song = queue.getCurrentSong();
		boolean playing = player.isPlaying();
		// Each widget update runs the Favourites query through isFavourite.
		boolean favourite = isFavourite(song);
		int modeIcon = queue.getPlayMode().getWidgetModeIcon();
		Widget2x2Transparent.updateWidget(this, song, playing);
		Widget4x1Transparent.updateWidget(this, song, playing, favourite, modeIcon);
		Widget4x1White.updateWidget(this, song, playing, favourite, modeIcon);
	}

	/**
	 * Foreground with the notification while playing; paused, the notification stays but the service
	 * may be stopped. Nothing is shown before the first play.
	 */
	private void updateNotification() {
		boolean playing = player.isPlaying();
		if (!playing && !notificationShown) {
			return;
		}
		Notification notification = musicNotification.createNotification(queue.getCurrentSong(), playing);
		if (playing) {
			// startForeground while playing keeps the system from treating the service as idle
			// while music runs.
			startForeground(NOTIFICATION_ID, notification);
		} else {
			// stopForeground(false) leaves the notification up, and notify redraws it in the
			// paused state.
			stopForeground(false);
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
		notificationShown = true;
	}

	private void removeNotification() {
		// stopForeground(true) removes the foreground notification, and cancel clears the one
		// posted by notify while paused.
		stopForeground(true);
		notificationManager.cancel(NOTIFICATION_ID);
		notificationShown = false;
	}

	private void updateRemoteClient(Music song) {
		// editMetadata(true) starts from empty, so fields of the previous song do not carry over.
		remoteClient.editMetadata(true)
				.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getName())
				.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getArtist())
				.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.getAlbum())
				.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, song.getDuration())
				.apply();
	}

	@Override
	public void onSongChanged(Music song) {
		for (MusicStateListener listener : app.getListeners()) {
			listener.onMusicChanged(song);
			// Each listener gets the new song and then its duration.
			listener.onDurationChanged(song.getDuration());
		}
		updateNotification();
		updateWidgets();
		updateRemoteClient(song);
	}

	@Override
	public void onQueueChanged() {
		for (MusicStateListener listener : app.getListeners()) {
			listener.onMusicListChanged();
		}
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		for (MusicStateListener listener : app.getListeners()) {
			listener.onPlayStateChanged();
			// onPlaybackStopped fires on every change to not playing, pause included.
			if (!playing) {
				listener.onPlaybackStopped();
			}
		}
		updateNotification();
		updateWidgets();
		// Any state other than playing shows on the lock screen as paused.
		remoteClient.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
	}

	@Override
	public void onProgress(int position) {
		// Progress goes to the application, not to each listener from here.
		app.notifyProgress(position);
	}

	@Override
	public void onSongError(Music song) {
		// One failed start reports the song twice (playSong, then play loads it again): one skip
		// per failure, run after the current call has returned.
		if (skipPending) {
			return;
		}
		skipPending = true;
		// The toast names the failing song through the service_play_error string.
		Toast.makeText(this, getString(R.string.service_play_error, song.getName()), Toast.LENGTH_SHORT).show();
		handler.post(skipTask);
	}
}
