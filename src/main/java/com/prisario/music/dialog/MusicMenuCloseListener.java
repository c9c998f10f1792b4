/*
 * Click listener that dismisses the MusicMenuDialog3 it was built with, wired to the dialog's
 * close text view.
 */
package com.prisario.music.dialog;

import android.view.View;

final class MusicMenuCloseListener implements View.OnClickListener {
    MusicMenuCloseListener(MusicMenuDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
    }

    final MusicMenuDialog3 dialog;
}
