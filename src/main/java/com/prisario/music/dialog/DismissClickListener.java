/*
 * Click listener that dismisses the MusicMenuDialog2 passed to its constructor whenever the view
 * it is attached to is clicked.
 */
package com.prisario.music.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    DismissClickListener(MusicMenuDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        this.dialog.dismiss();
    }

    final MusicMenuDialog2 dialog;
}
