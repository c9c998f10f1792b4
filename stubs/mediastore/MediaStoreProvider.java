package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/**
 * Stand-in for the device's media store (authority "media"), over SQLite with the real column
 * names: audio rows (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, one row by .../media/<id>),
 * playlists, playlist members (audio_id) and album art (.../audio/albumart/<albumId>, an image
 * file beside a song of that album). Tests and the start program register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media") and fill it with
 * addAudioFile, addFolder and addPlaylist.
 */
public final class MediaStoreProvider extends ContentProvider {
	static final int AUDIO = 1, AUDIO_ID = 2, PLAYLISTS = 3, PLAYLIST_ID = 4, MEMBERS = 5, ALBUM_ART = 6;
	static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("media", "external/audio/media", AUDIO);
		MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
		MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
		MATCHER.addURI("media", "external/audio/playlists/#", PLAYLIST_ID);
		MATCHER.addURI("media", "external/audio/playlists/#/members", MEMBERS);
		MATCHER.addURI("media", "external/audio/albumart/#", ALBUM_ART);
	}
	static final String[] AUDIO_EXTENSIONS = { ".wav", ".mp3", ".ogg", ".m4a", ".flac" };

	SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
						+ " artist TEXT, album TEXT, album_id INTEGER, _size INTEGER, duration INTEGER,"
						+ " date_modified INTEGER, date_added INTEGER, year INTEGER, is_ringtone INTEGER DEFAULT 0,"
						+ " is_music INTEGER DEFAULT 1)");
				db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date_added INTEGER)");
				db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
						+ " audio_id INTEGER, play_order INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				throw new IllegalStateException("media.db has only version 1");
			}
		};
		return true;
	}

	/** Table, selection and arguments for a uri: an id in the uri narrows the caller's selection. */
	private static final class Target {
		String table;
		String selection;
		String[] args;

		Target(Uri uri, String selection, String[] args) {
			String column = null;
			switch (MATCHER.match(uri)) {
			case AUDIO_ID:
				column = "_id";
				// falls through
			case AUDIO:
				table = "audio";
				break;
			case PLAYLIST_ID:
				column = "_id";
				// falls through
			case PLAYLISTS:
				table = "playlists";
				break;
			case MEMBERS:
				table = "playlist_members";
				column = "playlist_id";
				break;
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
			}
			this.selection = selection;
			this.args = args;
			if (column != null) {
				String id = column.equals("_id") ? uri.getLastPathSegment() : uri.getPathSegments().get(3);
				this.selection = column + "=?" + (selection == null ? "" : " AND (" + selection + ")");
				this.args = new String[args == null ? 1 : args.length + 1];
				this.args[0] = id;
				if (args != null) {
					System.arraycopy(args, 0, this.args, 1, args.length);
				}
			}
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Target target = new Target(uri, selection, selectionArgs);
		// members come in their playlist order unless asked otherwise
		if (sortOrder == null && MATCHER.match(uri) == MEMBERS) {
			sortOrder = "play_order";
		}
		return helper.getReadableDatabase().query(target.table, projection, target.selection, target.args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target target = new Target(uri, null, null);
		values = new ContentValues(values);
		SQLiteDatabase db = helper.getWritableDatabase();
		if (MATCHER.match(uri) == MEMBERS) {
			values.put("playlist_id", target.args[0]);
		}
		if (target.table.equals("audio") && !values.containsKey("album_id")) {
			values.put("album_id", albumId(db, values.getAsString("album")));
		}
		long id = db.insert(target.table, null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	/** The album id already given to this album name, else one more than the highest. */
	private static long albumId(SQLiteDatabase db, String album) {
		return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT album_id FROM audio WHERE album IS ? LIMIT 1),"
				+ " (SELECT IFNULL(MAX(album_id), 0) + 1 FROM audio))", new String[] { album });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target target = new Target(uri, selection, selectionArgs);
		return helper.getWritableDatabase().update(target.table, values, target.selection, target.args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target target = new Target(uri, selection, selectionArgs);
		return helper.getWritableDatabase().delete(target.table, target.selection, target.args);
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
		case AUDIO:
		case MEMBERS:
			return "vnd.android.cursor.dir/audio";
		case AUDIO_ID:
			return "vnd.android.cursor.item/audio";
		case PLAYLISTS:
			return "vnd.android.cursor.dir/playlist";
		case PLAYLIST_ID:
			return "vnd.android.cursor.item/playlist";
		case ALBUM_ART:
			return "image/*";
		default:
			return null;
		}
	}

	/** Album art: cover.png, cover.jpg or folder.jpg, else any .png/.jpg, in the folder of a song of the album. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Album art comes only from image files beside the songs in this stub. Android's media
		// store also takes art embedded in the audio file.
		if (MATCHER.match(uri) != ALBUM_ART) {
			throw new FileNotFoundException("No file for " + uri);
		}
		Cursor cursor = helper.getReadableDatabase().query("audio", new String[] { "_data" }, "album_id=?",
				new String[] { uri.getLastPathSegment() }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				File folder = new File(cursor.getString(0)).getParentFile();
				File image = findImage(folder);
				if (image != null) {
					return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
				}
			}
		} finally {
			cursor.close();
		}
		throw new FileNotFoundException("No album art for " + uri);
	}

	private static File findImage(File folder) {
		for (String name : new String[] { "cover.png", "cover.jpg", "folder.jpg" }) {
			File file = new File(folder, name);
			if (file.isFile()) {
				return file;
			}
		}
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				String name = file.getName().toLowerCase(Locale.US);
				if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg"))) {
					return file;
				}
			}
		}
		return null;
	}

	/**
	 * Adds one row for a real file: size and date_modified from the file, duration from a WAV
	 * header (else 0), title/artist/album (and year) from WAV LIST/INFO or MP3 ID3v1 tags, else the
	 * file name and "<unknown>". Returns the new row's id.
	 */
	public static int addAudioFile(Context context, File file) {
		String name = file.getName();
		String[] tags = { name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name,
				MediaStore.UNKNOWN_STRING, MediaStore.UNKNOWN_STRING, "0" };
		// Only WAV files get a duration here, so other formats keep 0. Android's media scanner
		// reads the duration of MP3 and other formats too.
		long duration = 0;
		try {
			RandomAccessFile in = new RandomAccessFile(file, "r");
			try {
				if (name.toLowerCase(Locale.US).endsWith(".wav")) {
					duration = readWav(in, tags);
				} else if (name.toLowerCase(Locale.US).endsWith(".mp3")) {
					readId3v1(in, tags);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			android.util.Log.w("MediaStoreProvider", "no tags read from " + file, e);
		}
		ContentValues values = new ContentValues();
		values.put("_data", file.getAbsolutePath());
		values.put("title", tags[0]);
		values.put("artist", tags[1]);
		values.put("album", tags[2]);
		values.put("year", parseYear(tags[3]));
		values.put(MediaStore.Audio.AudioColumns.SIZE, file.length());
		values.put("duration", duration);
		values.put("date_modified", file.lastModified() / 1000);
		values.put("date_added", System.currentTimeMillis() / 1000);
		values.put("is_music", 1);
		values.put("is_ringtone", 0);
		Uri row = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		return (int) ContentUris.parseId(row);
	}

	/** Adds every audio file (.wav .mp3 .ogg .m4a .flac) below dir; returns how many. */
	public static int addFolder(Context context, File dir) {
		int count = 0;
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				count += addFolder(context, file);
			} else {
				for (String extension : AUDIO_EXTENSIONS) {
					if (file.getName().toLowerCase(Locale.US).endsWith(extension)) {
						addAudioFile(context, file);
						count++;
						break;
					}
				}
			}
		}
		return count;
	}

	/** Adds a playlist with the given members in order; returns its id. */
	public static int addPlaylist(Context context, String name, long dateAdded, int... audioIds) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("date_added", dateAdded);
		int id = (int) ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
		Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
		for (int i = 0; i < audioIds.length; i++) {
			values = new ContentValues();
			values.put("audio_id", audioIds[i]);
			values.put("play_order", i);
			context.getContentResolver().insert(members, values);
		}
		return id;
	}

	/** The play time in ms that a WAV file's header tells, 0 for other files; the host's MediaPlayer reads it too. */
	public static int readDuration(File file) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			return (int) readWav(in, new String[4]);
		} catch (IOException e) {
			return 0;
		}
	}

	/** RIFF/WAVE: fills tags from LIST/INFO (INAM, IART, IPRD, ICRD); returns data length in ms. */
	static long readWav(RandomAccessFile in, String[] tags) throws IOException {
		byte[] id = new byte[4];
		in.readFully(id);
		if (!"RIFF".equals(ascii(id))) {
			return 0;
		}
		in.skipBytes(8);
		long byteRate = 0, dataSize = 0;
		while (in.getFilePointer() + 8 <= in.length()) {
			in.readFully(id);
			long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
			long next = in.getFilePointer() + size + (size & 1);
			String chunk = ascii(id);
			if (chunk.equals("fmt ")) {
				in.skipBytes(8);
				byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
			} else if (chunk.equals("data")) {
				dataSize = Math.min(size, in.length() - in.getFilePointer());
			} else if (chunk.equals("LIST")) {
				in.readFully(id);
				if ("INFO".equals(ascii(id))) {
					readInfo(in, next, tags);
				}
			}
			in.seek(next);
		}
		return byteRate == 0 ? 0 : dataSize * 1000 / byteRate;
	}

	private static void readInfo(RandomAccessFile in, long end, String[] tags) throws IOException {
		byte[] id = new byte[4];
		while (in.getFilePointer() + 8 <= end) {
			in.readFully(id);
			int size = Integer.reverseBytes(in.readInt());
			byte[] text = new byte[size];
			in.readFully(text);
			in.skipBytes(size & 1);
			int index = Arrays.asList("INAM", "IART", "IPRD", "ICRD").indexOf(ascii(id));
			String value = text(text, 0, size, StandardCharsets.UTF_8);
			if (index >= 0 && !value.isEmpty()) {
				tags[index] = value;
			}
		}
	}

	/** MP3: the ID3v1 tag in the last 128 bytes ("TAG", title, artist, album 30 bytes each, year 4). */
	static void readId3v1(RandomAccessFile in, String[] tags) throws IOException {
		if (in.length() < 128) {
			return;
		}
		byte[] tag = new byte[128];
		in.seek(in.length() - 128);
		in.readFully(tag);
		if (!"TAG".equals(new String(tag, 0, 3, StandardCharsets.ISO_8859_1))) {
			return;
		}
		int[] offsets = { 3, 33, 63, 93 };
		for (int i = 0; i < 4; i++) {
			String value = text(tag, offsets[i], i == 3 ? 4 : 30, StandardCharsets.ISO_8859_1);
			if (!value.isEmpty()) {
				tags[i] = value;
			}
		}
	}

	private static String ascii(byte[] id) {
		return new String(id, StandardCharsets.US_ASCII);
	}

	/** Text up to the first NUL, trimmed. */
	private static String text(byte[] bytes, int offset, int length, Charset charset) {
		int end = offset;
		while (end < offset + length && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, offset, end - offset, charset).trim();
	}

	/** The year's leading four digits ("2010-05-12" gives 2010), else 0. */
	private static int parseYear(String text) {
		try {
			return Integer.parseInt(text.length() > 4 ? text.substring(0, 4) : text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
