/*
 * Shows a horizontal row of theme previews for the image editor and applies a tapped theme to the
 * editor's photo. Each bound row reuses one preview session: it selects the row's theme, feeds the
 * overlay bitmap as the source, renders, and shows the result in the row's circular image. A tap
 * reads the row's position, selects the theme at that position on the activity's own filter
 * session, feeds the activity's original bitmap and renders into the activity's main image. Both
 * paths queue the theme command before the source command and render only after both are queued.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;
import de.hdodenhof.circleimageview.CircleImageView;

import app.ads.AdMediaHelper;

import app.filter.FilterQueue;
import app.filter.FilterSession;
import app.filter.SelectThemeCommand;
import app.filter.SetSourceCommand;
import app.filter.ThemeItem;

public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * One session shared by every row, so its theme and source fields hold only the last bound
     * row's values.
     */
    public FilterSession previewSession;
    /**
     * Source for every preview; when it is null, only the theme command is queued before
     * rendering.
     */
    public Bitmap overlay;
    public Context context;
    public ArrayList<ThemeItem> items;

    /**
     * The fields are filled in onCreateViewHolder, not in this constructor.
     */
    public static final class FilterHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public CircleImageView imageView;

        public FilterHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the root cell is given this listener, and it carries its holder as a tag from
        // onBindViewHolder, which is how the row position is recovered here.
        if (v.getId() == R.id.flGridRowCell) {
            FilterHolder filterHolder = (FilterHolder) v.getTag();
            ImageEditActivity activity = ImageEditActivity.instance;
            int position = filterHolder.getAdapterPosition();
            // Select the tapped theme, feed the activity's bitmap and show the filtered result.
            FilterSession session = activity.filterSession;
            // The theme comes from AdMediaHelper.themeItems, not this adapter's items, so a row
            // maps to the right theme only while both lists share the same order.
            ThemeItem theme = session.theme = AdMediaHelper.themeItems.get(position);
            FilterQueue queue = session.queue;
            queue.enqueue(new SelectThemeCommand(queue, theme));
            // The source field is set even when the bitmap is null, but a SetSourceCommand is only
            // queued for a non-null bitmap.
            FilterSession sourceSession = activity.filterSession;
            Bitmap source = activity.originalBitmap;
            sourceSession.source = source;
            FilterQueue sourceQueue = sourceSession.queue;
            if (source != null) {
                sourceQueue.enqueue(new SetSourceCommand(sourceQueue, source));
            }
            // Rendering comes after both commands, so the main image shows the new theme applied
            // to the current original bitmap.
            activity.quickStartImage.setImageBitmap(activity.filterSession.render());
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterHolder filterHolder = (FilterHolder) holder;

        // Render a preview of the overlay with this row's theme.
        FilterSession session = this.previewSession;
        // Unlike onClick, the theme here comes from this adapter's own items list.
        ThemeItem theme = session.theme = items.get(position);
        FilterQueue queue = session.queue;
        queue.enqueue(new SelectThemeCommand(queue, theme));
        FilterSession sourceSession = this.previewSession;
        Bitmap source = this.overlay;
        sourceSession.source = source;
        FilterQueue sourceQueue = sourceSession.queue;
        if (source != null) {
            sourceQueue.enqueue(new SetSourceCommand(sourceQueue, source));
        }
        filterHolder.imageView.setImageBitmap(previewSession.render());

        // Both views carry the holder so a click handler can get the row position from whichever
        // view it receives.
        filterHolder.rootLayout.setTag(filterHolder);
        filterHolder.imageView.setTag(filterHolder);
    }

    public FilterAdapter(ImageEditActivity activity, ArrayList<ThemeItem> items, Bitmap overlay) {
        this.context = activity;
        this.overlay = overlay;
        this.items = items;
        // A separate session from the activity's filterSession, so rendering previews leaves the
        // editor's session untouched.
        this.previewSession = new FilterSession(activity);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_filter_row, parent, false);
        FilterHolder holder = new FilterHolder(view);
        holder.rootLayout = (RelativeLayout) view.findViewById(R.id.flGridRowCell);
        holder.rootLayout.setOnClickListener(this);
        holder.imageView = (CircleImageView) view.findViewById(R.id.imguserlist_border);
        return holder;
    }
}
