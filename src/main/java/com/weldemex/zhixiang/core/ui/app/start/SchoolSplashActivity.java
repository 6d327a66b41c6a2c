/*
 * Shows a school's splash images full screen in a ViewPager, with the system bars hidden. The
 * image URLs arrive as a string array extra. The enter button appears only on the last page.
 * Tapping it opens DefaultPageActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen, so
 * Back does not come back to the splash.
 */
package com.weldemex.zhixiang.core.ui.app.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.databinding.ActivitySchoolSplashBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.core.CoreEngine;

/**
 * Shows a school's splash images once after switching to it; the enter button on the last image
 * opens the main page.
 */
public class SchoolSplashActivity extends BaseActivity<ActivitySchoolSplashBinding, IBasePresenter> {

    /**
     * The extra key that start and initIntentData both use.
     */
    private static final String SPLASHS = "splashs";

    private String[] mSplashs;

    public static void start(Activity activity, String[] splashs) {
        Intent intent = new Intent(activity, SchoolSplashActivity.class);
        intent.putExtra(SPLASHS, splashs);
        activity.startActivity(intent);
    }

    @Override
    protected void initStatusBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void initIntentData(Intent intent) {
        mSplashs = intent.getStringArrayExtra(SPLASHS);
        // A missing extra becomes an empty array, so getCount and the length checks below never
        // dereference null.
        if (mSplashs == null) {
            mSplashs = new String[0];
        }
    }

    @Override
    protected void initView() {
        getBinding().vpSplash.setAdapter(new SplashAdapter());
        // onPageSelected is not called for the first page, so the starting state is set here. With
        // 0 or 1 images the button shows at once. With 3 images it stays hidden until page 2.
        getBinding().tvEnter.setVisibility(mSplashs.length <= 1 ? View.VISIBLE : View.GONE);
        getBinding().vpSplash.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, with 3 images only position 2 shows the button, and swiping back to
                // page 1 hides it again.
                getBinding().tvEnter.setVisibility(position == mSplashs.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        getBinding().tvEnter.setOnClickListener(v -> {
            CoreEngine.create(this).runNormalPlugin("DefaultPageActivity", this, null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
        });
    }

    private class SplashAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSplashs.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads each image into its view as the pager creates that page.
            GlideApp.with(container.getContext()).load(mSplashs[position]).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages the pager discards are removed from the container so their views are not kept.
            container.removeView((View) object);
        }
    }
}
