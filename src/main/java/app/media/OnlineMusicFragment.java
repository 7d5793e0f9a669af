/*
 * Online music picker: once connectivity is reported it fetches a song catalogue with Retrofit,
 * lists it, previews a chosen song in a full-screen player dialog and downloads it into the app's
 * private musics folder. A ConnectivityReceiver registered in onResume calls onNetworkConnected,
 * which polls updateRunnable every second until AdMediaHelper.apiBaseUrl is set, then requests the
 * list through MusicsCallback. PrepareTask loads one URL into the single shared MediaPlayer and
 * opens the player. DownloadTask saves the file, points the selected row and AdMediaHelper at the
 * local path, and finishes the activity with RESULT_OK. Companion listener classes work directly
 * on this fragment's public fields.
 */
package app.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.ads.AdMediaHelper;
import app.ads.MusicDbHelper;
import network.ConnectivityReceiver;
import app.pickers.OnlineMusicAdapter;
import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.model.Api;
import ph.talrolor.birthdayvideomaker.model.MusicInfo;

public class OnlineMusicFragment extends Fragment implements OnlineMusicAdapter.MusicSelectionListener, ConnectivityReceiver.ConnectivityListener {
    /**
     * Set to the latest fragment in onCreateView; a newer view replaces it.
     */
    public static OnlineMusicFragment instance;
    public MusicDbHelper dbHelper;
    public ProgressWheel progressWheel;
    public LinearLayout noInternetLayout;
    public RecyclerView recyclerView;
    public OnlineMusicAdapter musicAdapter;
    public ArrayList<MusicInfo> musicList;
    public String musicDirectory;
    public Dialog progressDialog;
    public TextView progressMessage;
    /**
     * Preparation in flight, if any; DownloadClickListener cancels it before starting a download.
     */
    public PrepareTask prepareTask;
    /**
     * Row of musicAdapter.musicList that DownloadTask rewrites to the local file; an out-of-range
     * value makes that step skip silently.
     */
    public int selectedIndex;
    /**
     * Written on DownloadTask's background thread and read in onPostExecute to choose between
     * finishing and a retry toast.
     */
    public boolean downloadSucceeded;
    public Dialog playerDialog;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public TextView totalDurationText;
    public TextView currentDurationText;
    public TextView songNameText;
    public TextView songDurationText;
    public int duration;
    /**
     * 0 until a PrepareTask succeeds, 1 after; ToggleClickListener ignores clicks unless it is 1.
     */
    public int playState;
    /**
     * Created with the fragment, so it is bound to the looper of the thread building it;
     * PlaybackHandler reposts its tick through it.
     */
    public final Handler uiHandler
            = new Handler();
    public PlaybackHandler playbackHandler = new PlaybackHandler();
    /**
     * Stays null until the first PrepareTask finishes its background step; onPostExecute unboxes
     * it.
     */
    public Boolean preparedFlag;
    public ConnectivityReceiver connectivityReceiver;
    /**
     * Created in onCreateView. updateRunnable polls through it and Retrofit delivers responses
     * through its post, so it must exist before connectivity callbacks arrive.
     */
    public Handler handler;
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Waits for a non-null base URL; until then the runnable reschedules itself below
            // every 1000 ms.
            if (AdMediaHelper.apiBaseUrl != null) {
                // Drops any other queued copy of this runnable, so repeated connectivity events
                // start one request, not several.
                handler.removeCallbacks(updateRunnable);
                // Clears rows from an earlier fetch, because MusicsCallback appends to the same
                // list.
                if (musicList.size() > 0)
                    musicList.clear();
                progressWheel.setVisibility(View.VISIBLE);

                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl(AdMediaHelper.apiBaseUrl);
                // MusicsCallback touches views, so it runs on the main thread on any VM.
                builder.callbackExecutor(handler::post);
                Gson jsonMapper = new Gson();
                GsonConverterFactory factory = GsonConverterFactory.create(jsonMapper);
                builder.addConverterFactory(factory);
                Retrofit client = builder.build();

                Api api = client.create(Api.class);
                // Runs asynchronously; MusicsCallback fills musicList and swaps the spinner for
                // either the list or the no-internet layout.
                api.getMusics("songs").enqueue(new MusicsCallback(OnlineMusicFragment.this));
            } else
                handler.postDelayed(updateRunnable, 1000);
        }
    };

    /**
     * Called by the receiver whenever connectivity is reported up; it schedules the first poll one
     * second later.
     */
    @Override
    public void onNetworkConnected() {
        AdMediaHelper.networkAvailable = true;
        // A NullPointerException, for example from a null handler, is swallowed without feedback;
        // any other exception shows a toast.
        try {
            Application.fetchConfig(getActivity());
            handler.postDelayed(updateRunnable, 1000);
        } catch (NullPointerException ignored) {
        } catch (Exception exception) {
            Toast.makeText(getContext(), "No Internet Available!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hides the list but leaves loaded rows in musicList; the next successful fetch clears them.
     */
    @Override
    public void onNetworkDisconnected() {
        noInternetLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_fragment, container, false);
        recyclerView = view.findViewById(R.id.rcMusicOnline);

        progressWheel = view.findViewById(R.id.progress_wheel);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        LinearLayout bannerContainer = view.findViewById(R.id.adaptiveBanner);
        FragmentActivity fragmentActivity = getActivity();
        AdView bannerAdView = new AdView(fragmentActivity);
        bannerAdView.setAdUnitId(getResources().getString(R.string.bid));
        bannerContainer.addView(bannerAdView);
        AdRequest adRequest = (new AdRequest.Builder()).build();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Ad width in dp: a 1080 px wide screen at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);

        bannerAdView.setAdSize(AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(getActivity(), adWidth));

        bannerAdView.loadAd(adRequest);

        // Must exist before onResume registers the receiver, since onNetworkConnected posts
        // through it.
        handler = new Handler();

        instance = this;
        // Creates a single-level musics folder under internal files; mkdir is enough because
        // getFilesDir already exists.
        musicDirectory = getActivity().getFilesDir().getAbsolutePath() + "/musics";
        if (!(new File(musicDirectory)).exists())
            (new File(musicDirectory)).mkdir();
        Context context = getActivity();
        dbHelper = new MusicDbHelper(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        musicList = new ArrayList<>();


        // Shared by buffering, preparation and download. It is not cancelable, so the user cannot
        // dismiss it while work runs.
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressMessage = progressDialog.findViewById(R.id.txtMsg);
        progressMessage.setText("Buffering Music...");
        ImageView imageView = progressDialog.findViewById(R.id.gif);
        Glide.with(this).load(Uri.parse("file:///android_asset/gif/animation.gif")).into(imageView);
        // No song is prepared yet, so the play button stays inert.
        playState = 0;


        // Cancelable; closing it by back or by an outside touch runs DismissListener, which resets
        // the player.
        playerDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        playerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        playerDialog.setCancelable(true);
        playerDialog.setContentView(R.layout.player_dialog);
        ImageView playButton = playerDialog.findViewById(R.id.d_play);
        ImageView doneButton = playerDialog.findViewById(R.id.done);
        playButton = playerDialog.findViewById(R.id.d_play);
        seekBar = playerDialog.findViewById(R.id.musicStartSeek);
        songNameText = playerDialog.findViewById(R.id.tv_songname);
        songDurationText = playerDialog.findViewById(R.id.tv_songduration);
        totalDurationText = playerDialog.findViewById(R.id.tv_total_duration);
        currentDurationText = playerDialog.findViewById(R.id.tv_current_duration);
        playerDialog.setCanceledOnTouchOutside(true);
        playerDialog.setOnDismissListener(new DismissListener(this));
        playButton.setOnClickListener(new OnlinePlayPauseClickListener(this, playButton));
        ImageView finalPlayButton = playButton;
        // replaces the listener set just above on the same view
        playButton.setOnClickListener(new ToggleClickListener(this, finalPlayButton));
        // The done button pauses playback and downloads the current AdMediaHelper.musicSource.
        doneButton.setOnClickListener(new DownloadClickListener(this));
        // One player serves every preview; DismissListener resets it so PrepareTask can set a new
        // data source.
        mediaPlayer = new MediaPlayer();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: each resume registers a fresh receiver and each pause unregisters
        // the current one.
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity();
        connectivityReceiver = new ConnectivityReceiver();
        connectivityReceiver.setListener(this);
        // The broadcast delivers the connectivity state that drives onNetworkConnected and
        // onNetworkDisconnected.
        context.registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    /**
     * Formats milliseconds as m:ss or h:mm:ss: 205000 gives 3:25, and 3725000 is 62 minutes and 5
     * seconds, so it gives 1:02:05.
     */
    public final String formatTime(int totalDuration) {
        int seconds = totalDuration / 1000 % 60;
        int totalMinutes = totalDuration / 1000 / 60;
        return totalMinutes >= 60 ? totalMinutes / 60 + ":" + (totalMinutes % 60 < 10 ? "0" + totalMinutes % 60 : totalMinutes % 60) + ":" + (seconds < 10 ? "0" + seconds : seconds) : totalMinutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
    }

    public String toString() {
        return "ONLINE";
    }

    /**
     * Loads a preview into mediaPlayer off the main thread with the progress dialog showing, then
     * opens the player dialog on success.
     */
    public final class PrepareTask extends AsyncTask {
        public final OnlineMusicFragment owner = OnlineMusicFragment.this;

        public void onPreExecute() {
            super.onPreExecute();
            // Skips the dialog when the activity is finishing, since showing a dialog on a closing
            // window can fail.
            if (!getActivity().isFinishing())
                progressDialog.show();
        }

        public Object doInBackground(Object[] values) {
            // The first parameter is the audio URL or path.
            String[] url = (String[]) values;
            try {
                mediaPlayer.setDataSource(url[0]);
                // Synchronous prepare blocks this background thread until enough audio is ready;
                // any caught failure leaves preparedFlag false.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                preparedFlag = true;
            } catch (IllegalArgumentException e) {
                preparedFlag = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                preparedFlag = false;
                e.printStackTrace();
            } catch (IOException e) {
                preparedFlag = false;
                e.printStackTrace();
            } catch (SecurityException e) {
                preparedFlag = false;
                e.printStackTrace();
            }

            return preparedFlag;
        }

        public void onPostExecute(Object prepared) {
            super.onPostExecute((Boolean) prepared);

            // Guarded like onPreExecute; on a finishing activity neither dialog is touched and
            // playState stays as it was.
            if (!getActivity().isFinishing()) {
                progressDialog.dismiss();
                playState = preparedFlag ? 1 : 0;
                if (preparedFlag)
                    playerDialog.show();
            }
        }
    }

    /**
     * Streams the file at the given URL into musicDirectory and shows percent progress in the
     * progress dialog. On success it wires the selected row to the local copy and closes the
     * activity.
     */
    public final class DownloadTask extends AsyncTask<String, String, String> {

        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        public String doInBackground(String... url) {
            try {
                URL urlObject = new URL(url[0]);
                URLConnection urlConnection = urlObject.openConnection();
                urlConnection.connect();
                // This is -1 when the server sends no length, which keeps the reported percentage
                // at 0.
                int fileLength = urlConnection.getContentLength();
                // Reads through a second stream from the URL; the connection above only supplies
                // the length.
                InputStream inputStream = new BufferedInputStream((urlObject.openStream()), 8192);
                // Takes the text after the last slash, so .../files/song.mp3 is saved as song.mp3
                // and replaces any file of that name.
                fileName = url[0].substring(url[0].lastIndexOf("/") + 1, url[0].length());
                filePath = (musicDirectory + "/" + fileName);
                OutputStream outputStream = new FileOutputStream(filePath);
                byte[] buffer = new byte[1024];
                long downloaded = 0L;
                int read = 0;

                while ((read = inputStream.read(buffer)) != -1) {
                    downloaded += read;

                    // Example: 512000 of 2048000 bytes gives 25.
                    long percentage = fileLength > 0 ? 100L * downloaded / fileLength : 0;

                    // Published after every read of up to 1024 bytes; onProgressUpdate shows it.
                    publishProgress("" + (int) percentage);
                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                downloadSucceeded = true;
            } catch (IOException e) {
                downloadSucceeded = false;
                Log.e("Error +: ", e.getMessage());
            } catch (IllegalArgumentException ignored) {
            } catch (NullPointerException ignored) {
            }

            return null;
        }


        public void onProgressUpdate(String... progress) {
            // Shows text such as Downloading...%25.
            progressMessage.setText("Downloading...%" + Integer.valueOf(progress[0]));
        }

        public void onPostExecute(String result) {
            progressDialog.dismiss();
            if (downloadSucceeded) {
                // Records the saved file name through dbHelper before updating the row.
                dbHelper.saveMusicName(fileName);
                // point the selected item at the downloaded local file
                List<MusicInfo> items = musicAdapter.musicList;
                int index = selectedIndex;
                try {
                    MusicInfo info = items.get(index);
                    info.isOnline = false;
                    info.isUri = false;
                    info.Path = filePath;
                    AdMediaHelper.musicSource = filePath;
                    AdMediaHelper.musicStartMs = 0;
                    AdMediaHelper.musicTitle = info.trackName;
                    musicAdapter.notifyItemChanged(index);
                } catch (IndexOutOfBoundsException | NullPointerException ignored) {
                }
                // Finishes with RESULT_OK only after a successful download; AdMediaHelper already
                // holds the new path, the title and a zero start.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else
                Toast.makeText(getActivity(), "May Weak Network Connection!\n Try Again To Download!", Toast.LENGTH_SHORT).show();
        }

        public String filePath;
        public String fileName;
    }

    /**
     * Tick loop for playback: while the player is playing, each message reposts tickRunnable 50 ms
     * later through uiHandler, and that sends the next message. Once playback stops, the loop ends
     * until PreparedListener starts it again.
     */
    @SuppressLint("HandlerLeak")
    public final class PlaybackHandler extends Handler {
        /**
         * True while a tick message is queued, so tickRunnable and PreparedListener never queue a
         * second one.
         */
        public boolean scheduled = false;
        public Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (!scheduled) {
                    scheduled = true;
                    sendEmptyMessage(0);
                }
            }
        };

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the reposted tickRunnable may queue the next message.
            scheduled = false;
            if (mediaPlayer.isPlaying()) {
                uiHandler.postDelayed(tickRunnable, 50);
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

}
