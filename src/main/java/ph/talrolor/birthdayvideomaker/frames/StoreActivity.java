/*
 * Hosts a two-page tabbed store: a ViewPager fed by TabPagerAdapter, linked to a
 * PagerSlidingTabStrip that uses a bold font from assets, plus the same native ad slot handling as
 * the preview screen. The intent extra "is" is kept in the static launchSource and given to every
 * page fragment as its "is" argument. Pages follow the tabTypes array, where type 1 builds
 * FramesTabFragment and any other type builds CakesTabFragment. Back first clears a static
 * callback for the current page, if one is set, before normal back handling.
 */
package ph.talrolor.birthdayvideomaker.frames;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.birthday.ui.AdHelper;
import ph.talrolor.birthdayvideomaker.R;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdMediaHelper;

import common.StoreTabTitles;

import com.google.android.gms.ads.nativead.NativeAd;

import fragments.FramesTabFragment;
import fragments.CakesTabFragment;

import java.util.ArrayList;
import java.util.Iterator;

import ph.talrolor.birthdayvideomaker.frames.custome.PagerSlidingTabStrip;

public class StoreActivity extends AppCompatActivity {
    /**
     * Static so that the static nested TabPagerAdapter can read it. onCreate sets it before the
     * adapter is built.
     */
    public static String launchSource;
    public static StoreActivity instance;
    /**
     * Static and nullable, one for each page. onBackPressed uses up and clears the callback for
     * the page on screen.
     */
    public static Tab0Callback tab0Callback;
    public static Tab1Callback tab1Callback;
    public Toolbar toolbar;
    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    public AdLoader adLoader;

    public interface Tab0Callback {
    }

    public interface Tab1Callback {
    }

    /**
     * One type for each pager page. The adapter gets this same array, and its length fixes the
     * page count.
     */
    public int[] tabTypes;

    @Override
    public final void onBackPressed() {
        // On page 0 or 1, a callback set for that page takes up this back press and is cleared, so
        // the next press leaves normally. Any other page index returns without doing anything.
        switch (this.viewPager.getCurrentItem()) {
            case 0:
                if (tab0Callback != null) {
                    ((CakesTabFragment) tab0Callback).getClass();
                    tab0Callback = null;
                    return;
                }
                break;
            case 1:
                if (tab1Callback != null) {
                    ((FramesTabFragment) tab1Callback).getClass();
                    tab1Callback = null;
                    return;
                }
                break;
            default:
                return;
        }
        super.onBackPressed();
    }

