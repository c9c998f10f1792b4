package com.prisario.music.model.equalizer;

import android.content.Context;
import android.media.audiofx.Equalizer;

import com.lb.library.LogUtil;
import com.prisario.music.entity.Effect;
import com.prisario.music.settings.AppSettings;

/**
 * The equalizer on the player's audio session. The saved Effect's five bands (millibels) are
 * applied to bands 0..4; without a working equalizer only the saved Effect changes.
 */
public final class EqualizerManager {

	public static final int BAND_COUNT = 5;
	/** Used when the equalizer reports no range: the usual +-15 dB. */
	private static final int[] DEFAULT_RANGE = { -1500, 1500 };
	/** Used when the equalizer reports no centre frequency (milliHertz). */
	private static final int[] DEFAULT_FREQUENCIES = { 60000, 230000, 910000, 3600000, 14000000 };

	private static EqualizerManager instance;
	private Equalizer equalizer;

	public static EqualizerManager getInstance() {
		if (instance == null) {
			instance = new EqualizerManager();
		}
		return instance;
	}

	public void init(Context context, int sessionId) {
		// Any earlier equalizer is released first, so init may be called again for a new session.
		release();
		try {
			// The constructor throws when the device or session has no equalizer; the catch below
			// handles that.
			equalizer = new Equalizer(0, sessionId);
			equalizer.setEnabled(true);
			Effect effect = AppSettings.getInstance().getEffect();
			for (int band = 0; band < BAND_COUNT; band++) {
				// Bands the device lacks are skipped by apply, and their saved level is kept.
				apply(band, getLevel(effect, band));
			}
		} catch (RuntimeException e) {
			// no equalizer on this device or session: the saved Effect is kept as it is
			LogUtil.e("EqualizerManager", "init: " + e);
			// Leaves equalizer null, so later calls fall back to defaults or change only the saved
			// Effect.
			release();
		}
	}

	public void release() {
		if (equalizer != null) {
			equalizer.release();
			equalizer = null;
		}
	}

	public int getNumberOfBands() {
		// Always five, whatever the device has; hasBand skips the bands it lacks.
		return BAND_COUNT;
	}

	/**
	 * { min, max } in millibels.
	 */
	public int[] getBandLevelRange() {
		if (equalizer != null) {
			short[] range = equalizer.getBandLevelRange();
			// A range with min not below max is treated as none.
			if (range[0] < range[1]) {
				return new int[] { range[0], range[1] };
			}
		}
		// Returns a copy, so a caller cannot change the default.
		return DEFAULT_RANGE.clone();
	}

	/**
	 * In milliHertz.
	 */
	public int getCenterFreq(int band) {
		int frequency = hasBand(band) ? equalizer.getCenterFreq((short) band) : 0;
		// band must be 0..4 to index the defaults, e.g. band 2 with no equalizer gives 910000 mHz,
		// that is 910 Hz.
		return frequency > 0 ? frequency : DEFAULT_FREQUENCIES[band];
	}

	/**
	 * The level saved for the band, within the range.
	 */
	public int getBandLevel(int band) {
		return clamp(getLevel(AppSettings.getInstance().getEffect(), band));
	}

	/**
	 * Clamps, applies and saves the level; the saved Effect is then no preset.
	 */
	public void setBandLevel(int band, int level) {
		// With the default range, 2000 becomes 1500 and -2000 becomes -1500.
		level = clamp(level);
		apply(band, level);
		Effect effect = AppSettings.getInstance().getEffect();
		setLevel(effect, band, level);
		// -1 marks custom levels, since preset indexes start at 0.
		effect.id = -1;
		effect.name = "";
		AppSettings.getInstance().setEffect(effect);
	}

	public int getNumberOfPresets() {
		return equalizer != null ? equalizer.getNumberOfPresets() : 0;
	}

	public String getPresetName(int preset) {
		// Call only when getNumberOfPresets() is above preset; with no equalizer that count is 0.
		return equalizer.getPresetName((short) preset);
	}

	/**
	 * Applies the preset and saves the levels it set, under the preset's index and name.
	 */
	public void usePreset(int preset) {
		if (equalizer == null) {
			return;
		}
		equalizer.usePreset((short) preset);
		Effect effect = AppSettings.getInstance().getEffect();
		for (int band = 0; band < BAND_COUNT; band++) {
			if (hasBand(band)) {
				// Read back from the device after the preset and clamped. Bands the device lacks
				// keep their saved level.
				setLevel(effect, band, clamp(equalizer.getBandLevel((short) band)));
			}
		}
		effect.id = preset;
		effect.name = equalizer.getPresetName((short) preset);
		AppSettings.getInstance().setEffect(effect);
	}

	private boolean hasBand(int band) {
		return equalizer != null && band < equalizer.getNumberOfBands();
	}

	private void apply(int band, int level) {
		if (hasBand(band)) {
			// Clamped here too because init passes saved levels unclamped. The clamped value fits
			// a short, since the range is either read as shorts or is +-1500.
			equalizer.setBandLevel((short) band, (short) clamp(level));
		}
	}

	private int clamp(int level) {
		int[] range = getBandLevelRange();
		// The range is read again on each call, so the clamp follows the current equalizer.
		return Math.max(range[0], Math.min(range[1], level));
	}

	private static int getLevel(Effect effect, int band) {
		switch (band) {
			case 0:
				return effect.band1;
			case 1:
				return effect.band2;
			case 2:
				return effect.band3;
			case 3:
				return effect.band4;
			default:
				// Any band above 3 maps to band5.
				return effect.band5;
		}
	}

	private static void setLevel(Effect effect, int band, int level) {
		switch (band) {
			case 0:
				effect.band1 = level;
				break;
			case 1:
				effect.band2 = level;
				break;
			case 2:
				effect.band3 = level;
				break;
			case 3:
				effect.band4 = level;
				break;
			default:
				effect.band5 = level;
				break;
		}
	}
}
