/*
 * An ArrayAdapter that shows each font name in a platform one-line list row. The row's text is
 * drawn in the typeface FontManager returns for that name.
 */
package app.pickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.ads.FontManager;

public final class FontNameAdapter extends ArrayAdapter<String> {
    public final FontManager typefaceProvider;
    public final LayoutInflater inflater;

    public FontNameAdapter(Context context, ArrayList arrayList, FontManager fontManager) {
        // The layout id 0 is passed because getView inflates its own row layout.
        super(context, 0, arrayList);
        inflater = LayoutInflater.from(context);
        typefaceProvider = fontManager;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row view is inflated only when none is offered for reuse. Its holder is stored as the
        // view tag, so the TextView is looked up once per row view.
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String fontName = getItem(position);
        viewHolder.label.setTypeface(typefaceProvider.getTypeface(fontName));
        viewHolder.label.setText(fontName);
        return view;
    }

    /**
     * Caches the row's text1 TextView for reused row views.
     */
    public static final class ViewHolder {
        public TextView label;

        public ViewHolder(View view) {
            label = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
