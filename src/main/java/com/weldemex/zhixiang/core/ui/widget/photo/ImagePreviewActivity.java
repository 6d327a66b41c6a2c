/*
 * Shows a swipeable full-screen gallery of images and can save a remote image on request. Callers
 * start it through launch with an image array and a starting index. initView reads those extras,
 * builds an ImagePreviewAdapter and positions the ViewPager. A tap on a page closes the screen. A
 * long press stores the pressed URL in mClickImageUrl and opens SaveImageDialog, whose action
 * saves that URL. Page changes keep mIndex and the counter label in step.
 */
package com.weldemex.zhixiang.core.ui.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.widget.dialog.SaveImageDialog;
import com.weldemex.zhixiang.core.util.FileUtils;

import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private Context mContext;
    private TextView mViewPaperLabel;
    private ViewPager mViewPager;
    private int mIndex;
    private int mTotalCount;
    private SaveImageDialog saveImageDialog;
    /**
     * Set by the adapter's long-press callback just before the dialog is shown, and read when the
     * dialog's action runs.
     */
    private String mClickImageUrl = "";


    public static void launch(Context context, int index, String[] images) {
        Intent intent = new Intent();
        intent.setClass(context, ImagePreviewActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("lottie_images", images);
        context.startActivity(intent);
    }

    /**
     * Wraps one image in a one-element array with index 0, so initView handles it like a list and
     * hides the counter label.
     */
    public static void launch(Context context, String image) {
        String[] images = {image};
        Intent intent = new Intent();
        intent.setClass(context, ImagePreviewActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("lottie_images", images);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_layout);
        mContext = this;
        initView();
    }

    private void initView() {
        mViewPaperLabel = findViewById(R.id.images_label);
        mViewPager = findViewById(R.id.images_pager);
        // One dialog is reused for every long press, so it always saves whichever URL was stored
        // last.
        saveImageDialog = new SaveImageDialog(this);
        saveImageDialog.init((v, dialog) -> {
            saveImageDialog.dismiss();
            FileUtils.saveImage2Picture(mContext, mClickImageUrl);
        });
        Intent intent = getIntent();
        mIndex = intent.getIntExtra("index", 0);
        String[] images;
        // An imageList string-list extra, when present, takes precedence over the lottie_images
        // array that launch sets.
        if (intent.hasExtra("imageList")) {
            images = getImageUrls(intent.getStringArrayListExtra("imageList"));
        } else {
            images = (String[]) intent.getSerializableExtra("lottie_images");
        }
        mTotalCount = images.length;

        // With an empty array no adapter is set, so the pager stays blank and the label keeps its
        // layout state.
        if (images.length > 0) {
            ImagePreviewAdapter viewPagerAdapter = new ImagePreviewAdapter(images, new ImagePreviewAdapter.ViewPagerAdapterListener() {
                @Override
                public void onFinish() {
                    finish();
                }

                @Override
                public void onSaveImage(String url) {
                    mClickImageUrl = url;
                    saveImageDialog.show();
                }
            });
            mViewPager.setAdapter(viewPagerAdapter);
            mViewPager.setCurrentItem(mIndex);
            // The listener is added after setCurrentItem, so the starting page is not reported
            // through onPageSelected; the label is filled directly below instead.
            mViewPager.addOnPageChangeListener(this);

            if (images.length == 1) {
                mViewPaperLabel.setVisibility(View.GONE);
            } else {
                mViewPaperLabel.setVisibility(View.VISIBLE);
                updateViewPaperLabel(mIndex);
            }
        }

    }

    private String[] getImageUrls(List<String> sampleImageUrls) {

        String[] sampleImageUrlsArr = new String[sampleImageUrls.size()];
        sampleImageUrls.toArray(sampleImageUrlsArr);
        return sampleImageUrlsArr;
    }

    /**
     * Positions are zero-based and the label is one-based, so position 2 of 5 images shows "3/5".
     */
    protected void updateViewPaperLabel(int position) {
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
