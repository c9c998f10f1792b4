/*
 * Checks, under Robolectric with native graphics so decoded bitmaps carry real pixels, which
 * picture the library shows for artist sets, and that an album-art load lands on the view that
 * asked last. Each test writes solid-colour PNGs with png and reads one pixel back with pixel, so
 * a colour match proves which file was shown. Host prepares the app, writes tagged WAV files and
 * launches the home screen.
 */
package com.prisario.music;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.albumart.AlbumArtLoader;
import com.prisario.music.model.media.MusicDataManager;
import com.superdev.msica.R;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryArtTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void setsShowTheirImageElseAlbumArtElsePlaceholder() throws Exception {
		Host.setUp();
		File root = folder.getRoot();
		// Each song sits in its own folder, so only Anna's song shares a folder with cover.png.
		Host.writeWav(new File(root, "a"), "a.wav", "Morning", "Anna", "Sun", 1000);
		Host.writeWav(new File(root, "b"), "b.wav", "Evening", "Ben", "Sea", 1000);
		Host.writeWav(new File(root, "c"), "c.wav", "River", "Cleo", "Sky", 1000);
		png(new File(root, "a/cover.png"), Color.RED);
		MediaStoreProvider.addFolder(Host.app(), root);
		MainActivity home = Host.launch();
		// -4 is the artist set kind, as setIdsSelectTheirSongs uses it; this gives Ben's set an
		// image of its own, and Ben's folder has no cover to compete with it.
		MusicDataManager.getInstance().setSetArtwork(-4, "Ben", png(new File(root, "blue.png"), Color.BLUE));
		home.findViewById(R.id.main_artist).performClick();
		Host.settle(300);
		ViewGroup grid = (ViewGroup) home.findViewById(R.id.music_list);
		// Grid rows follow artist order Anna, Ben, Cleo: Anna shows her folder's cover, Ben the
		// set image, and Cleo has neither, so he gets the bundled placeholder, compared by its
		// top-left pixel.
		assertEquals(Color.RED, pixel(grid.getChildAt(0)));
		assertEquals(Color.BLUE, pixel(grid.getChildAt(1)));
		Bitmap placeholder = BitmapFactory.decodeResource(home.getResources(), R.drawable.main_artist_simple);
		assertEquals(placeholder.getPixel(0, 0), pixel(grid.getChildAt(2)));
		((android.widget.AdapterView<?>) grid).performItemClick(grid.getChildAt(0), 0, 0);
		Host.settle(300);
		assertEquals(Color.RED, pixel(home.findViewById(R.id.musicset_album)));
	}

	@Test
	public void aReusedViewKeepsTheImageAskedLast() throws Exception {
		ImageView view = new ImageView(Host.app());
		Music red = new Music(1);
		Music blue = new Music(2);
		red.setArtPath(png(folder.newFile("red.png"), Color.RED));
		blue.setArtPath(png(folder.newFile("blue.png"), Color.BLUE));
		AlbumArtLoader.showAlbumArt(view, blue);
		Host.settle(200);
		assertEquals(Color.BLUE, pixel(view));
		// Red then blue are asked for on the same view before either load ends; the view must end
		// up blue, so a red load that finishes late must not overwrite the later request.
		AlbumArtLoader.showAlbumArt(view, red);
		AlbumArtLoader.showAlbumArt(view, blue);
		Host.settle(200);
		assertEquals(Color.BLUE, pixel(view));
	}

	private static String png(File file, int color) throws Exception {
		// 8x8 is enough because only pixel (0,0) is read; eraseColor fills every pixel with the
		// colour.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	private static int pixel(View view) {
		// Takes the view itself when it is an ImageView, else the row's music_item_image; the
		// drawable is cast to BitmapDrawable, so any other kind of image fails the cast.
		ImageView image = (ImageView) (view instanceof ImageView ? view : view.findViewById(R.id.music_item_image));
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
	}
}
