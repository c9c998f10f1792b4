package com.prisario.music.activity;

import android.app.Activity;

/** SKELETON: to be written. */
public final class MusicPlayActivity extends Activity {
}
