/*
 * Turns a song's or playlist's image path and album id into an ImageRequest for the shared
 * ImageLoader, which then loads a Bitmap directly, shows it in an ImageView, or preloads it. The
 * public overloads fill in defaults such as defaultSize, RGB_565 and a placeholder drawable. They
 * then funnel into loadBitmap, where the caller picks caching, or into buildImageRequest, where
 * caching is always on. Both choose the source the same way: a path starting with "/" is a file,
 * any other non-null path is a network source, and a null path switches to sourceType 1 with the
 * album id as the path.
 */
package com.prisario.music.model.albumart;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageRequest;
import com.superdev.msica.R;

public final class AlbumArtLoader {

    /**
     * This is public and mutable, so changing it affects every later call to the overloads that
     * take no size; the value 200 gives a 200x200 request.
     */
    public static int defaultSize = 200;

    public static final Bitmap loadAlbumArt(Music music) {
        return loadAlbumArt(music, defaultSize, defaultSize);
    }

    /**
     * Direct loads here bypass the image cache because useCache is false, and they decode as
     * RGB_565, which has no alpha channel.
     */
    public static final Bitmap loadAlbumArt(Music music, int width, int height) {
        // The song's art path is the image, and its album id the fallback.
        return loadBitmap(music.getArtPath(),
                music.getAlbumId(),
                width,
                height,
                R.drawable.default_album_identify,
                Bitmap.Config.RGB_565,
                false);
    }

    /**
     * Unlike buildImageRequest, this lets the caller decide caching, and it hands the request
     * straight to the shared ImageLoader's load, returning whatever Bitmap comes back.
     */
    private static Bitmap loadBitmap(String path, int albumId, int width, int height, int defaultResId, Bitmap.Config config, boolean useCache) {
        ImageRequest request = new ImageRequest();
        request.width = width;
        request.height = height;
        request.config = config;
        request.useCache = useCache;
        request.defaultResId = defaultResId;
        // an absolute path is a local file, anything else is fetched from the network;
        // without a path the album id is used instead
        if (path != null) {
            String scheme;
            if (path.startsWith("/")) {
                scheme = "file";
            } else {
                scheme = "net";
            }
            request.scheme = scheme;
            // sourceType 0 goes with a real path, and 1 goes with a path that holds only the album
            // id as text.
            request.sourceType = 0;
            request.path = path;
        } else {
            request.scheme = "file";
            request.sourceType = 1;
            // For example, album id 42 with no art path becomes scheme "file", sourceType 1 and
            // path "42".
            request.path = Integer.toString(albumId);
        }
        return ImageLoader.getInstance().load(request);
    }

    /**
     * This uses the same source selection as loadBitmap, but caching is forced on for the display
     * and preload paths, and the request is returned rather than executed.
     */
    private static ImageRequest buildImageRequest(String path, int albumId, int width, int height, int defaultResId, Bitmap.Config config) {
        ImageRequest request = new ImageRequest();
        request.width = width;
        request.height = height;
        request.config = config;
        request.defaultResId = defaultResId;
        request.useCache = true;
        if (path != null) {
            String scheme;
            if (path.startsWith("/")) {
                scheme = "file";
            } else {
                scheme = "net";
            }
            request.scheme = scheme;
            request.sourceType = 0;
            request.path = path;
        } else {
            request.scheme = "file";
            request.sourceType = 1;
            request.path = Integer.toString(albumId);
        }
        return request;
    }

    public static final void showAlbumArt(ImageView imageView, Music music) {
        showAlbumArt(imageView,
                music,
                defaultSize,
                defaultSize,
                R.drawable.default_album_identify,
                Bitmap.Config.RGB_565);
    }

    /**
     * For example, a song with a null art path and album id 7 is shown from a request with scheme
     * "file", sourceType 1 and path "7".
     */
    public static final void showAlbumArt(ImageView imageView, Music music, int width, int height, int defaultResId, Bitmap.Config config) {
        showImage(imageView, music.getArtPath(), music.getAlbumId(), width, height, defaultResId, config);
    }

    /**
     * Playlists use their own image path and album id, with the caller supplying the placeholder
     * and defaultSize used for both sides.
     */
    public static final void showPlaylistArt(ImageView imageView, MusicSet playlist, int defaultResId) {
        showImage(imageView,
                playlist.getImagePath(),
                playlist.getAlbumId(),
                defaultSize,
                defaultSize,
                defaultResId,
                Bitmap.Config.RGB_565);
    }

    public static final void showPlaylistArt(ImageView imageView, MusicSet playlist, int width, int height, int defaultResId) {
        showImage(imageView,
                playlist.getImagePath(),
                playlist.getAlbumId(),
                width,
                height,
                defaultResId,
                Bitmap.Config.RGB_565);
    }

    /**
     * Display goes through the loader's display call with a cached request, unlike the direct
     * loads, which return a Bitmap.
     */
    private static void showImage(ImageView imageView, String path, int albumId, int width, int height, int defaultResId, Bitmap.Config config) {
        ImageRequest buildImageRequest = buildImageRequest(path, albumId, width, height, defaultResId, config);
        ImageLoader.getInstance().display(imageView, buildImageRequest);
    }

    /**
     * This warms the loader for a later display of the same request; it uses the large placeholder
     * and lets the caller choose the bitmap config.
     */
    public static final void preloadAlbumArt(Music music, int width, int height, Bitmap.Config config) {
        ImageLoader.getInstance().preload(buildImageRequest(music.getArtPath(),
                music.getAlbumId(),
                width,
                height,
                R.drawable.default_album_identify_large,
                config));
    }

    /**
     * This differs from loadAlbumArt with a size only in using the cache and the large
     * placeholder; the request built here carries no blur setting.
     */
    public static final Bitmap loadBlurredAlbumArt(Music music, int width, int height) {
        return loadBitmap(music.getArtPath(),
                music.getAlbumId(),
                width,
                height,
                R.drawable.default_album_identify_large,
                Bitmap.Config.RGB_565,
                true);
    }
}
