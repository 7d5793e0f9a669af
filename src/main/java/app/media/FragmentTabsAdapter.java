/*
 * A pager adapter over a plain fragment list that the owning screen fills directly. Each position
 * maps straight to a list index, both for the page and for its tab title.
 */
package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Page titles come from each fragment's toString; for example, ImageFragment gives "PHOTO".
 */
public final class FragmentTabsAdapter extends FragmentPagerAdapter {
    /**
     * The pager caches the count, so changes made to this list after the adapter is attached need
     * notifyDataSetChanged.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentTabsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final String getPageTitle(int position) {
        // position must be between 0 and size minus 1, or get throws.
        return this.fragments.get(position).toString().toString();
    }
}
