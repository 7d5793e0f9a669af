/*
 * Shows frame thumbnails from a list of path strings and turns a tap into the app-wide frame
 * choice. onCreateViewHolder inflates each cell and makes this adapter the click listener of its
 * SquareFrameLayout. onBindViewHolder loads the thumbnail with Glide and tags the cell with its
 * holder. onClick reads the holder back from that tag and moves AdMediaHelper.selectedThumbRow,
 * copying it into frameIndex. It then either clears the frame image of BirthdayActivity.current or
 * starts a FrameOverlayLoadTask for it. The selection is static, so it is shared with every other
 * reader of AdMediaHelper.
 */
package app.pickers;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.ads.AdMediaHelper;
import app.birthday.ui.FrameOverlayLoadTask;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.view.SquareFrameLayout;

/**
 * Frame thumbnail picker. This one adapter listens for clicks on every cell, and the shared
 * selection lives in AdMediaHelper.selectedThumbRow.
 */
public final class BirthdayThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Set to the BirthdayActivity passed in, and used both to inflate rows and as the Glide
     * context.
     */
    public Context context;
    /**
     * Thumbnail sources, one per row. The constructor keeps the caller's list itself, and
     * getItemCount() returns its size.
     */
    public ArrayList<String> paths;

    public static final class BirthdayThumbViewHolder extends RecyclerView.ViewHolder {
        public SquareFrameLayout frameView;
        public ImageView thumbView;

        /**
         * The view fields are filled in onCreateViewHolder(), not here, so a holder built any other
         * way has null views.
         */
        public BirthdayThumbViewHolder(View view) {
            super(view);
        }
    }

    public BirthdayThumbAdapter(BirthdayActivity birthdayActivity, ArrayList arrayList) {
        this.context = birthdayActivity;
        this.paths = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.paths.size();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.flGridRowCell) {
            // The tag was set to this holder in onBindViewHolder. getAdapterPosition() gives the
            // row at click time, which is RecyclerView.NO_POSITION (-1) while the adapter is
            // mid-update.
            BirthdayThumbViewHolder birthdayThumbViewHolder = (BirthdayThumbViewHolder) view.getTag();
            // The old row is redrawn before selectedThumbRow moves and the new row after, so
            // moving from row 2 to row 5 refreshes both 2 and 5.
            notifyItemChanged(AdMediaHelper.selectedThumbRow);
            AdMediaHelper.selectedThumbRow = birthdayThumbViewHolder.getAdapterPosition();
            notifyItemChanged(AdMediaHelper.selectedThumbRow);
            // The frame is applied to the activity in BirthdayActivity.current, not to
            // this.context.
            BirthdayActivity birthdayActivity = BirthdayActivity.current;
            int i = AdMediaHelper.selectedThumbRow;
            AdMediaHelper.frameIndex = i;
            // Index 0 means no frame: the audio flag is turned off and the frame image cleared.
            // Any other index loads its frame in a FrameOverlayLoadTask.
            if (AdMediaHelper.frameIndex == 0) {
                AdMediaHelper.frameOverlayApplied = false;
                birthdayActivity.frameImage.setImageBitmap(null);
                return;
            }
            AdMediaHelper.frameOverlayApplied = true;
            new FrameOverlayLoadTask(birthdayActivity).execute(new Void[0]);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BirthdayThumbViewHolder birthdayThumbViewHolder = (BirthdayThumbViewHolder) viewHolder;
        // The "" + concatenation turns a null entry into the text "null" before Uri.parse runs.
        Glide.with(this.context).load(Uri.parse("" + this.paths.get(i))).into(birthdayThumbViewHolder.thumbView);
        // Tagging the clickable cell with its holder is how the shared onClick finds the row.
        birthdayThumbViewHolder.frameView.setTag(birthdayThumbViewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.thumb_custom_row, recyclerView, false);
        BirthdayThumbViewHolder birthdayThumbViewHolder = new BirthdayThumbViewHolder(inflate);
        birthdayThumbViewHolder.frameView = (SquareFrameLayout) inflate.findViewById(R.id.flGridRowCell);
        birthdayThumbViewHolder.thumbView = (ImageView) inflate.findViewById(R.id.mcThummb);
        // This one adapter serves every cell, and onClick tells cells apart only through the tag.
        birthdayThumbViewHolder.frameView.setOnClickListener(this);
        return birthdayThumbViewHolder;
    }
}
