/*
 * Runs the main screen, which shows per-category counts and sends every menu tile to one shared
 * click listener. onCreateView must run first, because it fills the count TextViews that
 * updateCounts writes to. onResume refreshes the counts each time the screen comes back. reload
 * and song changes post UpdateRunnable and RefreshRunnable on a handler bound to the creating
 * thread, so their work runs after the current callback returns. showRandomAd uses two random
 * draws and the ad state kept in MainActivity to decide whether to show a popup, show an
 * interstitial, or mark one pending for a later call.
 */
package com.prisario.music.activity.browse;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.ads.AdManager;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.media.MusicDataManager;
import com.superdev.msica.R;

import java.util.Random;

public final class MainFragment extends BaseFragment {
    private Handler handler;
    private TextView artistCount, albumCount, playlistCount, localCount, folderCount, recentCount, recentAddCount, favouriteCount;

    public MainFragment() {
        // The handler is created in the constructor, so it uses the thread the fragment is built
        // on.
        this.handler = new Handler();
    }

    @Override
    public final void reload() {
        this.handler.post(new UpdateRunnable(this));
    }

    @Override
    public final void onSongChanged(Music music) {
        // Each song change posts its own runnable and none are removed, so quick successive
        // changes queue several refreshes, each 500 ms after its trigger.
        this.handler.postDelayed(new RefreshRunnable(this), 500L);
    }

    @Override
    public final void onDataChanged() {
        // This updates only the count fed by getCount(-2). updateCounts calls it last, so a full
        // refresh covers this count too.
        this.recentCount.setText(MusicDataManager.getInstance().getCount(-2) + " " + this.activity.getString(R.string.des_all_music));
    }

    /**
     * Each label is built from the count MusicDataManager returns for a set id, then a space, then
     * a localized string. For example, a count of 12 with des_artist gives "12 " followed by that
     * string. The TimeTracer calls measure the whole update under the name "setAllCount".
     */
    public final void updateCounts() {
        com.lb.library.TimeTracer.begin();
        this.artistCount.setText(MusicDataManager.getInstance().getCount(-4) + " " + this.activity.getString(R.string.des_artist));
        this.albumCount.setText(MusicDataManager.getInstance().getCount(-5) + " " + this.activity.getString(R.string.des_album));
        this.playlistCount.setText(MusicDataManager.getInstance().getCount(2) + " " + this.activity.getString(R.string.des_list));
        this.recentAddCount.setText(MusicDataManager.getInstance().getCount(-3) + " " + this.activity.getString(R.string.des_all_music));
        this.favouriteCount.setText(MusicDataManager.getInstance().getCount(1) + " " + this.activity.getString(R.string.des_all_music));
        this.localCount.setText(MusicDataManager.getInstance().getCount(-1) + " " + this.activity.getString(R.string.des_all_music));
        this.folderCount.setText(MusicDataManager.getInstance().getCount(-6) + " " + this.activity.getString(R.string.des_folder));
        onDataChanged();
        com.lb.library.TimeTracer.end("setAllCount");
    }

    public final void showRandomAd() {
        // Both draws are taken on every call, even when the branch taken ignores one of them.
        // actionAd is 1 with a chance of 1 in 6, and rangeAd is 1 with a chance of 1 in 3.
        Random random = new Random();
        // 1 to 6
        int actionAd = random.nextInt(6) + 1;
        // 1 to 3
        int rangeAd = random.nextInt(3)+1;
        // With popups enabled, a pending popup is handled first. It is shown only when rangeAd is
        // 1; on any other draw this call shows nothing.
        if (AdManager.getInstance().isPopupEnabled()) {
            if (MainActivity.isPopupPending()) {
                if (rangeAd == 1) {
                    MainActivity.showPopup();
                    return;
                }
                return;
            } else if (AdManager.getInstance().isInterstitialReady() && MainActivity.isInterstitialPending()) {
                AdManager.getInstance().showInterstitial((MainActivity) this.activity);
                MainActivity.setInterstitialPending(false);
                return;
            } else if (actionAd == 1) {
                MainActivity.setInterstitialPending(true);
                return;
            } else {
                return;
            }
        } else if (!AdManager.getInstance().isInterstitialReady() || !MainActivity.isInterstitialPending()) {
            if (actionAd == 1) {
                MainActivity.setInterstitialPending(true);
            }
        } else {
            AdManager.getInstance().showInterstitial((MainActivity) this.activity);
            MainActivity.setInterstitialPending(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's layout params are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.main_fragment_main, null);
        // One listener serves every tile and header button, so it has to tell them apart by view
        // id.
        MainMenuClickListener mainMenuClickListener = new MainMenuClickListener(this);
        view.findViewById(R.id.main_artist).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_album).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_playlist).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_appwall).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_local).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_folder).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_recent_play).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_recent_add).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_favourite).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_local_play).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_info_menu).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_info_search).setOnClickListener(mainMenuClickListener);
        view.findViewById(R.id.main_info_equalizer).setOnClickListener(mainMenuClickListener);
        this.artistCount = (TextView) view.findViewById(R.id.main_artist_count);
        this.albumCount = (TextView) view.findViewById(R.id.main_album_count);
        this.playlistCount = (TextView) view.findViewById(R.id.main_playlist_count);
        this.localCount = (TextView) view.findViewById(R.id.main_local_count);
        this.folderCount = (TextView) view.findViewById(R.id.main_folder_count);
        this.recentCount = (TextView) view.findViewById(R.id.main_recent_count);
        this.recentAddCount = (TextView) view.findViewById(R.id.main_recent_add_count);
        this.favouriteCount = (TextView) view.findViewById(R.id.main_favourite_count);

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // The counts are refreshed before super.onResume each time the screen returns, so changes
        // made in other screens show up.
        updateCounts();
        super.onResume();
    }
}
