/*
 * Runs MediaScanner.scanLibrary on a new thread when the start button is pressed. The ScanResult
 * is posted back through a Handler to the UI thread, where its four counts are shown. The scanning
 * flag ties the steps together: startScan sets it, and showResult shows the counts only while it
 * is set and then clears it. While the flag is set, back asks for confirmation instead of
 * finishing.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.model.media.MediaScanner;
import com.prisario.music.model.media.ScanResult;
import com.superdev.msica.R;

/**
 * Scans the device's media store into the library and shows what the scan found.
 */
public final class ScanMusicActivity extends Activity implements View.OnClickListener {

	/**
	 * Made on the UI thread, so the results posted to it run there.
	 */
	private final Handler handler = new Handler();
	// Cleared by stopScan, so the result of a scan the user left is ignored.
	boolean scanning;
	private TextView statusView;
	private View progressView;
	private View startButton;
	private TextView totalView;
	private TextView addedView;
	private TextView updatedView;
	private TextView filteredView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_music);
		statusView = (TextView) findViewById(R.id.scan_status);
		progressView = findViewById(R.id.scan_progress);
		startButton = findViewById(R.id.scan_start);
		totalView = (TextView) findViewById(R.id.scan_total);
		addedView = (TextView) findViewById(R.id.scan_added);
		updatedView = (TextView) findViewById(R.id.scan_updated);
		filteredView = (TextView) findViewById(R.id.scan_filtered);
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startScan();
	}

	private void startScan() {
		scanning = true;
		// Disabled so that no second scan starts while one runs; showResult enables it again.
		startButton.setEnabled(false);
		progressView.setVisibility(View.VISIBLE);
		statusView.setText(R.string.scan_running);
		// The scan gets the application context, which stays valid after this activity finishes.
		final Context context = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ScanResult result = MediaScanner.scanLibrary(context, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showResult(result);
					}
				});
			}
		}).start();
	}

	void showResult(ScanResult result) {
		if (!scanning) {
			return;
		}
		// Cleared before the views are updated, so back finishes at once from here on.
		scanning = false;
		startButton.setEnabled(true);
		progressView.setVisibility(View.GONE);
		statusView.setText(R.string.scan_done);
		// Each count goes into its own formatted string; totalCount 120 is passed as 120 to the
		// total string.
		totalView.setText(getString(R.string.scan_total, result.totalCount));
		addedView.setText(getString(R.string.scan_added, result.addedCount));
		updatedView.setText(getString(R.string.scan_updated, result.updatedCount));
		filteredView.setText(getString(R.string.scan_filtered, result.filteredCount));
	}

	@Override
	public void onBackPressed() {
		// A running scan would be left without its result being shown, so the user is asked first.
		if (scanning) {
			// The dialog's OK calls stopScan().
			ConfirmDialog.newInstanceForMode(ConfirmDialog.MODE_INTERRUPT_SCAN).show(getFragmentManager(), null);
		} else {
			finish();
		}
	}

	/**
	 * Leaves while a scan runs: the scan goes on in the background, its result is not shown.
	 */
	public void stopScan() {
		scanning = false;
		// The scan thread is not stopped; its posted result reaches showResult and is ignored.
		finish();
	}
}
