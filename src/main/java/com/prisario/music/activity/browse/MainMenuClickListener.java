/*
 * Routes clicks from the main screen's entries to the matching screen or action, using the
 * MainFragment it was built with. Song-list entries pass a MusicSet under "set" to
 * MusicListFragment. Album, artist and folder entries pass a numeric "setId" and a "titleId"
 * string resource. The remaining ids open playlists or search, toggle the menu, start the
 * equalizer or show the app wall. After the switch, a click on one of the eight browse entries
 * also calls showRandomAd on the fragment.
 */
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

final class MainMenuClickListener implements OnClickListener {
	final MainFragment fragment;

	MainMenuClickListener(MainFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_local:
			Bundle allArgs = new Bundle();
			// The set built here carries id -1 and the all-music title. main_local_play builds an
			// identical set to start playback instead of showing a list.
			MusicSet allSongs = new MusicSet(-1,
					this.fragment.getString(R.string.all_music), 0);
			MusicListFragment allList = new MusicListFragment();
			allArgs.putSerializable("set", allSongs);
			allList.setArguments(allArgs);
			((MainActivity) this.fragment.activity)
					.showFragment(allList);
			break;
		case R.id.main_local_play:
			// Plays the same -1 set directly. No screen opens, and since main_local_play is not in
			// the ad check below, no ad is shown.
			MusicPlayService.play(this.fragment.activity, new MusicSet(
					-1, this.fragment.activity
							.getString(R.string.all_music), 0), null);
			break;
		case R.id.main_album:
			ArtistGridFragment albumGrid = new ArtistGridFragment();
			Bundle albumArgs = new Bundle();
			// Album and artist both use ArtistGridFragment and differ only in setId (-5 or -4) and
			// the title resource.
			albumArgs.putInt("setId", -5);
			albumArgs.putInt("titleId", R.string.album);
			albumGrid.setArguments(albumArgs);
			((MainActivity) this.fragment.activity).showFragment(albumGrid);
			break;
		case R.id.main_artist:
			ArtistGridFragment artistGrid = new ArtistGridFragment();
			Bundle artistArgs = new Bundle();
			artistArgs.putInt("setId", -4);
			artistArgs.putInt("titleId", R.string.artist);
			artistGrid.setArguments(artistArgs);
			((MainActivity) this.fragment.activity).showFragment(artistGrid);
			break;
		case R.id.main_folder:
			SetListFragment folderList = new SetListFragment();
			Bundle folderArgs = new Bundle();
			// Folders use SetListFragment with setId -6, a different fragment from the one used
			// for albums and artists.
			folderArgs.putInt("setId", -6);
			folderArgs.putInt("titleId", R.string.folder);
			folderList.setArguments(folderArgs);
			((MainActivity) this.fragment.activity).showFragment(folderList);
			break;
		case R.id.main_favourite:
			Bundle favouriteArgs = new Bundle();
			// Favourites is the only set here with a positive id (1). The other built-in ids run
			// from -1 to -6.
			MusicSet favourites = new MusicSet(1,
					this.fragment.getString(R.string.my_favorite), 0);
			MusicListFragment favouriteList = new MusicListFragment();
			favouriteArgs.putSerializable("set", favourites);
			favouriteList.setArguments(favouriteArgs);
			((MainActivity) this.fragment.activity)
					.showFragment(favouriteList);
			break;
		case R.id.main_recent_play:
			Bundle recentPlayArgs = new Bundle();
			// Recently played uses id -2, and recently added below uses -3. Both open in
			// MusicListFragment like all music and favourites.
			MusicSet recentPlay = new MusicSet(-2,
					this.fragment.getString(R.string.recent_play), 0);
			MusicListFragment recentPlayList = new MusicListFragment();
			recentPlayArgs.putSerializable("set", recentPlay);
			recentPlayList.setArguments(recentPlayArgs);
			((MainActivity) this.fragment.activity)
					.showFragment(recentPlayList);
			break;
		
		case R.id.main_recent_add:
			Bundle recentAddArgs = new Bundle();
			MusicSet recentAdd = new MusicSet(-3,
					this.fragment.getString(R.string.recent_add), 0);
			MusicListFragment recentAddList = new MusicListFragment();
			recentAddArgs.putSerializable("set", recentAdd);
			recentAddList.setArguments(recentAddArgs);
			((MainActivity) this.fragment.activity)
					.showFragment(recentAddList);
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
			// The equalizer is the only entry that starts a separate activity, started from the
			// fragment rather than shown through MainActivity.
			this.fragment.startActivity(new Intent(this.fragment.activity, EqualizerActivity.class));
			break;
		case R.id.main_appwall:
			AppWallManager.show(this.fragment.activity);
			break;
		// Unknown ids do nothing here and also fail the ad check below.
		default:
			break;
		}
		
		// The ad check runs after navigation and covers only the eight browse entries. Play,
		// search, menu, equalizer and app wall clicks never trigger it.
		if (v.getId() == R.id.main_local || v.getId() == R.id.main_playlist 
				|| v.getId() == R.id.main_recent_play || v.getId() == R.id.main_recent_add
				|| v.getId() == R.id.main_favourite || v.getId() == R.id.main_artist
				|| v.getId() == R.id.main_album || v.getId() == R.id.main_folder) {
			fragment.showRandomAd();
		}
	}
}
