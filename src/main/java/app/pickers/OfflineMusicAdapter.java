/*
 * Lists local songs with their name, formatted duration and album art, and drives both preview and
 * selection for the offline picker. A tap on a title fills the static AdMediaHelper music fields,
 * builds a fresh MediaPlayer in OfflineMusicFragment.instance and plays the track, then moves the
 * single selection mark to that row. A tap on the add button stores the same fields and closes the
 * picker, so the caller reads the chosen song from AdMediaHelper. Both handlers depend on
 * OfflineMusicFragment.instance being set at the time of the click.
 */
package app.pickers;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import app.media.OfflineMusicFragment;
import app.media.SongCompletionListener;
import app.media.SongInfoListener;
import app.media.SongPreparedListener;
import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import de.hdodenhof.circleimageview.CircleImageView;
import ph.talrolor.birthdayvideomaker.model.MusicInfo;

/**
 * At most one row carries isSelected, and selectedPosition remembers which one, so a new pick
 * unmarks only that row instead of scanning the whole list.
 */
public final class OfflineMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating rows and as the Glide context.
     */
    public Context context;
    /**
     * Held by reference, so the isSelected flags written by the title handler change the caller's
     * own MusicInfo objects.
     */
    public ArrayList<MusicInfo> musics;
    /**
     * -1 means no row has been selected yet.
     */
    public int selectedPosition = -1;

    /**
     * Listeners are attached once per holder in the constructor and look up the item by adapter
     * position when clicked, so recycled holders act on their current row.
     */
    public final class MusicViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView playButton;
        public TextView nameText;
        public TextView durationText;
        public ImageView musicButton;

        public MusicViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.txtMname);
            durationText = (TextView) view.findViewById(R.id.txtMdurattion);
            musicButton = (ImageView) view.findViewById(R.id.btnAMusic);
            // The circular play image shows the album art; no listener is set on it.
            playButton = (CircleImageView) view.findViewById(R.id.btnMPlay);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    MusicViewHolder musicViewHolder = OfflineMusicAdapter.MusicViewHolder.this;
                    // The position is read at click time so it matches the row's current place in
                    // the list.
                    MusicInfo musicInfo = OfflineMusicAdapter.this.musics.get(musicViewHolder.getAdapterPosition());
                    OfflineMusicFragment offlineMusicFragment = OfflineMusicFragment.instance;
                    // Throws NullPointerException before any playback when the fragment instance
                    // is not set, since this check sits outside the try.
                    Objects.requireNonNull(offlineMusicFragment);
                    // IllegalStateException and NullPointerException inside this block are
                    // ignored, so a failure during playback setup still lets the selection mark
                    // move below.
                    try {
                        // The export progress is reset and the track name is stored in
                        // musicTitle before playback starts.
                        AdMediaHelper.musicStartMs = 0;
                        AdMediaHelper.musicTitle = musicInfo.trackName;
                        // The fragment's labels are updated even if playback is then skipped
                        // because the activity is finishing.
                        offlineMusicFragment.songName.setText(musicInfo.trackName);
                        // The dialog and playback are skipped while the host activity is
                        // finishing.
                        if (!offlineMusicFragment.getActivity().isFinishing()) {
                            // The player dialog is shown before the new player is created; on an
                            // IOException it is dismissed again.
                            offlineMusicFragment.playerDialog.show();
                            // Each click creates a new MediaPlayer and stores it in the fragment's
                            // field.
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            // The field is reassigned before any setup, so every following call
                            // goes through the fragment's reference to this new player.
                            offlineMusicFragment.mediaPlayer = mediaPlayer;
                            // Both listeners are registered on the new player before setDataSource
                            // is called.
                            mediaPlayer.setOnCompletionListener((MediaPlayer.OnCompletionListener) new SongCompletionListener(offlineMusicFragment));
                            offlineMusicFragment.mediaPlayer.setOnInfoListener(new SongInfoListener());
                            try {
                                // Plays from the file path unless the entry is a Uri and the
                                // device is above API 28, in which case it plays through the
                                // content Uri.
                                if (!musicInfo.isUri || Build.VERSION.SDK_INT <= 28) {
                                    AdMediaHelper.musicSource = musicInfo.Path;
                                    offlineMusicFragment.mediaPlayer.setDataSource(musicInfo.Path);
                                } else {
                                    AdMediaHelper.musicSource = musicInfo.getUri().toString();
                                    offlineMusicFragment.mediaPlayer.setDataSource(offlineMusicFragment.getActivity(), Uri.parse(AdMediaHelper.musicSource));
                                }
                                // prepare() blocks until the source is ready, so start() can
                                // follow directly.
                                offlineMusicFragment.mediaPlayer.prepare();
                                offlineMusicFragment.mediaPlayer.setOnPreparedListener(new SongPreparedListener(offlineMusicFragment));
                            } catch (IOException e) {
                                e.printStackTrace();
                                offlineMusicFragment.playerDialog.dismiss();
                                Toast.makeText(offlineMusicFragment.getActivity(), "Song Can't Be Played!", Toast.LENGTH_SHORT).show();
                            }
                            offlineMusicFragment.mediaPlayer.start();
                            // The duration is shown as formatted time followed by " MIN".
                            offlineMusicFragment.songDuration.setText(offlineMusicFragment.formatTime(offlineMusicFragment.mediaPlayer.getDuration()) + " MIN");
                        }
                    } catch (IllegalStateException | NullPointerException unused) {
                    }
                    OfflineMusicAdapter adapter = OfflineMusicAdapter.this;
                    int position = OfflineMusicAdapter.MusicViewHolder.this.getAdapterPosition();
                    // Move the selection mark from the previously selected row to this one.
                    try {
                        // previous is read once, so the old row can be unmarked by its index
                        // before selectedPosition is overwritten.
                        int previous = adapter.selectedPosition;
                        // With no earlier selection only the new row is marked; otherwise the old
                        // row is unmarked and refreshed first.
                        if (previous == -1) {
                            adapter.musics.get(position).isSelected = true;
                            adapter.selectedPosition = position;
                        } else {
                            adapter.musics.get(previous).isSelected = false;
                            // notifyItemChanged on the old row makes it rebind and redraw without
                            // the mark.
                            adapter.notifyItemChanged(adapter.selectedPosition);
                            adapter.selectedPosition = position;
                            adapter.musics.get(position).isSelected = true;
                        }
                        // An out-of-range position ends the update where it stopped and the
                        // exception is ignored.
                        adapter.notifyItemChanged(position);
                    } catch (IndexOutOfBoundsException unused) {
                    }
                }
            });
            // The add button commits this row's song as the picker's result.
            musicButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    MusicViewHolder musicViewHolder = OfflineMusicAdapter.MusicViewHolder.this;
                    MusicInfo musicInfo = OfflineMusicAdapter.this.musics.get(musicViewHolder.getAdapterPosition());
                    // Online entries are ignored; only local tracks can be chosen.
                    if (!musicInfo.isOnline) {
                        // The same static fields as in the title tap are written, so a song chosen
                        // here replaces any song previewed before.
                        AdMediaHelper.musicTitle = musicInfo.trackName;
                        AdMediaHelper.musicStartMs = 0;
                        // The same rule as in playback picks the source: the content Uri only for
                        // Uri entries above API 28, the path otherwise.
                        if (!musicInfo.isUri || Build.VERSION.SDK_INT <= 28) {
                            AdMediaHelper.musicSource = musicInfo.Path;
                        } else {
                            AdMediaHelper.musicSource = musicInfo.getUri().toString();
                        }
                        // Returns RESULT_OK (-1) and carries the choice in static fields, not in a
                        // result intent.
                        OfflineMusicFragment.instance.getActivity().setResult(Activity.RESULT_OK);
                        OfflineMusicFragment.instance.getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Accepts a raw list whose elements must be MusicInfo, or reading them through the typed
     * musics field throws ClassCastException.
     */
    public OfflineMusicAdapter(FragmentActivity activity, ArrayList arrayList) {
        context = activity;
        musics = arrayList;
    }

    @Override
    public final int getItemCount() {
        return musics.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
        // With a null track name the label is not set, so a recycled row keeps whatever text it
        // showed before.
        if (musics.get(position).trackName != null) {
            musicViewHolder.nameText.setText(musics.get(position).trackName);
        }
        // duration is read in milliseconds; a duration of 0 shows as 00:00:00.
        long durationMs = musics.get(position).duration;
        // Formats H:MM:SS with hours padded to two digits, e.g. 3,725,000 ms gives hours 1,
        // minutes 62, shown as 02, and seconds 5, so "01:02:05".
        long hours = durationMs / 3600000;
        // minutes is the total minute count, not the remainder, so the text uses minutes % 60 and
        // the seconds step subtracts all whole minutes.
        long minutes = durationMs / 60000;
        // Seconds are the remainder after whole minutes, e.g. (3,725,000 - 3,720,000) / 1000 = 5.
        long seconds = (durationMs - (60 * minutes * 1000)) / 1000;
        // Hours are padded only below 10; 10 or more are printed as they are, and there is no day
        // field, so 90,000,000 ms shows as 25:00:00.
        StringBuilder hoursBuilder = hours < 10 ? new StringBuilder("0") : new StringBuilder("");
        hoursBuilder.append(hours);
        hoursBuilder.append(":");
        StringBuilder minutesBuilder = minutes % 60 < 10 ? new StringBuilder(hoursBuilder.toString()).append("0") : new StringBuilder(hoursBuilder.toString());
        minutesBuilder.append(minutes % 60);
        minutesBuilder.append(":");
        StringBuilder secondsBuilder = seconds < 10 ? new StringBuilder(minutesBuilder.toString()).append("0") : new StringBuilder(minutesBuilder.toString());
        secondsBuilder.append(seconds);
        String string = secondsBuilder.toString();
        if (string != null) {
            musicViewHolder.durationText.setText(string);
        }
        // Unlike the online list, this adapter loads album art into the row's circular image.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_music).error(R.drawable.musiclist_placeholder);
        // albumArt is parsed as a Uri; Glide shows icon_music while loading and
        // musiclist_placeholder if the load fails.
        Glide.with(context).load(Uri.parse(musics.get(position).albumArt)).apply(options).into(musicViewHolder.playButton);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(context).inflate(R.layout.music_row, recyclerView, false));
    }

}
