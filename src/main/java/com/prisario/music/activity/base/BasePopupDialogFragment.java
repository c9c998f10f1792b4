package com.prisario.music.activity.base;

/**
 * A dialog that pops up from the bottom of the screen, as wide as the screen.
 */
public abstract class BasePopupDialogFragment extends BaseDialogFragment {

	@Override
	public void onStart() {
		super.onStart();
		// The dialog's window exists by onStart, and setupDialog needs it.
		setupDialog();
	}
}
