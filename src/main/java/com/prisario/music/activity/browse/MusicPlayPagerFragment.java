/*
 * Shows the now-playing screen as a ViewPager of songs, with each page built by
 * MusicPlayPagerAdapter, under an expandable tool panel for sharing, adding to a playlist and
 * lyrics. reload and onPlayModeChanged build the display list from the queue, reordering it by the
 * queue's random order in random mode, then jump the pager to the current song.
 * PagerChangeListener turns the pages a user swipes to into playAt calls. lrcViews, filled by the
 * adapter and keyed by song id, is read by onProgressChanged, onDataChanged and
 * updateLrcVisibility to drive the lyrics. randomMode holds the last mode seen, so play-mode
 * changes that do not switch random on or off leave the pages alone.
 */
package com.prisario.music.activity.browse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.settings.AppSettings;
import com.prisario.music.dialog.AddSongToPlaylistDialog;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.view.ExpendRelativeLayout;
import com.lb.library.LogUtil;
import com.superdev.msica.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Music play 页面
 * 
 */
public final class MusicPlayPagerFragment extends BaseFragment implements OnClickListener {
    ViewPager pager;
    MusicPlayPagerAdapter pagerAdapter;
     MyApplication app;
    ExpendRelativeLayout toolPanel; /*工具面板*/

    /**
     * Cover size in pixels, set in onCreateView before the adapter exists and read by it for every
     * page.
     */
    int coverWidth;
    int coverHeight;
    
    /**
     * Set only by onSongChanged. The lyrics callbacks and the tool buttons all act on this song.
     */
    Music currentSong;/*当前音乐*/
    
    /*Lrc*/
    HashMap lrcViews = new HashMap();
    
    /*记录当前是否为随机播放模式*/
    private boolean randomMode;
    View lrcSearchView;

