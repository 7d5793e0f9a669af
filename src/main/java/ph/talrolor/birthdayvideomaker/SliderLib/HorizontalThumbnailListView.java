/*
 * Draws a strip of bitmap groups and advances it programmatically. addGroup appends copies of
 * thumbnail lists, and onMeasure sizes the view to all groups plus paddings. scrollToNext moves
 * scrollOffset linearly toward the content width and picks the selected group; onDraw then lays
 * groups out from startPaddingWidth, shifted left by that offset, and highlights the selection.
 * reset returns the offset, step count and selection to the start, and touches go to a
 * GestureDetector.
 */
package ph.talrolor.birthdayvideomaker.SliderLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdMediaHelper;

/**
 * The editor's thumbnail strip: groups of square thumbnails in a row, one group per slide. The strip
 * scrolls past the centre line in steps timed to the slides; the group under the centre is the selected one.
 * scrollFinished turns true once the last group has passed the centre.
 */
public class HorizontalThumbnailListView extends View {

    /**
     * Told about the strip's groups; the editor gives an empty one.
     */
    public interface ImageGroupListener {
    }

    /**
     * An immutable entry; onDraw stretches its bitmap into an imageWidth by imageHeight cell,
     * regardless of the width and height stored here.
     */
    public static final class ThumbnailItem {
        public final Bitmap bitmap;
        public final int width;
        public final int height;

        public ThumbnailItem(Bitmap bitmap, int width, int height) {
            this.bitmap = bitmap;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Each inner list is a copy made by addGroup, so later edits to the caller's list leave the
     * strip unchanged.
     */
    public final ArrayList<ArrayList<ThumbnailItem>> imageGroups = new ArrayList<>();
    /**
     * It is compared by reference in onDraw, so it must be one of the lists held in imageGroups,
     * never an equal copy.
     */
    public ArrayList<ThumbnailItem> selectedGroup;
    public ImageGroupListener groupClickListener;
    public boolean autoScroll;
    public boolean scrollFinished;
    /**
     * How far the strip has moved, in pixels.
     */
    public int scrollOffset;
    /**
     * Steps taken since the last reset.
     */
    private long steps;
    public int imageWidth;
    public int imageHeight;
    public int startPaddingWidth;
    public int endPaddingWidth;
    public int groupPaddingWidth;
    public int paddingVerticalHeight;
    public Drawable selectedGroupBg;
    private final GestureDetector gestureDetector;
    private final Rect rect = new Rect();

    public HorizontalThumbnailListView(Context context) {
        this(context, null);
    }

    public HorizontalThumbnailListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ThumbnailGestureListener(this));
    }

    public void setImageWidth(int width) {
        imageWidth = width;
        // Cell size feeds onMeasure, so a layout pass is requested rather than only a redraw.
        requestLayout();
    }

    public void setImageHeight(int height) {
        imageHeight = height;
        requestLayout();
    }

    public void setStartPaddingWidth(int width) {
        startPaddingWidth = width;
        invalidate();
    }

    public void setEndPaddingWidth(int width) {
        endPaddingWidth = width;
        invalidate();
    }

    public void setGroupPaddingWidth(int width) {
        groupPaddingWidth = width;
        invalidate();
    }

    public void setPaddingVerticalHeight(int height) {
        paddingVerticalHeight = height;
        requestLayout();
    }

    public void setSelectedGroupBg(Drawable drawable) {
        selectedGroupBg = drawable;
        invalidate();
    }

    public void setImageGroupListener(ImageGroupListener listener) {
        groupClickListener = listener;
    }

    public void addGroup(List<ThumbnailItem> group) {
        imageGroups.add(new ArrayList<>(group));
        // Only the first group added becomes selected; later additions keep the current selection.
        if (selectedGroup == null) {
            selectedGroup = imageGroups.get(0);
        }
        // scrollOffset and steps are kept, so the next step measures progress against the larger
        // width and step total.
        scrollFinished = false;
        invalidate();
    }

