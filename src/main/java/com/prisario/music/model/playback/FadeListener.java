package com.prisario.music.model.playback;

/**
 * Callbacks from VolumeFader; onFadeInStarted fires as soon as the ramp starts.
 */
public interface FadeListener {

	void onFadeOutFinished();

	void onFadeInStarted();

}
