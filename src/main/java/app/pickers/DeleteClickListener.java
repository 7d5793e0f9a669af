/*
 * Deletes a slide when its delete button is tapped. The slide is removed from
 * AdMediaHelper.selectedImages and pickedImages, and the change is reported to the adapter so
 * later rows renumber. With two title slides added, the first and last rows are covers that cannot
 * be deleted, and selectedImages runs one index behind pickedImages. When the list is emptied,
 * DragActivity shows its add-photo layout instead of the list.
 */
package app.pickers;

import android.view.View;
import android.widget.Toast;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.act.DragActivity;

public final class DeleteClickListener implements View.OnClickListener {
    public final ImageDragAdapter adapter;
    public final ImageDragAdapter.ImageViewHolder holder;

    public DeleteClickListener(ImageDragAdapter imageDragAdapter, ImageDragAdapter.ImageViewHolder imageViewHolder) {
        this.adapter = imageDragAdapter;
        this.holder = imageViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int position = this.holder.getAdapterPosition();
        // With covers, a pickedImages size of 5 and position 2 remove selectedImages[1] and
        // pickedImages[2]. Positions 0 and 4 fall through to the toast.
        if (AdMediaHelper.titleSlides.size() == 2 && AdMediaHelper.titleSlidesAdded) {
            if (position != AdMediaHelper.pickedImages.size() - 1) {
                if (position != 0) {
                    AdMediaHelper.selectedImages.remove(position - 1);
                    AdMediaHelper.pickedImages.remove(position);
                    this.adapter.notifyItemRemoved(position);
        this.adapter.notifyItemRangeChanged(position, this.adapter.getItemCount() - position);
                    this.adapter.notifyItemRangeChanged(position, this.adapter.getItemCount() - position);
                    return;
                }
            }
            Toast.makeText(this.adapter.context, "You Can't Delete Front Cover Image Or Back Cover Image!", Toast.LENGTH_SHORT).show();
            return;
        }
        AdMediaHelper.selectedImages.remove(position);
        AdMediaHelper.pickedImages.remove(position);
        this.adapter.notifyItemRemoved(position);
        // getItemCount() now reads the shrunk pickedImages, so the range covers every row after
        // the removed one, and their shown numbers drop by one.
        this.adapter.notifyItemRangeChanged(position, this.adapter.getItemCount() - position);
        if (AdMediaHelper.pickedImages.size() <= 0) {
            DragActivity dragActivity = DragActivity.instance;
            dragActivity.recyclerView.setVisibility(View.GONE);
            dragActivity.addPhotoLayout.setVisibility(View.VISIBLE);
        }
    }
}
