/*
 * Full-screen image viewer. Callers start it through launch with URLs or file paths and a start
 * index, and initView builds a ViewPagerAdapter over them. The activity listens to its own pager,
 * so mIndex and the "current/total" label follow each swipe.
 */
package com.weldemex.itembank.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.itembank.R;
import com.weldemex.itembank.view.ItemCardHackyViewPager;

import java.util.List;

/**
 * 使用ViewPager滚动显示大图
 */
public class ItemCardViewPagerActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private TextView mViewPaperLabel;
    private ViewPager mViewPager;
    private int mIndex;
    private int mTotalCount;
    private Context mContext;
    private String mClickImageUrl = "";

    /**
     * Passes the URLs as a String[] under "lottie_images"; index picks the first page shown.
     */
    public static void launch(Context context, int index, String[] urls) {
        Intent intent = new Intent();
        intent.setClass(context, ItemCardViewPagerActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("lottie_images", urls);
        context.startActivity(intent);
    }

    /**
     * Single-image form: wraps url in a one-element array and opens at page 0.
     */
    public static void launch(Context context, String url) {
        String[] urls = new String[]{url};
        Intent intent = new Intent();
        intent.setClass(context, ItemCardViewPagerActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("lottie_images", urls);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_card_photo_layout);
        mContext = this;
        initView();
    }

    private void initView() {
        mViewPaperLabel = findViewById(R.id.images_label);
        mViewPager = (ItemCardHackyViewPager) findViewById(R.id.images_pager);
        Intent intent = getIntent();
        mIndex = intent.getIntExtra("index", 0);
        String[] urls;
        // An "imageList" ArrayList extra, when present, is used in place of the "lottie_images"
        // array; one of the two extras is expected.
        if (intent.hasExtra("imageList")) {
            urls = getImageUrls(intent.getStringArrayListExtra("imageList"));
        } else {
            urls = (String[]) intent.getSerializableExtra("lottie_images");
        }
        mTotalCount = urls.length;
        // With an empty array no adapter is attached, and the label is left as the layout sets it.
        if (urls.length > 0) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(urls, new ViewPagerAdapter.ViewPagerAdapterListener() {
                @Override
                public void onFinish() {
                    finish();
                }

                @Override
                public void onSaveImage(String url) {
                    mClickImageUrl = url;
                }
            });

            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(mIndex);
            mViewPager.addOnPageChangeListener(this);
            // One image needs no counter, so the label is hidden. Otherwise it is set here for the
            // start page, because the listener is added after setCurrentItem and hears no event
            // for that first page.
            if (urls.length == 1) {
                mViewPaperLabel.setVisibility(View.GONE);
            } else {
                mViewPaperLabel.setVisibility(View.VISIBLE);
                updateViewPaperLabel(mIndex);
            }
        }
    }

    private String[] getImageUrls(List<String> urlList) {
        String[] urls = new String[urlList.size()];
        urlList.toArray(urls);
        return urls;
    }

    protected void updateViewPaperLabel(int position) {
        // Converts the zero-based position to one-based: position 2 of 5 images shows "3/5".
        mViewPaperLabel.setText(String.format("%d/%d", position + 1, mTotalCount));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mIndex = position;
        updateViewPaperLabel(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
