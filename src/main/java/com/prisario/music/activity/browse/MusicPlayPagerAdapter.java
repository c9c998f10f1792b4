/*
 * Builds one pager page per song in the owning MusicPlayPagerFragment's display list. Each page
 * holds album art sized to the owner's coverWidth and coverHeight, plus a lyrics view. Every
 * LrcView created is registered in the owner's lrcViews map under the song's id so progress
 * updates can reach it, and it is removed again when its page is destroyed. setSongs swaps the
 * list and notifies the pager.
 */
package com.prisario.music.activity.browse;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.settings.AppSettings;
import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.lb.library.LogUtil;
import com.superdev.msica.R;

import java.util.List;

/**
 * 播放页面的PagerAdapter,每页显示专辑封面和歌词
 * 
 */
final class MusicPlayPagerAdapter extends PagerAdapter {
    final MusicPlayPagerFragment owner;
    /**
     * Null until setSongs is called, and getCount reports zero pages in that state.
     */
    List songs = null;
    LayoutInflater inflater;

    public MusicPlayPagerAdapter(MusicPlayPagerFragment fragment) {
        super();
        this.owner=fragment;
        this.inflater = this.owner.activity.getLayoutInflater();
    }

    public final void setSongs(List songs) {
        this.songs = songs;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.songs == null ? 0 : this.songs.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so each data change rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        com.lb.library.LogUtil.log("instantiateItem:" + position);
        View page = this.inflater.inflate(R.layout.music_play_pager_item, null);
        page.setId(position);
        
        /*设置专辑封面*/
        AlbumArtLoader.showAlbumArt((ImageView) page.findViewById(R.id.music_play_pager_item_image), (Music) this.songs.get(position), this.owner.coverWidth, this.owner.coverHeight, R.drawable.default_album_identify_large, Bitmap.Config.RGB_565);
        
        /*显示Lrc*/
        LrcView lrcView = (LrcView) page.findViewById(R.id.music_play_lrc);

        LrcLoader.load((Music) this.songs.get(position), lrcView);
        // Visibility follows the global lyrics setting at creation time. Later toggles reach
        // existing pages through the owner's lrcViews map.
        lrcView.setVisibility(AppSettings.getInstance().isLrcVisible() ? View.VISIBLE : View.GONE);
        
        /* init 完成后,载入LrcView,用于更新歌词 */
        this.owner.lrcViews.put(((Music) songs.get(position)).getId(), lrcView);

        // Inserted at index 0, because the pager matches pages through isViewFromObject and not by
        // child order.
        container.addView(page, 0);

        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        LogUtil.log("destroyItem:" + position);
        /*数据移除前,LrcView移除*/
        if (position < this.getCount())
        	this.owner.lrcViews.remove(((Music) this.songs.get(position)).getId());
        // After setSongs, a destroyed position can lie past the end of the new list. The two
        // position guards then skip the map removal and the art preload.
        container.removeView((View)object);
        
        if (position < this.getCount())
        	AlbumArtLoader.preloadAlbumArt( (Music) this.songs.get(position),this.owner.coverWidth, this.owner.coverHeight, Bitmap.Config.RGB_565);
    }

}
