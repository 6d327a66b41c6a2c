/*
 * Shows a limited-time discount banner with a live countdown. setData decides visibility from the
 * goods' discount and selected spec, stores the remaining seconds in mEndTime, starts a
 * java.util.Timer once per view and fills the price text. Each second the Timer thread posts
 * limitTimeTask to the UI thread, which redraws the day, hour, minute and second fields from
 * mEndTime and then decrements it. onDetachedFromWindow cancels the Timer and drops posts that are
 * still pending.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.Discount;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * “限时促销”模块，带倒计时
 */
public class LimitActivitiesView extends LinearLayout {
    TextView mTvDiscountActivityName;
    TextView mTvDiscountActivityOriginPrice;
    TextView mTvDay;
    TextView mTvHour;
    TextView mTvMinute;
    TextView mTvSecond;

    private Context mContext;
    private Goods mGoods;
    private Timer mTimer;
    /**
     * Remaining seconds until the discount ends. It is zero when there is no running discount.
     */
    private long mEndTime;

    public LimitActivitiesView(@NonNull Context context) {
        this(context, null);
    }

    public LimitActivitiesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitActivitiesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvDiscountActivityName = findViewById(R.id.tv_discount_activity_name);
        mTvDiscountActivityOriginPrice = findViewById(R.id.tv_discount_activity_origin_price);
        mTvDay = findViewById(R.id.tv_day);
        mTvHour = findViewById(R.id.tv_hour);
        mTvMinute = findViewById(R.id.tv_minute);
        mTvSecond = findViewById(R.id.tv_second);
    }

    /**
     * 判断有没有营销活动，有的展示，没有的隐藏
     * @param goods
     */
    public void setData(Goods goods) {
        mGoods = goods;
        // Reset first so that goods with no running discount count from zero rather than from the
        // previous goods' value.
        mEndTime = 0;
        Discount discount = goods.getDiscount();
        Specs specs = mGoods.getSelectedSpecs();
        // The banner needs both a discount and a positive original price on the selected spec.
        // Otherwise it is removed from the layout.
        if (discount != null && specs.getOriginPrice() > 0) {
            setVisibility(VISIBLE);
            setDiscountEndTime(discount);
            startTask();
            setDiscountView(discount);
        } else {
            setVisibility(GONE);
        }
    }

    private void setDiscountView(Discount discount) {
        // The label is the offer string followed by the selected spec's display price. The next
        // lines show the regular price with a strike-through.
        mTvDiscountActivityName.setText(String.format("%s %s", getContext().getString(R.string.limited_time_offer), mGoods.getSelectedSpecs().getDisplayPriceObj().getPriceWithUnit()));
        mTvDiscountActivityOriginPrice.setText(mGoods.getSelectedSpecs().getPriceObj().getPriceWithUnit());
        mTvDiscountActivityOriginPrice.getPaint().setFlags(mTvDiscountActivityOriginPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Auto-sizing lets the struck-through price shrink from 14sp down to 5sp, in 1sp steps, to
        // fit its box.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvDiscountActivityOriginPrice,
                5, 14, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    private void setDiscountEndTime(Discount discount) {
        // Only a discount whose status is "running" sets a countdown. Any other status leaves
        // mEndTime at zero.
        if (discount == null || !StringUtils.equals(discount.status, "running")) {
            return;
        }
        long currentTime = System.currentTimeMillis() / 1000;
        // endTime is a string of epoch seconds, compared with the current time, also in seconds.
        // For example, an endTime 90061 seconds after now gives 90061, shown as 01 day 01:01:01.
        // An endTime already past gives a value of zero or less, and mEndTime stays zero.
        long limitTime = Integer.parseInt(discount.endTime) - currentTime;
        if (limitTime > 0) {
            mEndTime = limitTime;
        }
    }

    private void startTask() {
        // The Timer is created only once and kept across later setData calls, which only replace
        // mEndTime.
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so the text update is posted to the
                // view's UI thread.
                postDelayed(limitTimeTask, 0);
            }
        };
        // The first tick fires at once, then one fires every 1000 ms.
        mTimer.schedule(timerTask, 0, 1000);

    }

    /**
     * The current value is shown before the decrement, so the first tick displays the full
     * remaining time. Past zero the value keeps falling, and getTime shows negative values as
     * "00".
     */
    final Runnable limitTimeTask = () -> {
        updateLimitTimeView();
        mEndTime--;
    };

    private void updateLimitTimeView() {
        // The day count is followed by the localized day word, e.g. "01 " and then the day string.
        mTvDay.setText(String.format(getTime(mEndTime).get(0) + " %s", getResources().getString(R.string.day)));
        mTvHour.setText(getTime(mEndTime).get(1));
        mTvMinute.setText(getTime(mEndTime).get(2));
        mTvSecond.setText(getTime(mEndTime).get(3));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both the Timer and any run already posted are cancelled, so no update reaches the
        // detached view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        removeCallbacks(limitTimeTask);
        super.onDetachedFromWindow();
    }

    /**
     * Splits seconds into day, hour, minute and second strings, each padded to two digits. Values
     * of zero or less become "00", and more than 99 days keep all their digits. For example, 3725
     * gives "00", "01", "02", "05".
     */
    private List<String> getTime(long seconds) {
        long day = seconds / (24 * 60 * 60);
        long hour = (seconds - day * 24 * 60 * 60) / (60 * 60);
        long min = (seconds - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
        long sec = seconds - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        List<String> dateList = new ArrayList<>();
        dateList.add(day > 0 ? (day > 9 ? day + "" : "0" + day) : "00");
        dateList.add(hour > 0 ? (hour > 9 ? hour + "" : "0" + hour): "00");
        dateList.add(min > 0 ? (min > 9 ? min + "" : "0" + min): "00");
        dateList.add(sec > 0 ? (sec > 9 ? sec + "" : "0" + sec): "00");
        return dateList;
    }
}
