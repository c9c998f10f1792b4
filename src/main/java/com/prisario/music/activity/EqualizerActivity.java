/*
 * Builds one row per equalizer band at run time, and lists the manager's presets in a
 * single-choice list. Each seek bar spans the manager's level range, shifted so that progress
 * starts at zero. Both user moves on a bar and taps on a preset go to EqualizerManager. After
 * either, showPreset rereads the Effect from AppSettings to decide which preset, if any, is
 * checked. Progress that the code itself sets is never written back to the manager, because
 * onProgressChanged acts on the manager only for user moves.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.entity.Effect;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.settings.AppSettings;
import com.superdev.msica.R;

import java.util.ArrayList;

/**
 * The five bands of the current Effect, one seek bar each, and the session equalizer's presets;
 * every change goes through EqualizerManager, which applies and saves it.
 */
public final class EqualizerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {

	private EqualizerManager manager;
	private int minLevel;
	SeekBar[] seekBars;
	TextView[] levelViews;
	ListView presetList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_equalizer);
		manager = EqualizerManager.getInstance();
		// range[0] is the lowest band level and range[1] the highest; progress 0 stands for
		// range[0].
		int[] range = manager.getBandLevelRange();
		minLevel = range[0];
		int count = manager.getNumberOfBands();
		seekBars = new SeekBar[count];
		levelViews = new TextView[count];
		LinearLayout bands = (LinearLayout) findViewById(R.id.equalizer_bands);
		LayoutInflater inflater = getLayoutInflater();
		for (int band = 0; band < count; band++) {
			View row = inflater.inflate(R.layout.activity_equalizer_band, bands, false);
			((TextView) row.findViewById(R.id.equalizer_band_freq)).setText(formatFrequency(manager.getCenterFreq(band)));
			seekBars[band] = (SeekBar) row.findViewById(R.id.equalizer_band_seek);
			// Progress runs from 0 to the width of the range. With levels -1500 to 1500 the bar
			// goes from 0 to 3000, and progress 1500 is level 0.
			seekBars[band].setMax(range[1] - range[0]);
			// the tag tells the listener which band moved
			seekBars[band].setTag(band);
			levelViews[band] = (TextView) row.findViewById(R.id.equalizer_band_level);
			bands.addView(row);
		}
		showLevels();
		// The listeners are attached only after showLevels has filled the bars, so the first fill
		// reports nothing to the manager.
		for (SeekBar seekBar : seekBars) {
			seekBar.setOnSeekBarChangeListener(this);
		}

		ArrayList<String> presets = new ArrayList<String>();
		for (int i = 0; i < manager.getNumberOfPresets(); i++) {
			presets.add(manager.getPresetName(i));
		}
		presetList = (ListView) findViewById(R.id.equalizer_presets);
		presetList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		presetList.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_equalizer_preset, presets));
		presetList.setOnItemClickListener(this);
		showPreset();

		findViewById(R.id.equalizer_back).setOnClickListener(this);
	}

	private void showLevels() {
		for (int band = 0; band < seekBars.length; band++) {
			int level = manager.getBandLevel(band);
			seekBars[band].setProgress(level - minLevel);
			levelViews[band].setText(formatLevel(level));
		}
	}

	/**
	 * Checks the preset the saved Effect came from; a hand-set Effect checks none.
	 */
	private void showPreset() {
		Effect effect = AppSettings.getInstance().getEffect();
		// The Effect's id doubles as a list position, so it is checked against the list size
		// before use.
		if (effect.name != null && effect.name.length() > 0 && effect.id >= 0 && effect.id < presetList.getCount()) {
			presetList.setItemChecked(effect.id, true);
		} else if (presetList.getCheckedItemPosition() != ListView.INVALID_POSITION) {
			presetList.setItemChecked(presetList.getCheckedItemPosition(), false);
		}
	}

	private String formatFrequency(int milliHertz) {
		int hertz = milliHertz / 1000;
		// Frequencies arrive in millihertz. 60000 gives 60, passed to the Hz string. 14000000
		// gives 14000 hertz, passed as 14.0 to the kHz string.
		return hertz < 1000 ? getString(R.string.equalizer_freq_hz, hertz) : getString(R.string.equalizer_freq_khz, hertz / 1000f);
	}

	private String formatLevel(int milliBels) {
		// Divides by 100 before formatting, so -300 is passed to the string as -3.0.
		return getString(R.string.equalizer_level, milliBels / 100f);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int band = (Integer) seekBar.getTag();
		// Undoes the offset applied in showLevels: progress 0 is minLevel.
		int level = minLevel + progress;
		levelViews[band].setText(formatLevel(level));
		// progress set by showLevels is already applied
		if (fromUser) {
			manager.setBandLevel(band, level);
			// A hand move can take the levels away from the preset, so the checked row is
			// recomputed from the Effect after the change.
			showPreset();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		manager.usePreset(position);
		// A preset changes every band at once, so all bars are redrawn. Those progress changes
		// arrive with fromUser false and are not sent back to the manager.
		showLevels();
		showPreset();
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this click listener.
		finish();
	}
}
