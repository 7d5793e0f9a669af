/*
 * Keeps a scrolling row of equal-width title tabs in step with a ViewPager. setViewPager must run
 * first: it stores the pager, registers a page-change listener and builds the tabs through
 * notifyDataSetChanged, which reads the adapter's count and titles. Scroll callbacks write
 * currentPosition and currentPositionOffset and then invalidate, and onDraw slides the underline
 * from the current tab toward the next by that offset. Page selection only recolours the tab texts
 * through updateTabStyles. The public style fields take effect at the next updateTabStyles call or
 * redraw.
 */
package ph.talrolor.birthdayvideomaker.frames.custome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager: one title per page (the adapter's page titles), a tap on a tab
 * opens its page, and a line under the current tab follows the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public Typeface tabTypeface = null;
    public int tabTypefaceStyle = Typeface.BOLD;
    public int tabTextColor = Color.DKGRAY;
    public int selectedTabTextColor = Color.BLACK;
    /**
     * Read in onDraw on every frame, so a change shows at the next redraw without rebuilding the
     * tabs.
     */
    public int indicatorColor = 0xFFE91E63;
    /**
     * The only child of this scroll view; its children are the TextView tabs in page order, so a
     * child index equals a page index.
     */
    public final LinearLayout tabsContainer;
    public final Paint indicatorPaint = new Paint();
    public ViewPager pager;
    /**
     * Page index at the left of the current scroll; onDraw uses it directly as a child index.
     */
    public int currentPosition = 0;
    /**
     * Fraction from 0 up to 1 of the way toward the next page.
     */
    public float currentPositionOffset = 0f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to at least the view's width, so the weighted tabs share the
        // whole width.
        setFillViewport(true);
        // Without this the view skips onDraw and the underline is never drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe from page 2 toward page 3 at 40%, position is 2 and
                // positionOffset 0.4; the underline is redrawn from these values.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Text colours follow the selected page, not the scroll position, so they switch
                // once per page change.
                updateTabStyles();
            }
        });
        // Requires the pager to already have an adapter, since the tabs are built from it.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so repeated calls never append duplicates.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // 16 dp in pixels, for example 32 px at density 2; the vertical padding is half of
            // that, 16 px.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // position is a final copy of i, so each tab's listener opens its own page.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Width 0 with weight 1 gives every tab an equal share, for example 4 tabs across 1080
            // px get 270 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Places the underline on the pager's page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    /**
     * Applies tabTypeface and tabTypefaceStyle to every tab; the current page's tab is darker.
     */
    public void updateTabStyles() {
        // -1 matches no index, so without a pager every tab gets tabTextColor.
        int selected = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(i == selected ? selectedTabTextColor : tabTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to underline before the tabs are built.
        if (tabsContainer.getChildCount() == 0)
            return;
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Interpolates only while moving toward a next tab. Example: current tab spans 0..270,
        // next spans 270..540, offset 0.5 gives an underline from 135 to 405.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        indicatorPaint.setColor(indicatorColor);
        // 3 dp thick, drawn flush with the bottom edge of the view.
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }
}
