/*
 * Lists the picked slide images for reordering and reads every row straight from the static
 * AdMediaHelper.pickedImages, so getItemCount() follows that list. Each bind sets the row's
 * 1-based number and loads the file with Glide. It also attaches fresh listeners for edit, delete,
 * plain tap and long-press drag. The dragHelper given at construction is the DragActivity whose
 * touchHelper DragStartListener uses. ImageViewHolder fills the ItemTouchViewHolder contract with
 * highlight() and clearHighlight().
 */
package app.pickers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import app.ads.AdMediaHelper;
import dragdrop.DragCallback;
import dragdrop.ItemTouchAdapter;
import dragdrop.ItemTouchViewHolder;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.DragActivity;
import ph.talrolor.birthdayvideomaker.imagepicker.model.Image;
import ph.talrolor.birthdayvideomaker.imagepicker.view.SquareFrameLayout;

public final class ImageDragAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
    public Context context;
    /**
     * Cast back to DragActivity in DragStartListener to reach its touchHelper.
     */
    public final DragCallback dragHelper;
    /**
     * Holds only the most recently inflated row, since each onCreateViewHolder call overwrites it.
     */
    public View rowView;

    public static final class ImageViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public FrameLayout containerLayout;
        public ImageView deleteButton;
        public FrameLayout dragLayout;
        public ImageView editButton;
        public TextView numberView;
        public FrameLayout managerLayout;
        public ImageView thumbnailView;
        public FrameLayout viewLayout;

        public ImageViewHolder(View view) {
            super(view);
            SquareFrameLayout squareFrameLayout = (SquareFrameLayout) view.findViewById(R.id.flGridRowCell);
            dragLayout = (FrameLayout) view.findViewById(R.id.drag);
            // The drag, manager and container layouts are made visible once per holder here, not
            // on each bind.
            dragLayout.setVisibility(View.VISIBLE);
            thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
            numberView = (TextView) view.findViewById(R.id.number);
            deleteButton = (ImageView) view.findViewById(R.id.imgedelete);
            editButton = (ImageView) view.findViewById(R.id.imgedit);
            managerLayout = (FrameLayout) view.findViewById(R.id.fl_tmanager);
            managerLayout.setVisibility(View.VISIBLE);
            containerLayout = (FrameLayout) view.findViewById(R.id.flcontainer);
            containerLayout.setVisibility(View.VISIBLE);
            viewLayout = (FrameLayout) view.findViewById(R.id.fl_view);
        }

        @Override
        public final void clearHighlight() {
            this.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public final void highlight() {
            // A light gray background marks the row, and clearHighlight() sets it back to
            // transparent.
            this.itemView.setBackgroundColor(Color.LTGRAY);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
        Image image = AdMediaHelper.pickedImages.get(i);
        // Numbers are 1-based, so row 0 shows "1".
        imageViewHolder.numberView.setText("" + (i + 1));
        // The placeholder shows while loading, and the error drawable replaces it if the load
        // fails.
        RequestOptions options = new RequestOptions()
                .signature(new ObjectKey(new File(image.path).lastModified()))
                .placeholder(R.drawable.icon_imageplaceholder)
                .error(R.drawable.no_image_found);

        Glide.with(this.context)
                .load(image.path)
                .apply(options)
                .into(imageViewHolder.thumbnailView);

        // Listeners are rebuilt on every bind and keep the holder. They call getAdapterPosition()
        // only when clicked, not at bind time.
        imageViewHolder.editButton.setTag(imageViewHolder);
        imageViewHolder.editButton.setOnClickListener(new OpenEditorClickListener(imageViewHolder));
        imageViewHolder.deleteButton.setTag(imageViewHolder);
        imageViewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, imageViewHolder));
        imageViewHolder.thumbnailView.setOnClickListener(new LongPressHintListener(this));
        imageViewHolder.thumbnailView.setOnLongClickListener(new DragStartListener(this, imageViewHolder));
    }

    public ImageDragAdapter(DragActivity dragActivity, DragActivity dragCallback) {
        this.context = dragActivity;
        this.dragHelper = dragCallback;
    }

    @Override
    public final int getItemCount() {
        return AdMediaHelper.pickedImages.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself and the layout
        // params come from the parent.
        rowView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.row_custom_image, recyclerView, false);
        return new ImageViewHolder(rowView);
    }
}