    /**
     * Applies the global lyrics setting to the search button and to every lyrics view currently
     * registered. Pages built later read the setting themselves in the adapter.
     */
    private void updateLrcVisibility() {
        boolean visible = AppSettings.getInstance().isLrcVisible();
        this.lrcSearchView.setVisibility(visible ? View.VISIBLE : View.GONE);
        
        Collection lrcViewList = this.lrcViews.values();
        // With no pages registered, only the search button changes.
        if (lrcViewList ==null || lrcViewList.size() ==0)
        	return;
        
        Iterator lrcViewIterator = lrcViewList.iterator();
        
        while(lrcViewIterator.hasNext()) {
        	LrcView lrcView = (LrcView) lrcViewIterator.next();
        	lrcView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    
    /*更新界面数据,依据当前播放模式(随机/顺序)生成相应播放列表*/
    @Override
    public final void reload() {
        ArrayList originalSongList = this.getQueue().getSongList();
        ArrayList displaySongList = originalSongList;
        
        if(this.getQueue().getPlayMode().isRandomMode()) {
        	/*从播放队列中,依据随机顺序加载歌曲*/
        	
        	ArrayList randomOrder = this.getQueue().getRandomOrder();
        	displaySongList = new ArrayList();
        	
            // Rebuilds the queue's songs in random order. For example, songs [A, B, C] with order
            // [2, 0, 1] are shown as [C, A, B].
            for(Iterator iterator = randomOrder.iterator(); iterator.hasNext(); displaySongList.add(originalSongList.get(((Integer) iterator.next()).intValue())));

        	originalSongList.clear();
        }
        
        
        this.pagerAdapter.setSongs(displaySongList);
        // indexOf returns -1 when the current song is absent, such as with an empty queue, and
        // Math.max turns that into page 0. Passing false jumps without animation.
        this.pager.setCurrentItem(Math.max(0, displaySongList.indexOf(this.getQueue().getCurrentSong())), false);
    }


    /*歌曲变化*/
    @Override
    public final void onSongChanged(Music currentSong) {    	
        this.currentSong = currentSong;
        // Only moves the pager and does not rebuild the page list, so a song missing from the list
        // lands on page 0.
        this.pager.setCurrentItem(Math.max(0, this.pagerAdapter.songs.indexOf(this.getQueue().getCurrentSong())), false);
    }
    
    /*播放时间变化*/
    @Override
    public final void onProgressChanged(int progress) {
    	// Progress reaches only the current song's lyrics view, looked up by id. If that song's
    	// page is not instantiated, the update is dropped.
    	LrcView lrcView = (LrcView) this.lrcViews.get(this.currentSong.getId());
    	/*刷新歌词*/
    	if (lrcView !=null)
    		lrcView.setTime(progress);

    }

    
    /*播放模式变化*/
    @Override
    public final void onPlayModeChanged() {
    	// The list is rebuilt only when random mode is turned on or off.
    	boolean random = this.getQueue().getPlayMode().isRandomMode();
    	
        if(this.randomMode == random) {
            return;
        } else {
            // The new mode is stored first, so a repeated callback with the same mode returns
            // early.
            this.randomMode = random;
        	
        	ArrayList originalSongList = this.getQueue().getSongList();
            ArrayList displaySongList = originalSongList;
            
            if(random) {          	
            	ArrayList randomOrder = this.getQueue().getRandomOrder();
            	displaySongList = new ArrayList();
            	
                // Same reordering as in reload: each index of the random order picks one song from
                // the queue's list.
                for(Iterator iterator = randomOrder.iterator(); iterator.hasNext(); displaySongList.add(originalSongList.get(((Integer) iterator.next()).intValue())));

            	originalSongList.clear();
            }
            
            this.pagerAdapter.setSongs(displaySongList);
            this.pager.setCurrentItem(Math.max(0, displaySongList.indexOf(this.getQueue().getCurrentSong())), false);
        }
    }

    @Override
    public final void onDataChanged() {
    	// Reloads lyrics into the current song's view only. Other pages keep whatever they loaded.
    	LrcView lrcView = (LrcView) this.lrcViews.get(this.currentSong.getId());
    	if (lrcView !=null) {
    		LrcLoader.load(currentSong, lrcView);
    	}

    }
    
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    	LogUtil.log("FragmentMusicPlayPager", "onActivityResult-->:resultCode=" + resultCode);
        // Any RESULT_OK reloads the current lyrics, whatever the request code.
        if(resultCode == Activity.RESULT_OK) {
        	this.onDataChanged();
        }
    }
    
    

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.music_play_share: /*分享音乐*/
        	Intent shareIntent = new Intent(Intent.ACTION_SEND);
        	
        	// Shares the song's file as an audio stream through a file Uri, and the chooser lets
        	// the user pick the target app.
        	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentSong.getPath())));
        	shareIntent.setType("audio/*");
        	startActivity(Intent.createChooser(shareIntent, getString(R.string.slidingmenu_share)));
            break;
        case R.id.music_play_add: /*添加当前歌曲到播放列表*/
        	AddSongToPlaylistDialog.newInstance(this.currentSong).show(this.getChildFragmentManager(), null);
            break;
        case R.id.music_play_lrc_show: /*显示or隐藏歌词*/
        	// Flips the stored setting before updateLrcVisibility reads it.
        	AppSettings.getInstance().setLrcVisible(!AppSettings.getInstance().isLrcVisible());
            updateLrcVisibility();
            break;
        case R.id.music_play_lrc_search: /*显示歌词搜索框*/
        	LrcSearchDialog.newInstance(this.currentSong).show(this.getChildFragmentManager(), null);;     
            break;
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In landscape the cover gets half the screen width and the height minus 100dp. In
        // portrait it gets the full width and the height minus 200dp. For example, a 1080x1920
        // portrait screen at density 3 gives 1080x1320.
        if(com.lb.library.DisplayUtils.isLandscape(this.activity)) {
        	this.coverWidth = com.lb.library.DisplayUtils.getScreenWidth(this.activity) / 2;
        	this.coverHeight = com.lb.library.DisplayUtils.getScreenHeight(this.activity) - com.lb.library.DensityUtil.dp2px(this.activity, 100.0F);
        } else {
        	this.coverWidth = com.lb.library.DisplayUtils.getScreenWidth(this.activity);
        	this.coverHeight = com.lb.library.DisplayUtils.getScreenHeight(this.activity) - com.lb.library.DensityUtil.dp2px(this.activity, 200.0F);
        }
        
        this.toolPanel = (ExpendRelativeLayout) inflater.inflate(R.layout.music_play_fragment_pager, null);
        
        this.pager =(ViewPager) this.toolPanel.findViewById(R.id.music_play_pager);
        this.app = (MyApplication) this.activity.getApplication();
        
        this.pagerAdapter = new MusicPlayPagerAdapter(this);
        
        /*data set changed->reload()*/
        this.pager.setAdapter(this.pagerAdapter);
        this.reload();
        
        // The listener is attached only after the first reload, so the initial jump to the current
        // song cannot reach it.
        this.pager.setOnPageChangeListener(new PagerChangeListener(this));

        /*toolPanel*/
        ( this.toolPanel.findViewById(R.id.music_play_add)).setOnClickListener(this);
        ( this.toolPanel.findViewById(R.id.music_play_share)).setOnClickListener(this);
        ( this.toolPanel.findViewById(R.id.music_play_lrc_show)).setOnClickListener(this);
        
        this.lrcSearchView = this.toolPanel.findViewById(R.id.music_play_lrc_search);
        this.lrcSearchView.setOnClickListener(this);
        
        /*初始化panel state*/
        boolean lrcVisible = AppSettings.getInstance().isLrcVisible();
        this.lrcSearchView.setVisibility(lrcVisible ? View.VISIBLE : View.GONE);
        
        if(savedInstanceState != null && savedInstanceState.getBoolean("showToolPanel", false)) {
        	this.toolPanel.expand();
        }
        
        // Records the mode the pages were just built in, so onPlayModeChanged rebuilds only on a
        // real switch.
        this.randomMode = this.getQueue().getPlayMode().isRandomMode();

        return toolPanel;
    }
    

  
  
    
    @Override
    public final void onDestroy() {
    	// Drops the map's references to page lyrics views when the fragment is destroyed.
    	this.lrcViews.clear();
    	super.onDestroy();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Forces every page to be rebuilt on return, because getItemPosition always reports
        // POSITION_NONE.
        this.pagerAdapter.notifyDataSetChanged();
    }

  
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView to re-expand the panel after recreation.
        outState.putBoolean("showToolPanel", this.toolPanel.isExpanded());
    }

	
}
