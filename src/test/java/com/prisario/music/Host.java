package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.service.MusicPlayService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, as Android would do it: the device's media store, a media player that knows how
 * long a file plays, and started services handed to the one running service.
 */
final class Host {

	/**
	 * Kept across runServices calls so later intents reach the same instance; setUp clears it.
	 */
	private static MusicPlayService service;
	/**
	 * Keeps rising across tests; it is never reset.
	 */
	private static int startId;

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Registers the media store and lets MediaPlayer play any file whose header tells its length.
	 */
	static void setUp() {
		service = null;
		// Under the "media" authority, MediaStore uris reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			int duration = MediaStoreProvider.readDuration(new File(pathOf(dataSource)));
			// A file with no readable duration gets no media info.
			return duration > 0 ? new ShadowMediaPlayer.MediaInfo(duration, 0) : null;
		});
	}

	private static String pathOf(DataSource dataSource) {
		try {
			// Robolectric keeps the path in DataSource's private "dataSource" field, so this
			// depends on that name.
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			return (String) field.get(dataSource);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Writes a silent 8 kHz mono WAV of the given length with its title, artist and album tags.
	 */
	static File writeWav(File dir, String fileName, String title, String artist, String album, int ms)
			throws IOException {
		dir.mkdirs();
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write("INFO".getBytes(StandardCharsets.US_ASCII));
		tag(info, "INAM", title);
		tag(info, "IART", artist);
		tag(info, "IPRD", album);
		// 8000 one-byte samples a second is 8 bytes per ms, so 1000 ms gives 8000 data bytes.
		int dataSize = ms * 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("WAVE".getBytes(StandardCharsets.US_ASCII));
		out.write("fmt ".getBytes(StandardCharsets.US_ASCII));
		// A PCM fmt chunk body is 16 bytes.
		int32(out, 16);
		// Format 1 (PCM) and 1 channel, each a little-endian 16-bit value.
		out.write(new byte[] { 1, 0, 1, 0 });
		int32(out, 8000);
		// Byte rate: 8000 samples × 1 channel × 1 byte.
		int32(out, 8000);
		// Block align 1 byte, 8 bits per sample.
		out.write(new byte[] { 1, 0, 8, 0 });
		out.write("LIST".getBytes(StandardCharsets.US_ASCII));
		// The LIST size counts the "INFO" word and every tag.
		int32(out, info.size());
		info.writeTo(out);
		out.write("data".getBytes(StandardCharsets.US_ASCII));
		int32(out, dataSize);
		byte[] silence = new byte[dataSize];
		// 8-bit PCM is unsigned, so 128 is the zero line and the file is silent.
		java.util.Arrays.fill(silence, (byte) 128);
		out.write(silence);
		File file = new File(dir, fileName);
		try (FileOutputStream file_out = new FileOutputStream(file)) {
			file_out.write("RIFF".getBytes(StandardCharsets.US_ASCII));
			ByteArrayOutputStream size = new ByteArrayOutputStream();
			// The RIFF size counts everything after this field, from "WAVE" on.
			int32(size, out.size());
			size.writeTo(file_out);
			out.writeTo(file_out);
		}
		return file;
	}

	private static void tag(ByteArrayOutputStream out, String id, String value) throws IOException {
		// Null-terminated; an odd length gets one pad byte after the text so the next tag starts
		// on an even offset. The size field leaves the pad out.
		byte[] text = (value + "\0").getBytes(StandardCharsets.UTF_8);
		out.write(id.getBytes(StandardCharsets.US_ASCII));
		int32(out, text.length);
		out.write(text);
		if ((text.length & 1) == 1) {
			out.write(0);
		}
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		// Little-endian; ByteArrayOutputStream.write keeps only the low 8 bits of each shift.
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
	}

	/**
	 * Hands every recorded startService intent to the one service, creating it on first use, and
	 * runs what that posts on the main thread.
	 */
	static MusicPlayService runServices() {
		Intent intent;
		// Runs pending main-thread work first so the services it starts are recorded.
		idle();
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (service == null) {
				// Built from the first intent with only onCreate; every intent, the first too,
				// then goes through onStartCommand.
				service = Robolectric.buildService(MusicPlayService.class, intent).create().get();
			}
			service.onStartCommand(intent, 0, ++startId);
			idle();
		}
		return service;
	}

	/**
	 * Runs the launcher as Android would and follows it to the home screen.
	 */
	static MainActivity launch() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent main = null;
		// Up to 500 rounds of about 20 ms, roughly 10 s, for the welcome screen to start the next
		// activity. main stays null if it never does.
		for (int i = 0; i < 500 && main == null; i++) {
			settle(20);
			main = shadowOf(app()).getNextStartedActivity();
		}
		MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Delivers the services the home screen started while it was created.
		runServices();
		settle(100);
		return home;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets background threads finish their work and post it to the main thread.
	 */
	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				// A real sleep lets background threads run, since the main looper runs only on
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the last idle.
				return;
			}
		}
		idle();
	}

	/**
	 * The texts a person sees on the activity, in the order of the view tree.
	 */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden subtree, whether INVISIBLE or GONE, is skipped as a whole.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
