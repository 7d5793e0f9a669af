/*
 * A RecyclerView adapter that lists fonts as selectable rows. Row 0 shows "Default" in the system
 * typeface. Every other row shows "Fonts" in the typeface loaded from the asset path "Font/" plus
 * its list entry. The row at selectedPosition is coloured colorPrimary1 and all others are white.
 * Each bind attaches a FontClickListener, which reads and updates this adapter's selectedPosition,
 * fonts and listener.
 */
package app.pickers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import callbacks.FontSelectListener;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.TextStickerPickerActivity;

public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<String> fonts;
    public FontSelectListener listener;
    /**
     * Starts at 0, so the Default row is highlighted until FontClickListener changes it.
     */
    public int selectedPosition;
    public AssetManager assets;

    public final class FontViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView label;

        public FontViewHolder(View view) {
            super(view);
            this.container = (LinearLayout) view.findViewById(R.id.laymain);
            this.label = (TextView) view.findViewById(R.id.settext);
        }
    }

    public FontAdapter(TextStickerPickerActivity textStickerPickerActivity, ArrayList arrayList, FontSelectListener fontCallback) {
        new ArrayList<>();
        selectedPosition = 0;
        context = textStickerPickerActivity;
        fonts = arrayList;
        listener = fontCallback;
        assets = textStickerPickerActivity.getAssets();
    }

    @Override
    public final int getItemCount() {
        return fonts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder fontViewHolder = (FontViewHolder) holder;
        // The list entry at index 0 is never read here. That row always shows the default
        // typeface.
        if (position == 0) {
            fontViewHolder.label.setText("Default");
            fontViewHolder.label.setTypeface(Typeface.DEFAULT);
        } else {
            fontViewHolder.label.setText("Fonts");
            TextView textView = fontViewHolder.label;
            // An entry "a.ttf" yields the path "Font/a.ttf". The typeface is created from assets
            // again on every bind.
            StringBuilder builder = new StringBuilder("Font/");
            builder.append(fonts.get(position));
            textView.setTypeface(Typeface.createFromAsset(assets, builder.toString()));
        }
        if (selectedPosition == position) {
            fontViewHolder.label.setTextColor(context.getResources().getColor(R.color.colorPrimary1));
        } else {
            fontViewHolder.label.setTextColor(context.getResources().getColor(R.color.white));
        }
        // A new listener is created on each bind and captures the holder, so the clicked position
        // is read at click time.
        fontViewHolder.container.setOnClickListener(new FontClickListener(this, fontViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, recyclerView, false));
    }

}