    public StoreActivity() {
        new Handler();
        // Page 0 gets type 1 and page 1 gets type 2. FramesTabFragment is stored under type 1
        // and CakesTabFragment under type 2.
        this.tabTypes = new int[]{1, 2};
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // Must be read before the adapter is created, since both its constructor and getItem copy
        // it into fragment arguments.
        launchSource = getIntent().getStringExtra("is");
        this.instance = this;
       final View adView = findViewById(R.id.ntv);
     final   NativeAdView nativeAdView = (NativeAdView) adView;
        // Same flow as the preview screen: hide the view with no network, otherwise show the
        // cached native ad or request a new one. The AdRequest built here is not used by that
        // flow.
        if (AdMediaHelper.isNetworkAvailable(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();

            if (AdMediaHelper.nativeAd != null) {

                AdMediaHelper.populateNativeAdView(AdMediaHelper.nativeAd, nativeAdView);
                adView.setVisibility(View.VISIBLE);
            } else {
                adLoader = new AdLoader.Builder(this, getResources().getString(R.string.nid))
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                adView.setVisibility(View.VISIBLE);
                                AdMediaHelper.populateNativeAdView(nativeAd, nativeAdView);

                            }

                        }).withAdListener(new com.google.android.gms.ads.AdListener()
                {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AdHelper.loadAd(adLoader);
                    } }).build();
                AdHelper.loadAd(adLoader);
            }
            // The else belongs to the network check, so the pager setup below runs in every case.
            AdMediaHelper.loadNativeAd(this);}else  adView.setVisibility(View.GONE);
          toolbar = (Toolbar) findViewById(R.id.toolbar);

          viewPager = (ViewPager) findViewById(R.id.main_vp);
          tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

     // Typeface.createFromAsset throws if no font exists at this asset path. The typeface and bold
     // style are set on the strip before updateTabStyles is called.
     Typeface tabFont = Typeface.createFromAsset(getAssets(), "Font/font1.ttf");

             tabStrip.tabTypeface = tabFont;
             tabStrip.tabTypefaceStyle = Typeface.BOLD;

             tabStrip.updateTabStyles();

             // The adapter gets this.tabTypes itself, so the activity and the adapter share one
             // array.
             viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), this.tabTypes));
             tabStrip.setViewPager(viewPager);
             viewPager.setCurrentItem(0);


        setSupportActionBar(toolbar);
        toolbar.setTitle("Store");


    }

    /**
     * Keeps one Fragment slot per tabTypes entry. getItem fills a slot lazily unless the
     * constructor has already filled it from the fragment manager.
     */
    public static final class TabPagerAdapter extends FragmentStatePagerAdapter {
        public Fragment[] fragments;
        public int[] tabTypes;

        public TabPagerAdapter(FragmentManager fm, int[] tabTypes) {
            super(fm);
            this.tabTypes = tabTypes;
            // Slots start null and are filled either from fragments the manager already holds,
            // such as after recreation, or on demand in getItem.
            this.fragments = new Fragment[tabTypes.length];

            // Reset to 1 for every fragment and set to 2 only for CakesTabFragment, so no type
            // carries over between iterations.
            int type = 1;
                // One Bundle instance is given as arguments to every restored page fragment.
                Bundle bundle = new Bundle();
                bundle.putString("is", launchSource);

                // Hand the launch source again to fragments the manager already holds
                try {
                    // Any exception in this block is swallowed by the empty catch, which also
                    // skips the fragments that have not been handled yet.
                    ArrayList<Fragment> fragmentsList = new ArrayList<>(fm.getFragments());
                    if (fragmentsList != null) {
                        Iterator it = fragmentsList.iterator();
                        while (it.hasNext()) {
                            Fragment f = (Fragment) it.next();
                            type = 1;
                            if (f instanceof FramesTabFragment) {
                                f.setArguments(bundle);
                            } else if (f instanceof CakesTabFragment) {
                                f.setArguments(bundle);
                                type = 2;
                            } else {
                                continue;
                            }
                            // With tabTypes {1, 2}, a FramesTabFragment (type 1) goes into slot 0
                            // and a CakesTabFragment (type 2) into slot 1.
                            setFragmentAt(type, f);
                        }
                    }
                } catch (Exception e) {
                }

        }

        @Override
        public final int getCount() {
            return this.fragments.length;
        }

        @Override
        public final String getPageTitle(int position) {
            // The title comes from StoreTabTitles by the page's type, then is upper-cased.
            // Position 1 with type 2 gives the title for type 2 in capitals.
            return StoreTabTitles.getTitle(this.tabTypes[position]).toUpperCase();
        }

        /**
         * A page the manager did not restore gets a new fragment of its type, with the launch
         * source as argument "is".
         */
        @Override
        public final Fragment getItem(int position) {
            if (this.fragments[position] == null) {
                // Only type 1 builds FramesTabFragment, and any other value builds
                // CakesTabFragment.
                Fragment fragment = this.tabTypes[position] == 1 ? new FramesTabFragment() : new CakesTabFragment();
                Bundle bundle = new Bundle();
                bundle.putString("is", launchSource);
                fragment.setArguments(bundle);
                this.fragments[position] = fragment;
            }
            return this.fragments[position];
        }

        /**
         * Stores the fragment in the first slot whose type matches and returns. A type missing
         * from tabTypes leaves every slot unchanged. With {1, 2}, type 2 goes to slot 1.
         */
        public final void setFragmentAt(int type, Fragment fragment) {
            int i = 0;
            while (i < this.tabTypes.length) {
                if (this.tabTypes[i] == type) {
                    this.fragments[i] = fragment;
                    return;
                }
                i++;
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.image_picker_menu_main, menu);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem camera = menu.findItem(R.id.menu_camera);
        MenuItem done = menu.findItem(R.id.menu_done);
        MenuItem delete = menu.findItem(R.id.menu_delete);
        // All three items of the shared menu are hidden on this screen.
        if (delete != null) {
            delete.setVisible(false);
        }
        if (camera != null) {
            camera.setVisible(false);
        }
        if (done != null) {
            done.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so a set page callback takes it up just as it
        // would the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
