/*
 * Plays one saved video in a square, rounded ExoPlayer view and lets the user go home, share the
 * video or delete it. onCreate resolves videoUri from the launch intent, wires the buttons,
 * schedules the rate prompt and fills the native ad slot. The lifecycle then builds the player
 * through preparePlayer and releases it in the matching stop or pause callback. Deletion runs
 * through deleteVideo, which on newer API may open a system consent prompt whose result comes back
 * in onActivityResult and retries the delete. Back, a successful delete and a missing video all
 * leave through onBackPressed.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import app.ads.AdMediaHelper;
import app.birthday.ui.AdHelper;
import app.birthday.ui.DismissDialogListener;
import app.birthday.ui.RoundedOutlineProvider;
import rating.RateDialogConfig;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;

import core.AppContext;

import java.io.File;
import java.util.Calendar;

import ph.talrolor.birthdayvideomaker.R;

/**
 * Shows a saved video with back, share and delete buttons, a native ad and a rate prompt. The
 * video comes from the "vpath" extra: a content URI string on API above 28, a file path otherwise.
 * On API above 23 the player is built in onStart and released in onStop. On older API both
 * happen in onResume and onPause.
 */
public class PlayVideoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Built only when no cached native ad exists, and kept in a field so the click listener can
     * reload through the same loader.
     */
    public AdLoader adLoader;
    public ImageView backButton, deleteButton, shareButton;
    public View adView;
    /**
     * Set once in onCreate from the vpath extra; preparePlayer, share and delete all read it.
     */
    public Uri videoUri;
    public PlayerView playerView;
    public RelativeLayout videoLayout;
    public ProgressBar progressBar;
    /**
     * Replaced by a new instance on each preparePlayer call; onPause and onResume use it directly,
     * so preparePlayer must have run before them.
     */
    public ExoPlayer player;

    public PlayVideoActivity() {
        new Handler();
    }

    /**
     * Builds a fresh rate dialog config from the theme colors. onCreate calls it once for each
     * dialog it may show.
     */
    public final RateDialogConfig createRateConfig() {
        int primaryColor = getResources().getColor(R.color.colorPrimary);
        int primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);
        RateDialogConfig rateDialogConfig = new RateDialogConfig();
        rateDialogConfig.primaryDarkColor = primaryDarkColor;
        rateDialogConfig.primaryColor = primaryColor;
        rateDialogConfig.textColor = primaryDarkColor;
        rateDialogConfig.starColor = primaryColor;
        rateDialogConfig.title = getResources().getString(R.string.app_name);
        rateDialogConfig.accentColor = primaryDarkColor;
        rateDialogConfig.email = "contact@feedback.example";
        return rateDialogConfig;
    }

    /**
     * Builds a new player for videoUri and starts it looping with the controller hidden. Each call
     * makes a new ExoPlayer, so each call is paired with exactly one release in onStop or onPause.
     */
    public final void preparePlayer() {
        int sdkInt = Util.SDK_INT;
        // The user agent is used only when the URI is fetched over HTTP, through the HTTP factory
        // wrapped below.
        String userAgent = Util.getUserAgent(this, "Lyricall.ly");

        // DefaultDataSource picks the reader by URI scheme, so the same factory serves file paths,
        // content URIs and network URLs.
        DataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this,
                new DefaultHttpDataSource.Factory().setUserAgent(userAgent));

        // Media item for the video uri, with default clipping and live settings
        MediaItem source = MediaItem.fromUri(videoUri);

        // This explicit progressive source is what setMediaSource uses; the builder's
        // mediaSourceFactory only serves media items added without a source.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(source);
        DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory, new DefaultExtractorsFactory());
        player = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).build();
        player.setMediaSource(videoSource);
        playerView.setPlayer(player);
        // prepare starts loading; with playWhenReady true playback begins once enough is buffered,
        // and REPEAT_MODE_ONE restarts the same video at its end.
        player.prepare();
        this.player.setPlayWhenReady(true);
        this.player.setRepeatMode(Player.REPEAT_MODE_ONE);
        this.playerView.hideController();
        // The progress bar is visible only in STATE_BUFFERING; ready, ended and idle all hide it.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_BUFFERING)
                    progressBar.setVisibility(View.VISIBLE);
                else
                    progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * On API above 28 the video is removed through the content resolver; on older API the file at
     * AdMediaHelper.outputPath is deleted. Success shows a toast and leaves through onBackPressed.
     */
    public final void deleteVideo(Uri uri) {
        if (Build.VERSION.SDK_INT > 28) {
            try {
                getContentResolver().delete(videoUri, null, null);
                Toast.makeText(this, "Video Deleted!", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } catch (SecurityException securityException) {
                if (Build.VERSION.SDK_INT >= 29) {
                    if (securityException instanceof RecoverableSecurityException) {
                        // A RecoverableSecurityException carries a user action asking consent to
                        // change the item; its intent sender opens that prompt, and request code
                        // 221 is matched in onActivityResult to retry.
                        PendingIntent intent = ((RecoverableSecurityException) securityException).getUserAction().getActionIntent();
                        IntentSender intentSender = intent.getIntentSender();
                        try {
                            startIntentSenderForResult(intentSender, 221, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unhandled error
                        throw new RuntimeException(securityException.getMessage(), securityException);
                    }
                } else {
                    // Unhandled error
                    throw new RuntimeException(securityException.getMessage(), securityException);
                }
            } catch (NullPointerException e) {
            }
        } else {
            // A null outputPath makes new File throw, which leaves file null, so the delete counts
            // as failed and the error dialog shows.
            File file = null;
            try {
                file = new File(AdMediaHelper.outputPath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // file.delete also returns false for a file that is not there, which ends in the same
            // error dialog.
            boolean delete = file != null && file.delete();

            if (!delete) {
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this)
                        .setTitle("Error");
                errorBuilder.setMessage("Error in deleting file");
                errorBuilder.setPositiveButton("OK", new DismissDialogListener());
                // Not cancelable, so only the OK button closes the error dialog.
                errorBuilder.setCancelable(false);
                errorBuilder.show();
            } else {
                Toast.makeText(this, "Video Deleted!", Toast.LENGTH_SHORT).show();
                AdMediaHelper.removeMediaFromStore(this, file, "video/*");
                onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is RESULT_OK and 221 the request code from deleteVideo, so only an approved consent
        // prompt retries the delete; a declined one leaves the video and the screen as they are.
        if (resultCode == -1 && requestCode == 221)
            deleteVideo(videoUri);
    }

    @Override
    public void onBackPressed() {
        // Opens HomeActivity and finishes this activity rather than returning to whatever launched
        // it, so every caller of this method lands on the home screen.
        Intent mainActivityIntent = new Intent(this, HomeActivity.class);
        startActivity(mainActivityIntent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack)
            onBackPressed();
        else if (view.getId() == R.id.btnDelete) {
            // The confirm dialog uses a custom layout with a transparent window background; yes
            // dismisses it before deleting, no only dismisses it.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.delete_dialog);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            ImageView yes = dialog.findViewById(R.id.yes);
            ImageView no = dialog.findViewById(R.id.no);

            yes.setOnClickListener(clickedView -> {
                dialog.dismiss();
                deleteVideo(videoUri);
            });
            no.setOnClickListener(new DismissClickListener(dialog));
            dialog.show();
        } else if (view.getId() == R.id.btnShare) {
            try {
                // The chooser gets the video as EXTRA_STREAM plus a store link text built from the
                // package name; FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a
                // content URI.
                String appPackageName = getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Download Birthday Video Maker from https://play.google.com/store/apps/details?id=" + appPackageName + "&hl=en");
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                intent.setData(videoUri);
                intent.setType("video/mp4");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Video..."));
            } catch (Exception e) {
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag goes on the window before any content, so it covers the whole
        // time this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_preview_new);

        RateDialogConfig rateDialogConfig = createRateConfig();
        boolean shouldShowRate;

        // neverShow skips the check; otherwise both minDays since the stored rate day and
        // minLaunches launches must be reached.
        if (!rateDialogConfig.neverShow) {
            SharedPreferences preferences = AppContext.context.getSharedPreferences("stolen_preferences", 0);
            long rateDay;
            // -100 marks no stored day; a missing preferences object or key both fall to it, and
            // then today is saved as the rate day, so the first visit counts zero days.
            if (preferences == null) {
                rateDay = -100L;
            } else {
                rateDay = preferences.getLong("PREFERENCE_RATE_DAY", -100L);
            }
            if (rateDay == -100L) {
                rateDay = RateDialogConfig.today();
                RateDialogConfig.saveRateDay(RateDialogConfig.today());
            }
            // the stored day is encoded as yyyyMMdd
            int year = (int) (rateDay / 10000L);
            int month = (int) (rateDay % 10000L / 100L);
            int day = (int) (rateDay % 100L);
            Calendar rateCalendar = Calendar.getInstance();
            rateCalendar.set(Calendar.DAY_OF_MONTH, day);
            rateCalendar.set(Calendar.MONTH, month);
            rateCalendar.set(Calendar.YEAR, year);
            // Days are whole and truncated: elapsed milliseconds over 86400000, so 47 hours
            // (169200000 ms) gives 1.
            shouldShowRate = (int) ((Calendar.getInstance().getTimeInMillis() - rateCalendar.getTimeInMillis()) / 86400000L) >= rateDialogConfig.minDays
                    && RateDialogConfig.launchCount >= rateDialogConfig.minLaunches;
        } else {
            shouldShowRate = false;
        }

        // After the dialog is created the launch count goes back to 0 and today becomes the new
        // rate day, so the next prompt needs the full thresholds again.
        if (shouldShowRate) {
            rateDialogConfig.new RateDialog(PlayVideoActivity.this);
            RateDialogConfig.resetRateCount(0);
            RateDialogConfig.saveRateDay(RateDialogConfig.today());
        }

        // This second check runs 1500 ms later under the same thresholds (checkAndShow), so it
        // stays shut when the first one showed and reset the counters. isFinishing keeps it from
        // opening on an activity that is closing.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) {
                // The delayed check builds its own fresh config and sets this activity as its
                // host.
                RateDialogConfig rateDialogConfig1 = createRateConfig();
                rateDialogConfig1.activity = PlayVideoActivity.this;
                RateDialogConfig.checkAndShow(rateDialogConfig1);
            }
        }, 1500);

        adView = findViewById(R.id.ntv);
        NativeAdView nativeView = (NativeAdView) adView;

        // With a network, a native ad already cached in AdMediaHelper is shown at once; otherwise
        // a loader for the R.string.nid unit fills the view when an ad arrives. Both online
        // branches also call AdMediaHelper.loadNativeAd. Offline the slot goes INVISIBLE and keeps
        // its space.
        if (AdMediaHelper.isNetworkAvailable(this)) {
            if (AdMediaHelper.nativeAd != null) {
                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, (NativeAdView) adView);
                adView.setVisibility(View.VISIBLE);
            } else {
                adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nid))
                        .forNativeAd(nativeAd -> {
                            adView.setVisibility(View.VISIBLE);
                            AdMediaHelper.populateNativeAdView(nativeAd, nativeView);
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                // A click on the ad starts another load through the same loader,
                                // and the forNativeAd callback then fills the view with the new
                                // ad.
                                AdHelper.loadAd(adLoader);
                            }
                        })
                        .build();
                AdHelper.loadAd(adLoader);
            }
            AdMediaHelper.loadNativeAd(this);
        } else {
            adView.setVisibility(View.INVISIBLE);
        }

        playerView = findViewById(R.id.exo_player_video_detail);
        progressBar = findViewById(R.id.progressBar_exoplayer);

        // Outline providers and clipToOutline exist from API 21, so older devices get a plain
        // rectangle.
        if (Build.VERSION.SDK_INT >= 21) {
            playerView.setOutlineProvider(new RoundedOutlineProvider());
            playerView.setClipToOutline(true);
        }

        videoLayout = findViewById(R.id.videoLayout);

        // Both sides take the same AdMediaHelper.getScreenWidth value, so the video area is square.
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.height = AdMediaHelper.getScreenWidth(this);
        params.width = AdMediaHelper.getScreenWidth(this);
        videoLayout.setLayoutParams(params);

        backButton = findViewById(R.id.btnBack);
        deleteButton = findViewById(R.id.btnDelete);
        shareButton = findViewById(R.id.btnShare);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);

        try {
            // videoUri is null on a fresh instance, so the extra is read once here: API above 28
            // gets a content URI string, older API a file path. A missing vpath extra makes
            // Uri.parse or new File throw NullPointerException, caught below.
            if (this.videoUri == null) {
                if (Build.VERSION.SDK_INT > 28)
                    this.videoUri = Uri.parse(getIntent()
                            .getStringExtra("vpath"));
                else
                    this.videoUri = Uri.fromFile(new File(getIntent()
                            .getStringExtra("vpath")));
            }

        } catch (NullPointerException ignored) {
            Toast.makeText(this, "Try Again to select video!", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }


    }

    @Override
    public void onDestroy() {
        // Clears the shared output path so the older-API delete cannot reuse a stale path from
        // this screen.
        AdMediaHelper.outputPath = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the position so onResume can continue; above API 23 the player outlives
        // pause and is released only in onStop.
        player.setPlayWhenReady(false);
        player.getPlaybackState();

        // On API 23 and below preparePlayer runs in every onResume, so release is paired with it here.
        if (Build.VERSION.SDK_INT <= 23) {
            player.release();
        }
    }

    /**
     * None of the seek bar callbacks changes any state, so moving the seek bar has no effect on
     * playback.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // On API 23 and below this builds the player that onPause released; above 23 onStart has
        // already built it.
        if (videoUri != null && !videoUri.equals("")) {
            if (Build.VERSION.SDK_INT <= 23) {
                preparePlayer();
            }
        } else {
            Toast.makeText(this, "Video URI Not Found!", Toast.LENGTH_SHORT).show();
        }

        // Resumes the playback that onPause paused.
        player.setPlayWhenReady(true);
        player.getPlaybackState();

    }

    @Override
    public void onStart() {
        super.onStart();

        // on sdk versions above 23 the player is initialized in onStart, otherwise in onResume
        if (videoUri != null && !videoUri.equals("")) {
            if (Build.VERSION.SDK_INT > 23) {
                preparePlayer();
            }
        } else {
            Toast.makeText(this, "Video URI Not Found!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases the player built in onStart; the next onStart builds a new one with no seek, so
        // the video starts again from the beginning.
        if (Build.VERSION.SDK_INT > 23) {
            player.release();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
