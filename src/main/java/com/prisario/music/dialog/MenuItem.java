/*
 * Holds a title string resource and an icon drawable resource for one popup menu cell; the no-arg
 * constructor leaves both at zero.
 */
package com.prisario.music.dialog;

final class MenuItem {
    int titleRes;
    int iconRes;

    public MenuItem() {
    }

    public MenuItem(int title, int icon) {
        this.titleRes = title;
        this.iconRes = icon;
    }
}
