/*
 * Shows the user's exported videos as thumbnails in the shared custom_my_video row layout, with
 * the play icon always visible. Each holder installs its listeners once in the constructor and
 * finds its item in the static items list by the row's position at click time. A tap opens
 * PlayVideoActivity and finishes the host, share sends the video's Uri to a chooser, and delete
 * confirms in a dialog before handing the item and its position to VideoFragment.deleteVideo.
 */
package app.pickers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.media.VideoFragment;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.PlayVideoActivity;
import ph.talrolor.birthdayvideomaker.model.VideoItem;

/**
 * Grid of the user's exported videos (VIDEO tab of My Creations), the video twin of
 * CreationPhotoAdapter: a tap plays the video, the row buttons share or delete it.
 */
public final class CreationVideoAdapter extends RecyclerView.Adapter<CreationVideoAdapter.VideoItemHolder> {
    /**
     * Static like CreationPhotoAdapter.images; VideoFragment.deleteVideo removes deleted rows from it.
     */
    public static ArrayList<VideoItem> items;
    /**
     * Used to inflate rows, load thumbnails, show dialogs and start activities; the tap handler
     * also finishes it.
     */
    public final FragmentActivity activity;

    public CreationVideoAdapter(FragmentActivity activity, ArrayList<VideoItem> videoItems) {
        this.activity = activity;
        // The list is stored by reference, not copied, so removals made through the static field
        // are reflected in this adapter's count.
        items = videoItems;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoItemHolder(LayoutInflater.from(activity).inflate(R.layout.custom_my_video, parent, false));
    }

    @Override
    public final void onBindViewHolder(VideoItemHolder holder, int position) {
        // Unlike the photo grid, no override size is set, so Glide sizes the image to the view
        // itself.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.drawable.icon_imageplaceholder).error(R.drawable.no_image_found);
        Glide.with(activity).load(items.get(position).getUri()).apply(options).into(holder.thumb);
        // Set on every bind because holders are recycled; this adapter always shows the play icon.
        holder.playIcon.setVisibility(View.VISIBLE);
    }

    public final class VideoItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public ImageView playIcon;

        public VideoItemHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.ivPhotoThumb1);
            playIcon = view.findViewById(R.id.playIcon);
            view.findViewById(R.id.flGridRowCell1).setOnClickListener(v -> {
                // PlayVideoActivity reads "vpath" as a content Uri above API 28, a file path below.
                VideoItem item = items.get(getAdapterPosition());
                String videoPath = Build.VERSION.SDK_INT > 28 ? item.getUri().toString() : item.path;
                activity.startActivity(new Intent(activity, PlayVideoActivity.class).putExtra("vpath", videoPath));
                activity.finish();
            });
            view.findViewById(R.id.imgShare).setOnClickListener(v -> {
                VideoItem item = items.get(getAdapterPosition());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_STREAM, item.getUri());
                // The read grant lets the receiving app open the content Uri, which it could not
                // otherwise read.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no app can receive the share, the exception is swallowed and nothing is
                // shown.
                try {
                    activity.startActivity(Intent.createChooser(intent, "Share Video via:"));
                } catch (ActivityNotFoundException ignored) {
                }
            });
            view.findViewById(R.id.imgDelete).setOnClickListener(v -> {
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.delete_dialog);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                ((TextView) dialog.findViewById(R.id.deleteMsg)).setText("Are you sure you want to delete this video?");
                dialog.findViewById(R.id.yes).setOnClickListener(v2 -> {
                    dialog.dismiss();
                    // The dialog is dismissed first; the row position is then read twice, once to
                    // fetch the item and once as the index passed to deleteVideo.
                    VideoFragment.deleteVideo(items.get(getAdapterPosition()), getAdapterPosition());
                });
                dialog.findViewById(R.id.no).setOnClickListener(new DismissClickListener(dialog));
                dialog.show();
            });
        }
    }
}
