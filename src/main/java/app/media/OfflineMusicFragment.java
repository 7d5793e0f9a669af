/*
 * Lists the audio files kept in the app's private "musics" folder, shows them in a searchable list
 * under a Google banner ad, and prepares a full-screen dialog for previewing a track. onCreateView
 * builds the views, the dialog and one MediaPlayer, then starts LoadMusicTask, which scans the
 * folder off the main thread into loadedMusic and then hands off to LoadSongsTask. Typing in the
 * search field filters allMusic by track name into filteredMusic and swaps the adapter's list.
 * PlayerHandler refreshes the dialog's progress and time labels every 100 ms while the player is
 * playing.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import app.ads.MusicDbHelper;
import app.pickers.OfflineMusicAdapter;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.model.MusicInfo;

public class OfflineMusicFragment extends Fragment implements
        TextWatcher, View.OnClickListener {
    /**
     * Static reference to the fragment, assigned each time onCreateView runs, so it points at the
     * most recently created view.
     */
    public static OfflineMusicFragment instance;
    public ImageView playButton;
    public ImageView clearButton;
    public String musicDir;
    public SeekBar seekBar;
    public TextView startAtText;
    public TextView songName;
    public TextView songDuration;
    public TextView totalDuration;
    public TextView currentDuration;
    public RecyclerView recyclerView;
    public OfflineMusicAdapter adapter;
    public MediaPlayer mediaPlayer;
    public ArrayList<MusicInfo> loadedMusic;
    public ArrayList<MusicInfo> filteredMusic;
    public ArrayList<MusicInfo> allMusic;
    public EditText searchEdit;
    public Dialog playerDialog;
    /**
     * Created when the fragment is constructed, so it runs on that thread's looper; PlayerHandler
     * posts its repeating update here.
     */
    public final Handler handler = new Handler();
    public PlayerHandler playerHandler = new PlayerHandler();

    @Override
    public String toString() {
        return "OFFLINE";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.offline_fragment, container, false);
        recyclerView = view.findViewById(R.id.rcMusicOffile);
        LinearLayout adaptiveBanner = view.findViewById(R.id.adaptiveBanner);

        AdView adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.bid));
        adaptiveBanner.addView(adView);
        // Initiate a generic request to load it with an ad
        AdRequest adRequest = new AdRequest.Builder().build();

        // Anchored adaptive banner sized to the screen width in dp
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at
        // density 3.0 gives 360 dp.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth);
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        searchEdit = view.findViewById(R.id.edtMname);
        searchEdit.addTextChangedListener(this);
        clearButton = view.findViewById(R.id.btnClear);
        clearButton.setOnClickListener(this);
        instance = this;
        filteredMusic = new ArrayList<>();
        loadedMusic = new ArrayList<>();
        allMusic = new ArrayList<>();
        // Tracks live in app-internal storage, under a "musics" subfolder of the files directory.
        musicDir = getActivity().getFilesDir().getAbsolutePath() + "/musics";
        File dir = new File(musicDir);
        // The result of mkdir is not checked; if the folder is still missing, listFiles later
        // returns null, and doInBackground handles that case.
        if (!dir.exists())
            dir.mkdir();
        MusicDbHelper dbHelper = new MusicDbHelper(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter starts out holding the same allMusic list object, so entries added to that
        // list show up after notifyDataSetChanged.
        adapter = new OfflineMusicAdapter(getActivity(), allMusic);
        recyclerView.setAdapter(adapter);
        // The preview dialog is built once here and reused for every track; the listeners get this
        // fragment so they can reach the player and labels.
        playerDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        playerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        playerDialog.setCancelable(true);
        playerDialog.setContentView(R.layout.player_dialog);
        ImageView closeDialog = playerDialog.findViewById(R.id.done);
        playButton = playerDialog.findViewById(R.id.d_play);
        seekBar = playerDialog.findViewById(R.id.musicStartSeek);
        startAtText = playerDialog.findViewById(R.id.txt_video_startat);
        songName = playerDialog.findViewById(R.id.tv_songname);
        songDuration = playerDialog.findViewById(R.id.tv_songduration);
        totalDuration = playerDialog.findViewById(R.id.tv_total_duration);
        currentDuration = playerDialog.findViewById(R.id.tv_current_duration);
        playerDialog.setCanceledOnTouchOutside(true);
        playerDialog.setOnDismissListener(new SongDismissListener(this));
        playButton.setOnClickListener(new OfflinePlayPauseClickListener(this));
        closeDialog.setOnClickListener(new CloseSongClickListener(this));
        // The player is created with no data source; a track has to be set on it before it can
        // play.
        mediaPlayer = new MediaPlayer();

        // Runs on the thread pool rather than the default serial executor, so the folder scan does
        // not wait behind other AsyncTasks.
        new LoadMusicTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Keystrokes are ignored until allMusic has entries, so typing before the list loads
            // filters nothing.
            if (allMusic.size() > 0) {
                // With text present, the icon becomes a tinted cancel button that can be clicked;
                // an empty field restores the search icon and disables the click.
                if (searchEdit.length() > 0) {
                    clearButton.setImageResource(R.drawable.cancel);
                    clearButton.setColorFilter(getResources().getColor(R.color.green_trans2), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    clearButton.setClickable(true);
                } else if (searchEdit.length() == 0) {
                    clearButton.setImageResource(android.R.drawable.ic_menu_search);
                    clearButton.setColorFilter(getResources().getColor(R.color.green_trans2), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    clearButton.setClickable(false);
                    adapter.musics = allMusic;
                    adapter.notifyDataSetChanged();
                }
                // Runs for empty text as well; "" is contained in every name, so filteredMusic
                // then holds all tracks and replaces allMusic in the adapter.
                filterMusic(s.toString());
            }
        } catch (NullPointerException | ArrayIndexOutOfBoundsException e) {

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Case-insensitive substring match on trackName: the query "Bday" matches "happy bday.mp3".
     * filteredMusic is cleared and reused on each call, and the adapter keeps a reference to it.
     */
    public void filterMusic(String query) {
        filteredMusic.clear();
        for (MusicInfo data : allMusic) {
            if (data.trackName.toLowerCase().contains(query.toLowerCase())) {
                filteredMusic.add(data);
            }
        }
        adapter.musics = filteredMusic;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires onTextChanged, which restores the icon and the full list.
        searchEdit.setText("");
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadMusicTask extends AsyncTask<Void, Void, Boolean> {
        public final OfflineMusicFragment fragment = OfflineMusicFragment.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the list before the reload so a repeated load does not duplicate entries.
            if (allMusic.size() > 0)
                allMusic.clear();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            ArrayList<MusicInfo> list = new ArrayList<>();
            // listFiles returns null when the folder is missing or cannot be read, and then the
            // result list stays empty.
            File[] files = new File(musicDir).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Every track gets the same fixed id, so ids do not distinguish tracks.
                    Long id = Long.parseLong("458");
                    // The display name is the full file name, including its extension.
                    String name = files[i].getName();
                    String path = files[i].getAbsolutePath();
                    File file = new File(files[i].getAbsolutePath());
                    // Fallback duration when the file's metadata can't be read
                    String duration = "10000";
                    // Any failure while reading metadata, such as an unreadable file, leaves the
                    // fallback duration in place.
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(file.getAbsolutePath());
                        String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        retriever.release();
                        if (value != null)
                            duration = value;
                    } catch (Exception e) {

                    }
                    // METADATA_KEY_DURATION is in milliseconds, e.g. "215000" becomes 215000 ms,
                    // which is 3:35.
                    long durationMs = Long.parseLong(duration);
                    list.add(new MusicInfo(id, name, path, "", durationMs, false, false, false));
                }
            }
            // Replaces the whole list from the background thread; it is complete before
            // onPostExecute starts the next task.
            loadedMusic = list;
            return true;
        }

        @SuppressLint("StaticFieldLeak")
        @Override
        protected void onPostExecute(Boolean k) {
            super.onPostExecute(k);
            // Chaining here means LoadSongsTask starts only after the scan has finished, on the
            // main thread.
            new LoadSongsTask(this).execute();
        }
    }

    /**
     * Minutes are zero-padded only when hours are shown. 3725000 ms gives s=5 and m=62, so h=1 and
     * m=2, giving "1:02:05"; 65000 ms gives "1:05".
     */
    public String formatTime(int durationMillis) {
        String formattedTime;
        int s = (durationMillis / 1000) % 60;
        int m = durationMillis / (1000 * 60);
        if (m >= 60) {
            int h = m / 60;
            m = m % 60;
            formattedTime = h + ":" + (m < 10 ? "0" + m : m) + ":" + (s >= 10 ? s : "0" + s);
        } else {
            formattedTime = "" + m + ":" + (s >= 10 ? s : "0" + s);
        }
        return formattedTime;
    }

    @SuppressLint("HandlerLeak")
    public class PlayerHandler extends Handler {
        /**
         * Ensures at most one update message is queued at a time, however often updateTask is
         * posted.
         */
        public boolean scheduled = false;
        public Runnable updateTask = new Runnable() {
            @Override
            public void run() {
                if (scheduled == false) {
                    scheduled = true;
                    sendEmptyMessage(0);
                }
            }
        };

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the next post of updateTask can queue another message.
            scheduled = false;
            // The position is in milliseconds, the same unit formatTime expects.
            seekBar.setSecondaryProgress(mediaPlayer.getCurrentPosition());
            currentDuration.setText(formatTime(mediaPlayer.getCurrentPosition()));
            totalDuration.setText(formatTime(mediaPlayer.getDuration()));
            // The refresh only re-posts itself while playing; once playback pauses or ends the
            // loop stops until updateTask is posted again.
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(updateTask, 100);
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }
}
