/*
 * Tests the editor's music and timer controls together with the music picker, Musics_Activity_new,
 * under Robolectric. Each test starts from two picked slides and a fresh BirthdayActivity;
 * openPicker opens the picker through the editor's button, and returnToEditor hands its result
 * back. Device songs come from MediaProvider, a SQLite media store, and online songs from a
 * BackendServer whose address goes in the remoteconfig.b_bl property; ffmpeg makes the tones.
 * SeekingMediaPlayer makes a pending seek show as the player's position.
 */
package ph.talrolor.birthdayvideomaker.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.ads.AdMediaHelper;
import app.ads.MusicDbHelper;
import app.ads.StorageUtils;
import app.media.OfflineMusicFragment;
import app.media.OnlineMusicFragment;
import backend.BackendServer;
import engine.EffectManager;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;

/** J12 to J15: the slideshow's music from the device or online, toggled or removed; seconds per slide. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BirthdayMusicTest.SeekingMediaPlayer.class)
public class BirthdayMusicTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BirthdayActivity activity;
    /**
     * Started only by the online tests; stopped in the after method when set.
     */
    private BackendServer server;

    @Before
    public void openEditorWithSlides() throws Exception {
        // Shared statics are reset because they outlive each test: no music, start at 0, 2 s per
        // slide, no engine items.
        AdMediaHelper.pickedImages.clear();
        AdMediaHelper.slideshowStickers.clear();
        AdMediaHelper.musicSource = null;
        AdMediaHelper.musicTitle = null;
        AdMediaHelper.musicStartMs = 0;
        AdMediaHelper.secondsPerSlide = 2;
        EffectManager.SingletonHolder.INSTANCE.items.clear();
        // Every source reports 4,000 ms, whatever the file actually holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        for (int i = 0; i < 2; i++) {
            File file = new File(context.getCacheDir(), "slide" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            AdMediaHelper.pickedImages.add(new Image(i, file.getName(), file.getPath()));
        }
        activity = Robolectric.buildActivity(BirthdayActivity.class).setup().get();
        idle();
        // AsyncTask work runs inline on the calling thread from here on; set after setup, so it
        // covers the tasks the tests themselves trigger.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    @After
    public void stopPlaybackAndServer() {
        // Stops the editor's player so playback does not carry into the next test.
        activity.stopPlayback();
        System.clearProperty("remoteconfig.b_bl");
        if (server != null) {
            server.stop();
            System.clearProperty("remoteconfig.b_bl");
        }
    }

    @Test
    public void deviceSongIsChosenPreviewedAndUsed() throws Exception {
        // MediaProvider takes the media store authority for this test.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File song = addToMediaStore("Birthday Song.mp3", 4);
        addToMediaStore("Calm Night.mp3", 4);
        // Beep is the only 2 s song; the list below must show two of the three.
        addToMediaStore("Beep.mp3", 2);
        Musics_Activity_new picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.rcMusicOffile);
        assertEquals(2, list.getAdapter().getItemCount());
        EditText search = picker.findViewById(R.id.edtMname);
        // Search ignores case: BIRTH matches only Birthday Song.mp3.
        search.setText("BIRTH");
        assertEquals(1, list.getAdapter().getItemCount());
        // Clear empties the search and brings both songs back.
        picker.findViewById(R.id.btnClear).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        search.setText("birth");
        idle();
        // Tapping the name opens the preview dialog rather than choosing the song.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtMname).performClick();
        idle();
        OfflineMusicFragment offline = OfflineMusicFragment.instance;
        assertTrue(offline.playerDialog.isShowing());
        // Halfway along a 4,000 ms track gives a start of 2,000 ms.
        drag(offline.seekBar, 0.5f);
        assertEquals(2000, AdMediaHelper.musicStartMs);
        // Done chooses the previewed song and finishes the picker.
        offline.playerDialog.findViewById(R.id.done).performClick();
        assertTrue(picker.isFinishing());

        returnToEditor(picker);
        assertEquals("Birthday Song.mp3", ((TextView) activity.findViewById(R.id.txtMName)).getText().toString());
        // The chosen song is copied byte for byte as mymusic.mp3 into the temp media folder, and
        // the editor plays that copy.
        File copy = new File(StorageUtils.tempMediaDir, "mymusic.mp3");
        assertEquals(copy.getPath(), AdMediaHelper.musicSource);
        assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals(DataSource.toDataSource(context, Uri.parse(copy.getPath())), shadowOf(activity.mediaPlayer).getDataSource());
        // The editor's player was sent to the 2,000 ms start, which SeekingMediaPlayer reports as
        // its position.
        assertEquals(2000, activity.mediaPlayer.getCurrentPosition());

        activity.findViewById(R.id.changeMusic).performClick();
        // An empty source returned with RESULT_OK (-1) makes the editor refuse the choice with a
        // toast.
        AdMediaHelper.musicSource = "";
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1, null);
        idle();
        assertEquals("Please Select Another File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineSongIsDownloadedRecordedAndChosen() throws Exception {
        server = new BackendServer(new File("stubs/backend-data"));
        // The property carries this server's address; remoteConfigPending and apiBaseUrl are reset
        // as openOnline also does.
        System.setProperty("remoteconfig.b_bl", server.baseUrl());
        AdMediaHelper.remoteConfigPending = true;
        AdMediaHelper.apiBaseUrl = null;
        // A name saved beforehand, so the table holds another row besides the one the download
        // adds.
        new MusicDbHelper(context).saveMusicName("party_beat.mp3");
        Musics_Activity_new picker = openPicker();
        picker.findViewById(R.id.onlineMusic).performClick();
        // A connectivity broadcast is sent so the online tab sees the network state.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        OnlineMusicFragment online = OnlineMusicFragment.instance;
        // Up to 100 rounds, each advancing the looper 1 s of simulated time and sleeping 50 ms for
        // the HTTP thread, until the adapter exists.
        for (int i = 0; i < 100 && online.musicAdapter == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        RecyclerView list = picker.findViewById(R.id.rcMusicOnline);
        // The first request to the server asks for type=songs.
        assertEquals("type=songs", server.requests.get(0).query);
        assertEquals(1, list.getAdapter().getItemCount());
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("happy_tune", ((TextView) row.findViewById(R.id.txtMname)).getText().toString());
        // The four-second song shows as 00:00:04.
        assertEquals("00:00:04", ((TextView) row.findViewById(R.id.txtMdurattion)).getText().toString());

        // The add button downloads the song and chooses it without a preview.
        row.findViewById(R.id.btnAMusic).performClick();
        idle();
        File song = new File(context.getFilesDir(), "musics/happy_tune.mp3");
        // The download lands in files/musics under the song's name, identical to the stub file.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend-data/songs/happy_tune.mp3").toPath()), Files.readAllBytes(song.toPath()));
        Cursor saved = new MusicDbHelper(context).getReadableDatabase().rawQuery("SELECT mname FROM musicdownloaded WHERE mname = ?", new String[]{"happy_tune.mp3"});
        // The downloaded name is recorded exactly once in musicdownloaded.
        assertEquals(1, saved.getCount());
        saved.close();
        assertTrue(picker.isFinishing());

        returnToEditor(picker);
        assertEquals("happy_tune", ((TextView) activity.findViewById(R.id.txtMName)).getText().toString());
        assertEquals(song.getPath(), AdMediaHelper.musicSource);
        assertEquals(DataSource.toDataSource(context, Uri.parse(song.getPath())), shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void withoutNetworkTheOnlineTabSaysSo() {
        Musics_Activity_new picker = openPicker();
        // With no active network the online tab must show the no-internet layout and hide its
        // list.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        picker.findViewById(R.id.onlineMusic).performClick();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.rcMusicOnline).getVisibility());
    }

    @Test
    public void onlineListThatFailsToLoadSaysSo() throws Exception {
        // Port 1 on this machine: the list request fails, and the tab shows the no-internet layout
        // with the progress wheel hidden.
        OnlineMusicFragment online = openOnline("http://127.0.0.1:1/");
        assertEquals(View.VISIBLE, online.noInternetLayout.getVisibility());
        assertEquals(View.GONE, online.progressWheel.getVisibility());
    }

    @Test
    public void pausedOnlineSongStaysPausedWhenTheBarMoves() throws Exception {
        server = new BackendServer(new File("stubs/backend-data"));
        // The first song's dialog is closed and opened twice, so its player goes through
        // preparation again.
        OnlineMusicFragment online = openOnline(server.baseUrl());
        for (int i = 0; i < 2; i++) { // prepared again, the player tells its prepared listener
            online.playerDialog.dismiss();
            idle();
            online.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtMname).performClick();
        }
        View play = online.playerDialog.findViewById(R.id.d_play);
        // Two taps start and then pause playback.
        play.performClick();
        play.performClick();
        assertTrue(!online.mediaPlayer.isPlaying());
        // Moving the bar of a paused song must not start it.
        drag(online.seekBar, 0.5f);
        assertTrue(!online.mediaPlayer.isPlaying());
    }

    @Test
    public void songPausesResumesAndIsRemoved() throws Exception {
        // A file in files/musics becomes the first row of the offline list.
        File downloaded = new File(context.getFilesDir(), "musics/Song.mp3");
        downloaded.getParentFile().mkdirs();
        Files.copy(tone(4).toPath(), downloaded.toPath());
        Musics_Activity_new picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.rcMusicOffile);
        // The add button chooses without a preview, and the editor must then be playing.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnAMusic).performClick();
        assertTrue(picker.isFinishing());
        returnToEditor(picker);
        assertEquals("Song.mp3", ((TextView) activity.findViewById(R.id.txtMName)).getText().toString());
        assertTrue(activity.mediaPlayer.isPlaying());

        // The play button toggles: pause, then play again.
        activity.findViewById(R.id.musicPlay).performClick();
        assertTrue(!activity.mediaPlayer.isPlaying());
        activity.findViewById(R.id.musicPlay).performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        // Delete clears the source, stops playback and swaps the player panel for the add-music
        // row.
        activity.findViewById(R.id.musicDelete).performClick();
        assertNull(AdMediaHelper.musicSource);
        assertTrue(!activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAddmusic).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.llMusicPlayerLayout).getVisibility());
    }

    @Test
    public void timerSetsSecondsPerSlide() {
        activity.findViewById(R.id.lbtnTimer).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timerLayout).getVisibility());
        // A third of the bar's track gives 4 seconds per slide.
        drag(activity.findViewById(R.id.indiTimer), 3 / 9f);
        assertEquals(4, AdMediaHelper.secondsPerSlide);
        // The second slide then starts at 4,000 ms, and two slides run 8,000 ms.
        assertEquals(4000, EffectManager.SingletonHolder.INSTANCE.items.get(1).start);
        assertEquals(8000, EffectManager.SingletonHolder.INSTANCE.getDuration());
        assertEquals("Movie Length : 8 Sec.", ((TextView) activity.findViewById(R.id.txtMovieLength)).getText().toString());
    }

    private Musics_Activity_new openPicker() {
        // The music tab is opened first so its add button is on screen.
        activity.findViewById(R.id.lbtnMusic).performClick();
        activity.findViewById(R.id.btnAddMusic).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be requested with code 10.
        assertEquals(10, request.requestCode);
        // The picker is built from the editor's own request intent.
        Musics_Activity_new picker = Robolectric.buildActivity(Musics_Activity_new.class, request.intent).setup().get();
        idle();
        return picker;
    }

    /** Opens the online tab with the backend at baseUrl; waits for its list or its failure. */
    private OnlineMusicFragment openOnline(String baseUrl) throws Exception {
        // Same setup as the online test; the loop also stops once the no-internet layout shows, so
        // a failed load returns early instead of waiting out 100 rounds.
        System.setProperty("remoteconfig.b_bl", baseUrl);
        AdMediaHelper.remoteConfigPending = true;
        AdMediaHelper.apiBaseUrl = null;
        openPicker().findViewById(R.id.onlineMusic).performClick();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        OnlineMusicFragment online = OnlineMusicFragment.instance;
        for (int i = 0; i < 100 && online.musicAdapter == null && online.noInternetLayout.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        return online;
    }

    private void returnToEditor(Musics_Activity_new picker) {
        // The picker's own result code is delivered against its intent, as returning from it
        // would.
        shadowOf(activity).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the seek bar at fraction of its track and lets go. */
    private static void drag(SeekBar bar, float fraction) {
        // x is the point at fraction of the track inside the padding: a 400 px bar with 20 px
        // padding on each side gives 20 + 0.5 × 360 = 200 for 0.5.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Down and up share the down time, the up 50 ms later, both at mid height.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    /** A sine tone of the given seconds, written by ffmpeg as MP3. */
    private File tone(int seconds) throws Exception {
        // Each call writes a new temp file in the cache folder.
        File file = File.createTempFile("tone", ".mp3", context.getCacheDir());
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /** A tone on the device, registered in the media store; gives its file. */
    private File addToMediaStore(String name, int seconds) throws Exception {
        // Copied into the app's external Music folder, which the row's DATA then points at.
        File file = new File(context.getExternalFilesDir("Music"), name);
        Files.copy(tone(seconds).toPath(), file.toPath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        // Duration is stored in milliseconds, so 4 s becomes 4,000.
        values.put(MediaStore.MediaColumns.DURATION, seconds * 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
        // Every song shares album 1.
        values.put(MediaStore.Audio.AudioColumns.ALBUM_ID, 1);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** The device's media store (Robolectric's own has no albums): audio rows and albums in SQLite. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, duration INTEGER, date_added INTEGER, album_id INTEGER)");
            db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
            return true;
        }

        private static String table(Uri uri) {
            // Any URI path containing albums reads the albums table; everything else reads audio.
            return uri.getPath().contains("albums") ? "albums" : "audio";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is the audio row's id; the file opens read-only whatever mode
            // is asked.
            try (Cursor cursor = db.query("audio", new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
                cursor.moveToFirst();
                return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as audio/mpeg.
            return "audio/mpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The platform's player reports a seek's target until the seek completes. */
    @Implements(MediaPlayer.class)
    public static class SeekingMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected int getCurrentPosition() {
            // pendingSeek is read from the parent shadow by reflection; a non-negative value is a
            // seek not yet completed.
            int seek = ReflectionHelpers.getField(this, "pendingSeek");
            return seek >= 0 ? seek : super.getCurrentPosition();
        }
    }
}
