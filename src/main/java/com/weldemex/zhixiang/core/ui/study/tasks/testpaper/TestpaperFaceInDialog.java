package com.weldemex.zhixiang.core.ui.study.tasks.testpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.zhixiang.core.R;

/**
 * Tells that the exam needs face verification, which the app does not offer: it is taken on the
 * web site. The button goes to the click listener.
 */
public class TestpaperFaceInDialog extends DialogFragment {

    private OnClickListener mClickListener;

    public static TestpaperFaceInDialog newInstance() {
        return new TestpaperFaceInDialog();
    }

    public TestpaperFaceInDialog setClickListener(OnClickListener clickListener) {
        mClickListener = clickListener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_testpaper_face_in, container, false);
        view.findViewById(R.id.tv_face_in_confirm).setOnClickListener(v -> {
            if (mClickListener != null) {
                mClickListener.onClick(this, v);
            } else {
                dismiss();
            }
        });
        return view;
    }

    public interface OnClickListener {
        void onClick(DialogFragment dialog, View view);
    }
}