    /**
     * Back to the first group.
     */
    public void reset(boolean smooth) {
        scrollOffset = 0;
        steps = 0;
        scrollFinished = false;
        autoScroll = false;
        // With no groups the selection becomes null, and onDraw highlights nothing.
        selectedGroup = imageGroups.isEmpty() ? null : imageGroups.get(0);
        invalidate();
    }

    /**
     * Moves the strip one step on; at the end of the last group scrollFinished is set. The editor's
     * timer ticks every 100 ms and steps 3, 2 or 1 times a tick for slides of up to 2, up to 4 or
     * more seconds (AdMediaHelper.secondsPerSlide), so a group is crossed in that many steps and the
     * strip ends when the movie does.
     */
    public void scrollToNext(boolean smooth) {
        int end = getContentWidth();
        // Together with the max on the group count, this keeps stepsToEnd positive when
        // secondsPerSlide is zero or negative, or when no groups exist.
        int seconds = Math.max(1, AdMediaHelper.secondsPerSlide);
        // For example, 3-second slides take 2 steps a tick, so 10 * 3 * 2 = 60 steps per group,
        // and 4 groups give 240. Progress is linear in pixels, so wider groups take proportionally
        // more steps.
        long stepsToEnd = 10L * seconds * (seconds <= 2 ? 3 : seconds <= 4 ? 2 : 1) * Math.max(1, imageGroups.size());
        steps++;
        // Because steps is a long, the product cannot overflow an int; with end 1200 and 240 steps
        // in all, step 60 gives offset 300. Math.min holds the offset at end past the last step.
        scrollOffset = (int) Math.min(end, end * steps / stepsToEnd);
        // With no groups end is 0, so the first call already reports finished.
        scrollFinished = scrollOffset >= end;
        // The group whose span holds the centre line is the selected one.
        int x = 0;
        for (ArrayList<ThumbnailItem> group : imageGroups) {
            x += groupWidth(group);
            // x is the right edge of the groups so far, so with widths of 300 each an offset of
            // 300 selects the second group. At offset equal to end no group matches, and the
            // previous selection stays.
            if (scrollOffset < x) {
                selectedGroup = group;
                break;
            }
        }
        invalidate();
    }

    private int groupWidth(List<ThumbnailItem> group) {
        // The gap is counted after every group, the last included, so the content width ends with
        // one groupPaddingWidth.
        return group.size() * imageWidth + groupPaddingWidth;
    }

    /**
     * Width of all groups with their gaps, in pixels.
     */
    public int getContentWidth() {
        int width = 0;
        for (ArrayList<ThumbnailItem> group : imageGroups) {
            width += groupWidth(group);
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = startPaddingWidth + getContentWidth() + endPaddingWidth;
        int height = imageHeight + 2 * paddingVerticalHeight;
        // resolveSize lets an exact parent spec replace the wanted size and an at-most spec cap
        // it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = startPaddingWidth - scrollOffset;
        int top = paddingVerticalHeight;
        for (ArrayList<ThumbnailItem> group : imageGroups) {
            if (group == selectedGroup && selectedGroupBg != null) {
                // The highlight spans the group's images but not its trailing gap, over the full
                // view height including vertical padding.
                selectedGroupBg.setBounds(x, 0, x + group.size() * imageWidth, getHeight());
                selectedGroupBg.draw(canvas);
            }
            for (ThumbnailItem item : group) {
                // Drawing a recycled bitmap throws, so such items are skipped; x still advances,
                // and their cell stays blank.
                if (item.bitmap != null && !item.bitmap.isRecycled()) {
                    rect.set(x, top, x + imageWidth, top + imageHeight);
                    canvas.drawBitmap(item.bitmap, null, rect, null);
                }
                x += imageWidth;
            }
            x += groupPaddingWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the gesture detector consumes the event, the default View handling is never called.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
