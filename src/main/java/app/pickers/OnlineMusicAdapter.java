/*
 * Lists music entries with their name and formatted duration, and handles preview and selection
 * for the online picker. A title tap writes the entry into AdMediaHelper; for online entries it
 * then prepares streaming on the existing MediaPlayer of OnlineMusicFragment.instance through a
 * PrepareTask. Either way, it then moves the selection mark. The add button either closes the
 * picker at once for a local entry or, for an online one, records the index on the fragment held
 * in selectionListener and starts a DownloadTask when a network is available. Both handlers depend
 * on these static fragment references being set before any click.
 */
package app.pickers;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.AdMediaHelper;
import app.media.BufferingListener;
import app.media.CompletionListener;
import app.media.InfoListener;
import app.media.OnlineMusicFragment;
import ph.talrolor.birthdayvideomaker.R;
import de.hdodenhof.circleimageview.CircleImageView;
import ph.talrolor.birthdayvideomaker.model.MusicInfo;

/**
 * Row adapter for a music list. At most one row is marked isSelected, and selectedPosition tracks
 * it (-1 when none).
 */
public final class OnlineMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only used to inflate rows.
     */
    public Context context;
    /**
     * Held by reference, not copied, so isSelected flags set here change the caller's MusicInfo
     * objects.
     */
    public ArrayList<MusicInfo> musicList;
    /**
     * Static, so every instance shares it. The add-button path casts it to OnlineMusicFragment, so
     * anything else assigned here throws ClassCastException.
     */
    public static MusicSelectionListener selectionListener = null;
    public int selectedPosition = -1;

    /**
     * Has no methods; it only gives a type to the static selectionListener field.
     */
    public interface MusicSelectionListener {
    }

    /**
     * All listeners are attached in the constructor and read the row's adapter position when
     * clicked, so recycled holders act on their current item.
     */
    public final class MusicViewHolder extends RecyclerView.ViewHolder {
        public ImageView addButton;
        public TextView durationView;
        public TextView titleView;

        public MusicViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txtMname);
            durationView = (TextView) view.findViewById(R.id.txtMdurattion);
            addButton = (ImageView) view.findViewById(R.id.btnAMusic);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.btnMPlay);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    // A title tap previews the song. The item is recorded in AdMediaHelper, and a
                    // stream starts only for online items and only while the host activity is not
                    // finishing.
                    MusicInfo musicInfo = getAdapter().musicList.get(getAdapterPosition());
                    OnlineMusicFragment fragment = OnlineMusicFragment.instance;
                    String path = musicInfo.Path;
                    boolean isOnline = musicInfo.isOnline;
                    String name = musicInfo.trackName;
                    // IllegalStateException and NullPointerException from the player or fragment
                    // are swallowed, so the selection highlight below still updates.
                    try {
                        // musicSource and musicTitle are written for local entries too, even
                        // though no stream starts for them.
                        AdMediaHelper.musicSource = path;
                        AdMediaHelper.musicTitle = name;
                        fragment.songNameText.setText(name);
                        // The progress dialog and preparation run only for online entries; local
                        // ones are only named in the fragment's label.
                        if (isOnline && !fragment.getActivity().isFinishing()) {
                            fragment.progressDialog.show();
                            // Unlike the offline list, no new MediaPlayer is made here; the
                            // listeners go onto the player the fragment already holds, and a
                            // PrepareTask kept in fragment.prepareTask receives the address just
                            // stored in musicSource.
                            fragment.mediaPlayer.setOnBufferingUpdateListener(new BufferingListener());
                            fragment.mediaPlayer.setOnCompletionListener(new CompletionListener());
                            fragment.mediaPlayer.setOnInfoListener(new InfoListener(fragment));
                            (fragment.prepareTask = fragment.new PrepareTask()).execute(new String[]{AdMediaHelper.musicSource});
                        }
                    } catch (IllegalStateException | NullPointerException ignored) {
                    }
                    OnlineMusicAdapter adapter = getAdapter();
                    int position = getAdapterPosition();
                    try {
                        // The old row is cleared and redrawn before the new one is marked, so two
                        // rows never stay selected together. An out-of-range index is ignored
                        // instead of crashing the click.
                        int previous = adapter.selectedPosition;
                        if (previous == -1) {
                            adapter.musicList.get(position).isSelected = true;
                            adapter.selectedPosition = position;
                        } else {
                            adapter.musicList.get(previous).isSelected = false;
                            adapter.notifyItemChanged(adapter.selectedPosition);
                            adapter.selectedPosition = position;
                            adapter.musicList.get(position).isSelected = true;
                        }
                        adapter.notifyItemChanged(position);
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            });
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    // Local songs return at once: RESULT_OK (-1) is set on the host activity and
                    // it finishes.
                    MusicInfo musicInfo = getAdapter().musicList.get(getAdapterPosition());
                    // Only the source and title are written here; musicStartMs is left as it was,
                    // unlike in the offline list.
                    if (!musicInfo.isOnline) {
                        AdMediaHelper.musicSource = musicInfo.Path;
                        AdMediaHelper.musicTitle = musicInfo.trackName;
                        // Held as a plain Fragment, since only getActivity() is needed.
                        Fragment fragment = OnlineMusicFragment.instance;
                        // The result carries no data intent, so the caller has to take the chosen
                        // song from AdMediaHelper.
                        fragment.getActivity().setResult(Activity.RESULT_OK);
                        fragment.getActivity().finish();
                        return;
                    }
                    MusicSelectionListener musicSelectionListener = OnlineMusicAdapter.selectionListener;
                    // With no listener registered, an add tap on an online entry does nothing.
                    if (musicSelectionListener != null) {
                        // The position indexes the fragment's own musicList, so that list must
                        // keep this adapter's order.
                        int position = getAdapterPosition();
                        OnlineMusicFragment onlineMusicFragment = (OnlineMusicFragment) musicSelectionListener;
                        // selectedIndex is set on the fragment before the network check, so it
                        // changes even when no download starts.
                        onlineMusicFragment.selectedIndex = position;
                        // Online songs need a network. Without one, only a short toast is shown.
                        if (AdMediaHelper.isNetworkAvailable(onlineMusicFragment.getActivity())) {
                            onlineMusicFragment.new DownloadTask().execute(onlineMusicFragment.musicList.get(position).Path);
                        } else {
                            Toast.makeText(onlineMusicFragment.getActivity(), "Internet Connect Required!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        /**
         * Lets the anonymous listeners reach the enclosing adapter without writing
         * OnlineMusicAdapter.this.
         */
        final OnlineMusicAdapter getAdapter() {
            return OnlineMusicAdapter.this;
        }
    }

    @Override
    public final int getItemCount() {
        return this.musicList.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder comes from onCreateViewHolder, so the cast to MusicViewHolder holds.
        MusicViewHolder musicViewHolder = (MusicViewHolder) viewHolder;
        if (this.musicList.get(i).trackName != null) {
            musicViewHolder.titleView.setText(this.musicList.get(i).trackName);
        }
        // Format the duration as hh:mm:ss
        long duration = this.musicList.get(i).duration;
        // Duration is in milliseconds. Example: 125000 gives hours 0, minutes 2 and seconds
        // (125000 - 120000) / 1000 = 5, shown as "00:02:05".
        long hours = duration / 3600000;
        // minutes counts all whole minutes, so it is taken modulo 60 for display, while the
        // seconds step removes all of them.
        long minutes = duration / 60000;
        long seconds = (duration - minutes * 60 * 1000) / 1000;
        StringBuilder sb = new StringBuilder();
        // Only hours below 10 get a leading zero; longer tracks widen the hour field, so
        // 36,000,000 ms gives 10:00:00.
        sb.append(hours < 10 ? "0" : "");
        sb.append(hours);
        sb.append(":");
        StringBuilder sb2 = new StringBuilder(sb.toString());
        sb2.append(minutes % 60 < 10 ? "0" : "");
        sb2.append(minutes % 60);
        sb2.append(":");
        StringBuilder sb3 = new StringBuilder(sb2.toString());
        sb3.append(seconds < 10 ? "0" : "");
        sb3.append(seconds);
        String text = sb3.toString();
        if (text != null) {
            musicViewHolder.durationView.setText(text);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Rows are inflated against the parent but not attached; RecyclerView attaches them
        // itself.
        return new MusicViewHolder(LayoutInflater.from(this.context).inflate(R.layout.music_row, recyclerView, false));
    }

    /**
     * Accepts a raw list whose elements must be MusicInfo; the typed musicList field casts them on
     * every read.
     */
    public OnlineMusicAdapter(FragmentActivity activity, ArrayList arrayList) {
        this.context = activity;
        this.musicList = arrayList;
    }
}
