/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): one wheel listing the items
 * given to setPicker (their toString), preselected by setSelectOptions; confirm hands the picked
 * index to OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener mListener;
    private NumberPicker mWheel;
    private int mSelected;

    public OptionsPickerView(PickerOptions options, OnOptionsSelectListener listener) {
        super(options);
        mListener = listener;
    }

    public void setPicker(List<T> items) {
        mWheels.removeAllViews();
        mWheel = null;
        if (items == null || items.isEmpty()) {
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        mWheel = addWheel(0, labels.length - 1, mSelected);
        mWheel.setDisplayedValues(labels);
    }

    public void setSelectOptions(int option1) {
        mSelected = Math.max(0, option1);
        if (mWheel != null) {
            mWheel.setValue(Math.min(mSelected, mWheel.getMaxValue()));
        }
    }

    @Override
    protected void onSubmit(View v) {
        // Without items there is nothing to pick, so the listener is not called.
        if (mWheel != null && mListener != null) {
            mListener.onOptionsSelect(mWheel.getValue(), 0, 0, v);
        }
    }
}
