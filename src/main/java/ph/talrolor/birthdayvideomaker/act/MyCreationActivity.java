/*
 * Shows the user's saved work in two swipeable tabs, videos first and images second, with a
 * ViewPager linked to a TabLayout. Both the system back action and the toolbar up arrow start a
 * new HomeActivity and finish this screen. The toolbar reuses the picker menu with its camera,
 * delete and done items hidden.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.media.ImageFragment;
import app.media.FragmentTabsAdapter;
import app.media.VideoFragment;

import ph.talrolor.birthdayvideomaker.R;

public class MyCreationActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {


    public ViewPager mViewPager;
    public TabLayout mTabLayout;
    public ActionBar bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while creations are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.creation_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bar = getSupportActionBar();
        // The support action bar may be null, so the up-arrow setup is skipped in that case.
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(true);
            bar.setDisplayShowHomeEnabled(true);
        }
        {
            mViewPager = (ViewPager) findViewById(R.id.mViewpager_ID);
            FragmentTabsAdapter pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
            // Adapter order puts videos on tab 0 and images on tab 1.
            pagerAdapter.fragments.add(new VideoFragment());
            pagerAdapter.fragments.add(new ImageFragment());
            mViewPager.setAdapter(pagerAdapter);

            mTabLayout = (TabLayout) findViewById(R.id.mTab_ID);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // Creates the tabs from the adapter and keeps tab and page selection in step.
            mTabLayout.setupWithViewPager(mViewPager);
            TabLayout layout = mTabLayout;
            // This activity's own listener also moves the pager to the selected tab's position.
            layout.addOnTabSelectedListener(this);
            setTitle("My Creation");
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }


    @Override
    public void onBackPressed() {
        // HomeActivity finishes when it opens this screen, so going back means starting a new
        // instance.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super, which passes results on to fragments that started requests.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each item is null-checked, so the menu may lack any of them.
        MenuItem item = menu.findItem(R.id.menu_camera);
        if (item != null) {
            item.setVisible(false);
        }
        MenuItem deleteMenuItem = menu.findItem(R.id.menu_delete);
        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(false);
        }
        MenuItem doneMenuItem = menu.findItem(R.id.menu_done);
        if (doneMenuItem != null) {
            doneMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, and it goes the same way as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
