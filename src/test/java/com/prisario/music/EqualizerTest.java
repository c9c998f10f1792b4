/*
 * Robolectric tests for the equalizer. One moves a band on the equalizer screen and checks that
 * the session Equalizer, the saved Effect and a fresh init all carry the new level. The other
 * feeds EqualizerManager and AppSettings out-of-range levels and checks that the live effect and
 * the saved values both stay within ±1500 millibels. The equalizer helper reads the manager's
 * private field by reflection.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.audiofx.Equalizer;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.prisario.music.activity.EqualizerActivity;
import com.prisario.music.entity.Effect;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.settings.AppSettings;
import com.superdev.msica.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

	@Test
	public void movedBandIsAppliedKeptAndAppliedAgain() throws Exception {
		Host.setUp();
		Activity home = Host.launch();
		// The click only records the start request; the screen is then built from that recorded
		// intent.
		home.findViewById(R.id.main_info_equalizer).performClick();
		Activity screen = Robolectric.buildActivity(EqualizerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ViewGroup bands = (ViewGroup) screen.findViewById(R.id.equalizer_bands);
		SeekBar band = (SeekBar) bands.getChildAt(1).findViewById(R.id.equalizer_band_seek);
		// From a flat band, one right-key step is expected to lift band index 1 to 150 millibels.
		band.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(0, KeyEvent.KEYCODE_DPAD_RIGHT));

		assertEquals(150, equalizer().getBandLevel((short) 1));
		// Band index 1 is stored as band2, since Effect's band fields count from one.
		assertEquals(150, AppSettings.getInstance().getEffect().band2);
		EqualizerManager.getInstance().init(home, 7);
		assertEquals(150, equalizer().getBandLevel((short) 1));
	}

	@Test
	public void levelsAreKeptInRange() throws Exception {
		EqualizerManager manager = EqualizerManager.getInstance();
		manager.setBandLevel(0, 4000);
		manager.setBandLevel(4, -4000);
		assertEquals(1500, equalizer().getBandLevel((short) 0));
		assertEquals(-1500, equalizer().getBandLevel((short) 4));
		Effect effect = AppSettings.getInstance().getEffect();
		assertEquals(1500, effect.band1);
		assertEquals(-1500, effect.band5);

		// 9000 goes straight into the settings, past the manager; the manager still reports its
		// own 1500, and init clamps the saved value when it applies it.
		effect.band3 = 9000;
		AppSettings.getInstance().setEffect(effect);
		assertEquals(1500, manager.getBandLevel(2));
		manager.init(Host.app(), 3);
		assertEquals(1500, equalizer().getBandLevel((short) 2));
	}

	/** The session equalizer EqualizerManager drives. */
	private static Equalizer equalizer() throws Exception {
		Field field = EqualizerManager.class.getDeclaredField("equalizer");
		field.setAccessible(true);
		return (Equalizer) field.get(EqualizerManager.getInstance());
	}
}
