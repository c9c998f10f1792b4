package com.prisario.music.model.playback;

/**
 * Callbacks from VolumeFader; the fade-in callback fires as soon as the ramp starts.
 */
public interface FadeListener {

	void onFadeOutFinished();

	void onFadeInFinished();

}
