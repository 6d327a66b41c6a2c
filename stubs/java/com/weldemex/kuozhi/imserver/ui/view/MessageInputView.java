/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): the chat input
 * bar. A text box with a send button, photo / camera buttons, "提问" and "讨论" buttons (shown on
 * request), and a voice button that asks the host for the microphone and then offers a
 * hold-to-talk button recording with MediaRecorder.
 */
package com.weldemex.kuozhi.imserver.ui.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.weldemex.kuozhi.imserver.listener.IMAudioRecordListener;
import com.weldemex.kuozhi.imserver.ui.listener.InputViewControllerListener;
import com.weldemex.kuozhi.imserver.ui.presenter.IMessageListPresenter;

import java.io.File;
import java.io.IOException;

public class MessageInputView extends FrameLayout implements IMAudioRecordListener {

    private final EditText mInput;
    private final Button mQuestion;
    private final Button mDiscuss;
    private final Button mSpeak;
    private InputViewControllerListener mListener;
    private IMessageListPresenter mPresenter;
    private MediaRecorder mRecorder;
    private File mRecordFile;
    private long mRecordStart;

    public MessageInputView(Context context) {
        super(context);
        // One row; a view the host adds (its mask) lies over the row.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mInput = new EditText(context);
        Button send = button("发送");
        Button photo = button("图片");
        Button camera = button("拍照");
        Button voice = button("语音");
        mQuestion = button("提问");
        mDiscuss = button("讨论");
        mSpeak = button("按住说话");
        mSpeak.setVisibility(GONE);
        row.addView(voice);
        row.addView(mInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(mSpeak, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(send);
        row.addView(photo);
        row.addView(camera);
        row.addView(mQuestion);
        row.addView(mDiscuss);

        send.setOnClickListener(v -> {
            String text = mInput.getText().toString().trim();
            if (!text.isEmpty() && mPresenter != null && isEnabledIM()) {
                mPresenter.sendText(text);
                mInput.setText("");
            }
        });
        photo.setOnClickListener(v -> {
            if (mListener != null && isEnabledIM()) {
                mListener.onSelectPhoto();
            }
        });
        camera.setOnClickListener(v -> {
            if (mListener != null && isEnabledIM()) {
                mListener.onTakePhoto();
            }
        });
        mQuestion.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.postQuestion();
            }
        });
        mDiscuss.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.postDiscuss();
            }
        });
        voice.setOnClickListener(v -> {
            if (mSpeak.getVisibility() == VISIBLE) {
                mSpeak.setVisibility(GONE);
                mInput.setVisibility(VISIBLE);
            } else if (mListener != null && isEnabledIM()) {
                mListener.showAudioRecordLayout(this);
            }
        });
        mInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener != null) {
                mListener.onInputViewFocus(hasFocus);
            }
        });
        mSpeak.setOnTouchListener(this::onSpeakTouch);
    }

    private Button button(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        // As wide as its word, so that the buttons leave the text box the rest of a narrow screen.
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(padding, button.getPaddingTop(), padding, button.getPaddingBottom());
        return button;
    }

    private boolean isEnabledIM() {
        return mListener == null || mListener.isIMEnable();
    }

    public void setControllerListener(InputViewControllerListener listener) {
        mListener = listener;
    }

    public void setPresenter(IMessageListPresenter presenter) {
        mPresenter = presenter;
    }

    public void showQuestionView(boolean show) {
        mQuestion.setVisibility(show ? VISIBLE : GONE);
    }

    public void showDiscussView(boolean show) {
        mDiscuss.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void showSpeakButton() {
        mInput.setVisibility(GONE);
        mSpeak.setVisibility(VISIBLE);
    }

    private boolean onSpeakTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecording(event.getAction() == MotionEvent.ACTION_UP);
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private void startRecording() {
        try {
            mRecordFile = File.createTempFile("im_audio_", ".amr", getContext().getCacheDir());
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mRecordStart = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            mRecorder = null;
        }
    }

    private void stopRecording(boolean send) {
        if (mRecorder == null) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - mRecordStart) / 1000);
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Released too early: nothing was recorded.
            send = false;
        }
        mRecorder.release();
        mRecorder = null;
        if (send && seconds >= 1 && mPresenter != null) {
            mPresenter.sendAudio(mRecordFile, seconds);
        } else if (mRecordFile != null) {
            mRecordFile.delete();
        }
    }
}
