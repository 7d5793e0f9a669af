/*
 * Music chooser with two ViewPager pages, online music at index 0 and local music at index 1,
 * which opens on the local page. Two image buttons act as tabs: clicking one moves the pager, and
 * onPageSelected swaps their selected and unselected images.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.media.FragmentTabsAdapter;
import app.media.OfflineMusicFragment;
import app.media.OnlineMusicFragment;

import ph.talrolor.birthdayvideomaker.R;

public class Musics_Activity_new extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    public ViewPager mViewPager;
    public FrameLayout back;
    public ImageView onlineMusic, localMusic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_song_new);
        this.back = (FrameLayout) findViewById(R.id.back);
        this.localMusic = (ImageView) findViewById(R.id.localMusic);
        this.onlineMusic = (ImageView) findViewById(R.id.onlineMusic);
        this.back.setOnClickListener(this);
        this.localMusic.setOnClickListener(this);
        this.onlineMusic.setOnClickListener(this);
        init();
    }

    private void init() {
        mViewPager = (ViewPager) findViewById(R.id.mViewpager_ID);

        FragmentTabsAdapter pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
        // Insertion order sets the page indices, online at 0 and local at 1, which onClick and
        // onPageSelected depend on.
        pagerAdapter.fragments.add(new OnlineMusicFragment());
        pagerAdapter.fragments.add(new OfflineMusicFragment());
        mViewPager.setAdapter(pagerAdapter);
        // The listener is added after this call, so it is not told about the starting page, and
        // the first button images come from the layout.
        mViewPager.setCurrentItem(1);
        ViewPager pager = mViewPager;
        pager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 counts as the local page.
        if (position == 0) {
            this.localMusic.setImageResource(R.drawable.btn_mymusic);
            this.onlineMusic.setImageResource(R.drawable.btn_online_selected);
            return;
        }
        this.localMusic.setImageResource(R.drawable.btn_mymusic_selected);
        this.onlineMusic.setImageResource(R.drawable.btn_online);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.localMusic:
                this.mViewPager.setCurrentItem(1);
                return;
            case R.id.onlineMusic:
                this.mViewPager.setCurrentItem(0);
                return;
            case R.id.back:
                // The back view uses the same handling as the system back action.
                onBackPressed();
                return;
            default:
                return;
        }
    }
}
