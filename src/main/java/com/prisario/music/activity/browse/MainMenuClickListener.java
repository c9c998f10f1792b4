package com.prisario.music.activity.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.prisario.appwall.AppWallManager;
import com.prisario.music.activity.EqualizerActivity;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;
import com.superdev.msica.R;

/**
 * Handles the main menu buttons; most open a list fragment keyed by a negative or special set id.
 */
final class MainMenuClickListener implements OnClickListener {
	final MainFragment fragment;

	MainMenuClickListener(MainFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_local:
			Bundle bundle0 = new Bundle();
			// Set id -1 is the whole library; the same id is used for "play all" below.
			MusicSet musicSet_1 = new MusicSet(-1,
					this.fragment.getString(R.string.all_music), 0);
			MusicListFragment musicListFragment4 = new MusicListFragment();
			bundle0.putSerializable("set", musicSet_1);
			musicListFragment4.setArguments(bundle0);
			((MainActivity) this.fragment.activity)
					.showFragment(musicListFragment4);
			break;
		case R.id.main_local_play:
			MusicPlayService.play(this.fragment.activity, new MusicSet(
					-1, this.fragment.activity
							.getString(R.string.all_music), 0), null);
			break;
		case R.id.main_album:
			ArtistGridFragment fa = new ArtistGridFragment();
			Bundle bundle_a = new Bundle();
			// -5 opens the album grid, -4 the artist grid, -6 the folder list; titleId picks the
			// heading.
			bundle_a.putInt("setId", -5);
			bundle_a.putInt("titleId", R.string.album);
			fa.setArguments(bundle_a);
			((MainActivity) this.fragment.activity).showFragment(fa);
			break;
		case R.id.main_artist:
			ArtistGridFragment ga = new ArtistGridFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("setId", -4);
			bundle.putInt("titleId", R.string.artist);
			ga.setArguments(bundle);
			((MainActivity) this.fragment.activity).showFragment(ga);
			break;
		case R.id.main_folder:
			SetListFragment setListFragment = new SetListFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("setId", -6);
			bundle2.putInt("titleId", R.string.folder);
			setListFragment.setArguments(bundle2);
			((MainActivity) this.fragment.activity).showFragment(setListFragment);
			break;
		case R.id.main_favourite:
			Bundle bundle3 = new Bundle();
			// Set id 1 is used for favourites, while -2 and -3 below are recent play and recent
			// add.
			MusicSet musicSet = new MusicSet(1,
					this.fragment.getString(R.string.my_favorite), 0);
			MusicListFragment MusicListFragment = new MusicListFragment();
			bundle3.putSerializable("set", musicSet);
			MusicListFragment.setArguments(bundle3);
			((MainActivity) this.fragment.activity)
					.showFragment(MusicListFragment);
			break;
		case R.id.main_recent_play:
			Bundle bundle4 = new Bundle();
			MusicSet musicSet5 = new MusicSet(-2,
					this.fragment.getString(R.string.recent_play), 0);
			MusicListFragment musicListFragment = new MusicListFragment();
			bundle4.putSerializable("set", musicSet5);
			musicListFragment.setArguments(bundle4);
			((MainActivity) this.fragment.activity)
					.showFragment(musicListFragment);
			break;
		
		case R.id.main_recent_add:
			Bundle bundle6 = new Bundle();
			MusicSet musicSet8 = new MusicSet(-3,
					this.fragment.getString(R.string.recent_add), 0);
			MusicListFragment musicListFragment3 = new MusicListFragment();
			bundle6.putSerializable("set", musicSet8);
			musicListFragment3.setArguments(bundle6);
			((MainActivity) this.fragment.activity)
					.showFragment(musicListFragment3);
			break;
		case R.id.main_playlist:
			((MainActivity) this.fragment.activity)
					.showFragment(new PlaylistFragment());
			break;
		case R.id.main_info_search:
		    ((MainActivity) this.fragment.activity)
		    	.showFragment(new SearchFragment());
		    break;
		case R.id.main_info_menu:
			((MainActivity) this.fragment.activity).toggleMenu();
			break;
		case R.id.main_info_equalizer:
			this.fragment.startActivity(new Intent(this.fragment.activity, EqualizerActivity.class));
			break;
		case R.id.main_appwall:
			AppWallManager.show(this.fragment.activity);
			break;
		default:
			break;
		}
		
		// Only buttons that navigate to a list show an ad; play, search, menu, equalizer and app
		// wall never do.
		if (v.getId() == R.id.main_local || v.getId() == R.id.main_playlist 
				|| v.getId() == R.id.main_recent_play || v.getId() == R.id.main_recent_add
				|| v.getId() == R.id.main_favourite || v.getId() == R.id.main_artist
				|| v.getId() == R.id.main_album || v.getId() == R.id.main_folder) {
			fragment.showRandomAd();
		}
	}
}
