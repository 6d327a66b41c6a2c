/*
 * Supplies drawables for the img tags of HTML text shown in one TextView. getDrawable returns an
 * empty LevelListDrawable at once and starts a Glide load. When the image arrives it is added as
 * level 1, and the holder's bounds are set to its scaled size. The view's text is then set again,
 * so the spans take up the new size.
 */
package com.weldemex.zhixiang.core.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads the images of HTML text shown in a TextView: each image starts empty and is put in, scaled
 * to the view's width at most, once Glide has it; the text is then laid out again.
 */
public class ESImageGetter implements Html.ImageGetter {

    private final Context mContext;
    private final TextView mTextView;

    public ESImageGetter(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable holder = new LevelListDrawable();
        // Zero bounds until the image loads, so it takes no room in the first layout.
        holder.setBounds(0, 0, 0, 0);
        Glide.with(mContext).load(source).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int width = resource.getIntrinsicWidth();
                int height = resource.getIntrinsicHeight();
                int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Only images wider than the text area shrink, keeping their ratio: 1000x600 into
                // 500 px becomes 500x300. While the view has no width yet (maxWidth <= 0), the
                // image keeps its own size.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                holder.addLevel(1, 1, resource);
                holder.setBounds(0, 0, width, height);
                // Switching to level 1 makes the holder draw the loaded image; before that it has
                // nothing to draw.
                holder.setLevel(1);
                mTextView.setText(mTextView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return holder;
    }
}
