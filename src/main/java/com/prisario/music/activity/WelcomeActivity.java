package com.prisario.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.prisario.music.model.media.MediaScanner;
import com.prisario.music.model.media.MusicDataManager;
import com.superdev.msica.R;

/**
 * Launcher splash: on the first run (empty library) imports the device's music, then opens MainActivity.
 */
public final class WelcomeActivity extends Activity {

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		final Context context = getApplicationContext();
		// The import reads the whole media store, so it runs off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only an empty library is imported; later starts go straight on.
				if (MusicDataManager.getInstance().getCount(-1) == 0) {
					MediaScanner.refreshLibrary(context);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						openMain();
					}
				});
			}
		}).start();
	}

	void openMain() {
		// Left with back during the import: the home screen is not opened behind the user's back.
		if (isFinishing()) {
			return;
		}
		startActivity(new Intent(this, MainActivity.class));
		// Finished so back from MainActivity does not return to the splash.
		finish();
	}
}
