package app.pickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import b3.e_2$a;

import java.util.ArrayList;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.TitleActivity;

/**
 * Title thumbnail picker. Tapping a cell loads that entry's start and end images from
 * TitleActivity's static path lists.
 */
public final class TitleThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public Context context;
    public ArrayList<String> paths;

    public static final class TitleThumbViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout frameView;
        public ImageView thumbView;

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
            // The old row is redrawn before the index moves and the new row after.
            notifyItemChanged(AdMediaHelper.selectedCount);
            AdMediaHelper.selectedCount = titleThumbViewHolder.e();
            notifyItemChanged(AdMediaHelper.selectedCount);
            // TitleActivity.instance must be set. Loads use the application context, so they
            // follow the application's lifecycle, not the activity's.
            Context titleActivity = TitleActivity.instance;
            int i = AdMediaHelper.selectedCount;
            // startImagePaths and endImagePaths are indexed by videoCount, so each must be at
            // least as long as paths.
            AdMediaHelper.videoCount = i;
            x2.h_2 options = new x2.h_2().j(R.drawable.icon_imageplaceholder).e(R.drawable.no_image_found);
            e_2$a executor;
            RequestBuilder<Bitmap> endRequest;
            TitleActivity.EndImageTarget endImageTarget;
            // While exporting, entry 0 is a plain path string and every other entry is a URI.
            // onBindViewHolder applies the same rule, so the two must change together.
            if (AdMediaHelper.isExporting && i == 0) {
                RequestBuilder<Bitmap> startRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load((String) TitleActivity.startImagePaths.get(AdMediaHelper.videoCount)).apply(options);
                TitleActivity.StartImageTarget startImageTarget = new TitleActivity.StartImageTarget();
                executor = b3.e_2.a;
                startRequest.into(startImageTarget, null, startRequest, executor);
                endRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load((String) TitleActivity.endImagePaths.get(AdMediaHelper.videoCount)).apply(options);
                endImageTarget = new TitleActivity.EndImageTarget();
            } else {
                RequestBuilder<Bitmap> startRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load(Uri.parse(TitleActivity.startImagePaths.get(AdMediaHelper.videoCount))).apply(options);
                TitleActivity.StartImageTarget startImageTarget = new TitleActivity.StartImageTarget();
                executor = b3.e_2.a;
                startRequest.into(startImageTarget, null, startRequest, executor);
                endRequest = Glide.with(titleActivity.getApplicationContext()).asBitmap()
                        .load(Uri.parse(TitleActivity.endImagePaths.get(AdMediaHelper.videoCount))).apply(options);
                endImageTarget = new TitleActivity.EndImageTarget();
            }
            // The end image loads into its own target after the start request, with the executor
            // picked in either branch.
            endRequest.into(endImageTarget, null, endRequest, executor);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TitleThumbViewHolder titleThumbViewHolder = (TitleThumbViewHolder) viewHolder;
        // Same options as in onClick, and the same rule that entry 0 is a plain path while
        // exporting.
        x2.h_2 options = new x2.h_2().j(R.drawable.icon_imageplaceholder).e(R.drawable.no_image_found);
        (AdMediaHelper.isExporting && i == 0 ? Glide.with(this.context).load("" + this.paths.get(i))
                : Glide.with(this.context).load(Uri.parse("" + this.paths.get(i)))).apply(options).into(titleThumbViewHolder.thumbView);
        // The tag lets onClick find the holder of the tapped cell.
        titleThumbViewHolder.frameView.setTag(titleThumbViewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder r(RecyclerView recyclerView) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.thumb_custom_row, recyclerView, false);
        TitleThumbViewHolder titleThumbViewHolder = new TitleThumbViewHolder(inflate);
        titleThumbViewHolder.frameView = (FrameLayout) inflate.findViewById(R.id.flGridRowCell);
        titleThumbViewHolder.thumbView = (ImageView) inflate.findViewById(R.id.mcThummb);
        titleThumbViewHolder.frameView.setOnClickListener(this);
        return titleThumbViewHolder;
    }
}
