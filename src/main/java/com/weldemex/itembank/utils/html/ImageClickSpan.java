package com.weldemex.itembank.utils.html;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.weldemex.itembank.ui.photo.ItemCardViewPagerActivity;

/**
 * Laid over an image of HTML text: a tap opens the image full screen.
 */
public class ImageClickSpan extends ClickableSpan {

    private final Context mContext;
    private final String mSource;
    /**
     * Index of the image among the images of its text.
     */
    private final int mPosition;

    public ImageClickSpan(Context context, String source, int position) {
        mContext = context;
        mSource = source;
        mPosition = position;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (mSource != null) {
            ItemCardViewPagerActivity.launch(mContext, mSource);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The image keeps its look: no link colour, no underline.
    }
}
