/*
 * Shows sticker images decoded from in-memory bytes and adds the tapped sticker to the screen the
 * adapter was built for. In birthday mode, a tap hides the birthday screen's sticker popup,
 * decodes and scales the bytes, and adds a DrawableSticker to that screen's sticker view.
 * Otherwise it shows the image editor's motion view, hides the editor's popup and posts the bytes
 * to that view, so the decode runs after the click returns.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.birthday.ui.ImageEditDecodeRunnable;

import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

import app.sticker.DrawableSticker;
import app.ads.BitmapUtils;

import model.AssetItem;

public final class StickerAdapter extends RecyclerView.Adapter {

    public ArrayList<AssetItem> stickers;
    /**
     * Stays -1 unless set from outside; here it is only read in onBindViewHolder.
     */
    public int selectedPosition = -1;
    /**
     * Fixed at construction; chooses which screen receives tapped stickers.
     */
    public boolean birthdayMode;

    public final class StickerHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public StickerHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.sticker_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    StickerAdapter adapter = StickerHolder.this.getAdapter();
                    if (adapter.birthdayMode) {
                        BirthdayActivity current = BirthdayActivity.current;
                        byte[] data = adapter.stickers.get(StickerHolder.this.getAdapterPosition()).imageData;
                        if (BirthdayActivity.stickerPopup.isVisible()) {
                            BirthdayActivity.stickerPopup.hide();
                        }
                        // The bytes are decoded in full on each tap, then passed through
                        // BitmapUtils.scale before being wrapped for the sticker view.
                        Bitmap bitmap = BitmapUtils.scale(BitmapFactory.decodeByteArray(data, 0, data.length));
                        BitmapDrawable drawable = new BitmapDrawable(current.getResources(), bitmap);
                        current.stickerView.addSticker(new DrawableSticker(drawable));
                    } else {
                        ImageEditActivity.motionView.setVisibility(View.VISIBLE);
                        byte[] data = StickerHolder.this.getAdapter().stickers.get(StickerHolder.this.getAdapterPosition()).imageData;
                        if (ImageEditActivity.popupController.isVisible()) {
                            ImageEditActivity.popupController.hide();
                        }
                        // Posting queues the decode on the view's message queue, so it runs after
                        // the visibility change.
                        ImageEditActivity.motionView.post(new ImageEditDecodeRunnable(data));
                    }
                }
            });
        }

        private StickerAdapter getAdapter() {
            return StickerAdapter.this;
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerHolder stickerHolder = (StickerHolder) holder;
        try
        {
            ArrayList<AssetItem> stickers = StickerAdapter.this.stickers;
            // Rows are only ever made clickable here, never unclickable, and a null flag throws
            // inside the try and is ignored.
            if (stickers.get(position).available.equalsIgnoreCase("true") || position == StickerAdapter.this.selectedPosition)
            {
                stickerHolder.imageView.setClickable(true);
            }
        }
        catch(Exception e) { }

        byte[] b = StickerAdapter.this.stickers.get(position).imageData;
        // The full image is decoded again on every bind, with no cache.
        stickerHolder.imageView.setImageBitmap(BitmapFactory.decodeByteArray(b, 0, b.length));
    }

    public StickerAdapter(ArrayList<AssetItem> stickers, boolean birthdayMode) {
        super();
        this.stickers = stickers;
        this.birthdayMode = birthdayMode;
    }

    @Override
    public final int getItemCount() {
        return this.stickers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_sticker_row, parent, false);
        return new StickerHolder(view);
    }
}
