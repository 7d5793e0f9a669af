/*
 * Lists font assets as a row of names, each drawn in its own typeface, and applies the tapped font
 * to the editor's selected text entity. A holder's click handler stores the chosen font name and
 * position on the adapter, then asks RecyclerView to rebind the old and new rows. onBindViewHolder
 * reads selectedPosition, or an asset's own selected flag, to draw highlighted rows in white at
 * the larger size. previousPosition only records which row must be redrawn after a change.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

import model.AssetItem;
import entity.TextEntity;
import layer.TextLayer;

public final class FontAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<AssetItem> fonts;
    public int previousPosition;
    /**
     * -1 means no row has been tapped yet.
     */
    public int selectedPosition = -1;
    /**
     * Asset file name of the last tapped font, extension included.
     */
    public String selectedFont;

    public final class FontHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameView;

        public FontHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_layout);
            nameView = (TextView) itemView.findViewById(R.id.type_unpresstxt);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("LongLogTag")
                public final void onClick(View v) {
                    ArrayList<AssetItem> fonts = FontHolder.this.getAdapter().fonts;
                    fonts.get(FontHolder.this.getAdapterPosition());
                    FontAdapter fontListAdapter = FontHolder.this.getAdapter();
                    ArrayList<AssetItem> list = FontHolder.this.getAdapter().fonts;
                    fontListAdapter.selectedFont = list.get(FontHolder.this.getAdapterPosition()).name;
                    // Only the part before the first dot is kept, so "Script.Bold.ttf" gives
                    // "Script".
                    String fontName = FontAdapter.this.selectedFont.split("\\.")[0];
                    // With no selected text entity, the tap still records the font and moves the
                    // highlight, but nothing on the canvas changes.
                    TextEntity chosenTextEntity = ImageEditActivity.getSelectedTextEntity();
                    if(chosenTextEntity != null)
                    {
                        ((TextLayer) chosenTextEntity.layer).font.typeface = fontName;
                        // The entity is updated first and the static motion view is invalidated
                        // afterwards so the next draw shows the new typeface.
                        chosenTextEntity.updateEntity(true);
                        ImageEditActivity.motionView.invalidate();
                    }
                    // Tapping the row that is already selected stops here. Otherwise the old
                    // selection becomes previousPosition, which is -1 on the first tap, and both
                    // positions are redrawn.
                    if(FontHolder.this.getAdapter().selectedPosition != FontHolder.this.getAdapterPosition())
                    {
                        FontHolder.this.getAdapter().previousPosition = FontHolder.this.getAdapter().selectedPosition;
                        FontHolder.this.getAdapter().selectedPosition = FontHolder.this.getAdapterPosition();
                        FontAdapter.this.notifyItemChanged(FontAdapter.this.previousPosition);
                        FontHolder.this.getAdapter().notifyItemChanged(FontHolder.this.getAdapterPosition());
                    }
                }
            });
        }

        private FontAdapter getAdapter() {
            return FontAdapter.this;
        }

    }

    @Override
    @SuppressLint("LongLogTag")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FontHolder fontHolder = (FontHolder) holder;
        try
        {
            ArrayList<AssetItem> fonts = FontAdapter.this.fonts;
            // A row is highlighted if its asset is flagged "true" or it is the tapped row, so rows
            // flagged in the data stay highlighted when another row is tapped. If the flag is
            // null, the exception is swallowed and styling is skipped.
            if(fonts.get(position).selected.equalsIgnoreCase("true") || position == FontAdapter.this.selectedPosition)
            {
                fontHolder.nameView.setTextColor(FontAdapter.this.context.getResources().getColor(R.color.white));
                fontHolder.nameView.setTextSize(FontAdapter.this.context.getResources().getDimension(R.dimen._8sdp));
            } else
            {
                fontHolder.nameView.setTextColor(FontAdapter.this.context.getResources().getColor(R.color.unpress_fontcolor));
                fontHolder.nameView.setTextSize(FontAdapter.this.context.getResources().getDimension(R.dimen._7sdp));
            }
        }
        catch(Exception e) { }
        // Loaded from the "Font/" asset folder on every bind, outside the try, so "Script.ttf" is
        // read from "Font/Script.ttf".
        Typeface face = Typeface.createFromAsset(FontAdapter.this.context.getAssets(), new StringBuilder("Font/").append(FontAdapter.this.fonts.get(position).name).toString());
        fontHolder.nameView.setTypeface(face);
    }

    public FontAdapter(Context context, ArrayList<AssetItem> fonts) {
        super();
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public final int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_font_row, parent, false);
        return new FontHolder(view);
    }
}
