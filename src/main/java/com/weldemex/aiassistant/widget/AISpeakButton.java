/*
 * Turns the touch stream into three VoiceButtonListener callbacks: start on down, a slide notice
 * when the finger crosses the cancel line, and stop on up or cancel with a flag saying whether to
 * send. Without a listener it behaves as an ordinary text view.
 */
package com.weldemex.aiassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * “按住说话”按钮：按下开始录音，上滑到按钮上方 60dp 以外进入取消区，松开时在取消区外才发送。
 */
public class AISpeakButton extends AppCompatTextView {
    private static final int CANCEL_DISTANCE_DP = 60;

    private VoiceButtonListener mListener;
    private boolean mInCancelRegion;

    public interface VoiceButtonListener {
        void onRecordStart();

        /** isInRegion 为 true 表示手指在取消区内 */
        void onRecordSlide(boolean isInRegion);

        /** sendAudio 为 false 表示取消本次录音 */
        void onRecordStop(boolean sendAudio);
    }

    public AISpeakButton(Context context) {
        super(context);
    }

    public AISpeakButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AISpeakButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVoiceButtonListener(VoiceButtonListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches fall back to normal TextView handling.
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInCancelRegion = false;
                mListener.onRecordStart();
                // Returning true on every event keeps the whole gesture coming to this view, even
                // after the finger leaves its bounds.
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is measured from the view's top, so points above it are negative; at 3x
                // density 60 dp is 180 px, and a finger at y = -200 is in the cancel region.
                boolean inRegion = event.getY() < -ConvertUtils.dp2px(CANCEL_DISTANCE_DP);
                // onRecordSlide fires only when the region changes, not on every move.
                if (inRegion != mInCancelRegion) {
                    mInCancelRegion = inRegion;
                    mListener.onRecordSlide(inRegion);
                }
                return true;
            case MotionEvent.ACTION_UP:
                mListener.onRecordStop(!mInCancelRegion);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A system cancel always discards the recording, wherever the finger is.
                mListener.onRecordStop(false);
                return true;
            default:
                return true;
        }
    }
}
