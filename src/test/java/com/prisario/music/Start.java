package com.prisario.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prisario.music.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the media store holds the audio files of -Dmusic.dir (or three
 * WAV files written under target/), the launcher activity runs and leads to the home screen, whose
 * texts are printed and whose picture is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws IOException {
		Host.setUp();
		String dir = System.getProperty("music.dir");
		File music;
		// A value starting with $ counts as no value, like an unresolved placeholder.
		if (dir == null || dir.isEmpty() || dir.startsWith("$")) {
			// Relative to the working directory.
			music = new File("target/start-music").getAbsoluteFile();
			Host.writeWav(music, "morning.wav", "Morning", "Anna", "First Light", 3000);
			Host.writeWav(music, "evening.wav", "Evening", "Anna", "First Light", 4000);
			Host.writeWav(music, "river.wav", "River", "Ben", "Water", 5000);
		} else {
			music = new File(dir).getAbsoluteFile();
		}
		// The folder goes into the media store before launch, so the home screen sees it.
		MediaStoreProvider.addFolder(Host.app(), music);

		MainActivity home = Host.launch();
		System.out.println("Home screen:");
		for (String text : Host.texts(home)) {
			System.out.println("  " + text);
		}
		System.out.println("Picture: " + save(home.getWindow().getDecorView(), "home"));
	}

	static File save(View view, String name) throws IOException {
		// The view must be laid out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
