/*
 * Shows title template thumbnails and, on tap, loads the matching start and end title images for
 * TitleActivity. Binding loads row 0 as a raw string when AdMediaHelper.titleSlidesAdded is set,
 * and every other case as a parsed Uri, then tags the cell with its holder. onClick reads the
 * holder back from that tag and moves the shared AdMediaHelper.selectedThumbRow, storing it as
 * titleTemplateIndex. It then fetches bitmaps from TitleActivity.startTitles and endTitles into
 * new StartImageTarget and EndImageTarget objects. The string-or-Uri rule for row 0 is the same in
 * binding and clicking.
 */
package app.pickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class TitleThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Set to the TitleActivity passed in, and used to inflate rows and load thumbnails.
     */
    public Context context;
    /**
     * Thumbnail sources, one per row. getItemCount() returns the size of this list.
     */
    public ArrayList<String> paths;

    public static final class TitleThumbViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameView;
        public ImageView thumbView;

        /**
         * The view fields stay null until onCreateViewHolder assigns them.
         */
        public TitleThumbViewHolder(View view) {
            super(view);
        }
    }

    public TitleThumbAdapter(TitleActivity titleActivity, ArrayList arrayList) {
        this.context = titleActivity;
        this.paths = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.paths.size();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.flGridRowCell) {
            TitleThumbViewHolder titleThumbViewHolder = (TitleThumbViewHolder) view.getTag();
            // The old row is redrawn before the shared index changes and the new row after, so
            // moving from 1 to 3 refreshes both 1 and 3.
            notifyItemChanged(AdMediaHelper.selectedThumbRow);
            AdMediaHelper.selectedThumbRow = titleThumbViewHolder.getAdapterPosition();
            notifyItemChanged(AdMediaHelper.selectedThumbRow);
            // Glide is given the application context of TitleActivity.instance, which ties these
            // loads to the application rather than to this adapter's context.
            Context titleActivity = TitleActivity.instance;
            int i = AdMediaHelper.selectedThumbRow;
            // startTitles and endTitles are indexed by titleTemplateIndex, so each must be at
            // least as long as paths.
            AdMediaHelper.titleTemplateIndex = i;
            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_imageplaceholder).error(R.drawable.no_image_found);
            RequestBuilder<Bitmap> endRequest;
            TitleActivity.EndImageTarget endImageTarget;
            // Uses the same test as onBindViewHolder. With titleSlidesAdded true, row 0 takes this
            // branch and loads plain strings, while row 2 takes the else branch and loads Uris.
            if (AdMediaHelper.titleSlidesAdded && i == 0) {
                RequestBuilder<Bitmap> startRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load((String) TitleActivity.startTitles.get(AdMediaHelper.titleTemplateIndex)).apply(options);
                // A new target is made on each tap, and Glide hands the decoded bitmap to it when
                // loading finishes.
                TitleActivity.StartImageTarget startImageTarget = new TitleActivity.StartImageTarget();
                startRequest.into(startImageTarget);
                endRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load((String) TitleActivity.endTitles.get(AdMediaHelper.titleTemplateIndex)).apply(options);
                endImageTarget = new TitleActivity.EndImageTarget();
            } else {
                RequestBuilder<Bitmap> startRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load(Uri.parse(TitleActivity.startTitles.get(AdMediaHelper.titleTemplateIndex))).apply(options);
                TitleActivity.StartImageTarget startImageTarget = new TitleActivity.StartImageTarget();
                startRequest.into(startImageTarget);
                endRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load(Uri.parse(TitleActivity.endTitles.get(AdMediaHelper.titleTemplateIndex))).apply(options);
                endImageTarget = new TitleActivity.EndImageTarget();
            }
            // The end image loads into its own target after the start request.
            endRequest.into(endImageTarget);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TitleThumbViewHolder titleThumbViewHolder = (TitleThumbViewHolder) viewHolder;
        // The placeholder shows while loading, and the error drawable replaces it if the load
        // fails.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_imageplaceholder).error(R.drawable.no_image_found);
        (AdMediaHelper.titleSlidesAdded && i == 0 ? Glide.with(this.context).load("" + this.paths.get(i))
                : Glide.with(this.context).load(Uri.parse("" + this.paths.get(i)))).apply(options).into(titleThumbViewHolder.thumbView);
        // onClick depends on this tag to find the row.
        titleThumbViewHolder.frameView.setTag(titleThumbViewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.thumb_custom_row, recyclerView, false);
        TitleThumbViewHolder titleThumbViewHolder = new TitleThumbViewHolder(inflate);
        titleThumbViewHolder.frameView = (FrameLayout) inflate.findViewById(R.id.flGridRowCell);
        titleThumbViewHolder.thumbView = (ImageView) inflate.findViewById(R.id.mcThummb);
        // This adapter is the one click listener for every cell.
        titleThumbViewHolder.frameView.setOnClickListener(this);
        return titleThumbViewHolder;
    }
}
