/*
 * A chat input bar that switches between typing and hold-to-talk recording, and hands finished
 * text to an AIMessageBoxListener. Typed text goes out through the send icon. Spoken text reaches
 * the listener through the SpeechEngineAdapter's ASR result callback, or through speechAsrResult,
 * which parses the engine's JSON callbacks. Holding the speak button grows the view to 180 dp and
 * schedules recording to start after 500 ms; releasing it cancels a pending start, stops the
 * adapter and shrinks the view back to 80 dp. setSpeechEngineAdapter must be called before the
 * user records, since the record callbacks use the adapter without a null check.
 */
package com.weldemex.aiassistant.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.weldemex.aiassistant.R;
import com.weldemex.aiassistant.databinding.AiMessageDialogBoxBinding;
import com.weldemex.aiassistant.http.SSEClient;
import com.weldemex.aiassistant.speech.AsrUtil;
import com.weldemex.aiassistant.speech.SpeechEngineAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息输入盒子
 */
public class AIMessageDialogBox extends RelativeLayout implements SpeechEngine.SpeechListener {
    private static final String TAG = "AIMessageDialogBox";

    private AiMessageDialogBoxBinding binding;

    /**
     * May be null; both send paths check it before calling.
     */
    private AIMessageBoxListener listener;
    private SpeechEngineAdapter speechEngineAdapter;
    /**
     * Only stopAnswer uses this, to cancel the client set by setCurrentSSEClient; null means there
     * is nothing to cancel.
     */
    private SSEClient mCurSSEClient;

    public interface AIMessageBoxListener {
        /**
         * fromAudio is true with the recognized audio duration for speech, and false with 0 for
         * typed text.
         */
        void sendText(String text, boolean fromAudio, long duration);
    }

    public AIMessageDialogBox(Context context) {
        super(context);
        init(context);
    }

    public AIMessageDialogBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIMessageDialogBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(AIMessageDialogBox.AIMessageBoxListener listener) {
        this.listener = listener;
    }

    public void setCurrentSSEClient(SSEClient client) {
        mCurSSEClient = client;
    }

    public void setSpeechEngineAdapter(SpeechEngineAdapter speechEngineAdapter) {
        this.speechEngineAdapter = speechEngineAdapter;
        // The lambda reads listener when a result arrives, so setListener may be called before or
        // after this.
        this.speechEngineAdapter.setAsrResultListener((text, duration) -> {
            if (listener != null)
                listener.sendText(text, true, duration);
        });
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        binding = AiMessageDialogBoxBinding.inflate(inflater, this);

        binding.etMessageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so the trailing icon flips from mic to send as soon as text
                // appears and back once the field is cleared; it also forces text mode.
                setTextInputMode();
            }
        });

        binding.ivRadio.setOnClickListener(view -> setAudioInputMode());

        binding.ivKeyboard.setOnClickListener(view -> {
            setTextInputMode();
            KeyboardUtils.showSoftInput(this);
            binding.etMessageText.requestFocus();
        });

        // 调整动画位置 录音时 垂直居中
        binding.ivAudioAnimation.setPadding(0, -120, 0, -120);
        // Start enlarges the view and schedules recording, slide switches hint and background, and
        // stop cancels any pending start and stops the adapter.
        binding.tvSpeakButton.setVoiceButtonListener(new AISpeakButton.VoiceButtonListener() {
            @Override
            public void onRecordStart() {
                Log.d("tvSpeakButton", "onRecordStart: ");
                binding.rlInputBox.setBackgroundResource(R.drawable.bg_input_message_box_record);
                binding.rlFunctionPanel.setVisibility(GONE);
                binding.ivAudioAnimation.setVisibility(VISIBLE);
                binding.tvSpeakButton.setVisibility(GONE);

                binding.llConvertTextBox.setVisibility(VISIBLE);
                binding.ivAudioAnimation.playAnimation();

                // The cast needs the parent to supply RelativeLayout.LayoutParams, otherwise it
                // throws ClassCastException.
                LayoutParams params = (LayoutParams) getLayoutParams();
                params.height = ConvertUtils.dp2px(180);
                setLayoutParams(params);

                setBackgroundColor(ColorUtils.getColor(android.R.color.white));

                // The engine is only started after the 500 ms delay in recordBtnTouchDown, so a
                // tap released sooner never reaches it.
                recordBtnTouchDown();
            }

            @Override
            public void onRecordSlide(boolean isInRegion) {
                Log.d("tvSpeakButton", "onRecordSlide: " + isInRegion);
                // isInRegion chooses which hint string and which input-box background are shown.
                if (isInRegion) {
                    binding.tvPressHint.setText(R.string.press_up);
                    binding.rlInputBox.setBackgroundResource(R.drawable.bg_input_message_box_slided);
                } else {
                    binding.tvPressHint.setText(R.string.press_down);
                    binding.rlInputBox.setBackgroundResource(R.drawable.bg_input_message_box_record);
                }
            }

            @Override
            public void onRecordStop(boolean sendAudio) {
                // Removing the pending runnable first means a release within 500 ms cancels the
                // delayed start; recordRunnable is null only before the first touch-down.
                if (recordRunnable != null)
                    recordHandler.removeCallbacks(recordRunnable);
                // sendAudio is passed straight to stopRecording; both branches differ only in that
                // flag and the log.
                if (sendAudio) {
                    Log.d("tvSpeakButton", "onRecordStop: 发送录音记录");
                    speechEngineAdapter.stopRecording(true);
                } else {
                    speechEngineAdapter.stopRecording(false);
                    Log.d("tvSpeakButton", "onRecordStop: 不发送");
                }

                // Runs whether or not audio is sent, undoing the layout changes from
                // onRecordStart.
                resetUI();
            }
        });

        binding.ivSendText.setOnClickListener((view) -> {
            if (listener != null) {
                // The send icon is only visible while the field is non-empty (see
                // setTextInputMode), so the text sent here normally has content.
                listener.sendText(binding.etMessageText.getText().toString(), false, 0);
                // Clearing the field fires afterTextChanged, which switches the icon back to the
                // mic.
                binding.etMessageText.setText("");
                KeyboardUtils.hideSoftInput(this);
            }
        });
    }

    /**
     * Shows the text field and picks the trailing icon by content: for example, an empty field
     * shows ivRadio, while "hi" hides it and shows ivSendText.
     */
    public void setTextInputMode() {
        // A null Editable falls to the else branch and shows the send icon.
        if (binding.etMessageText.getText() != null && binding.etMessageText.getText().toString().isEmpty()) {
            binding.ivRadio.setVisibility(VISIBLE);
            binding.ivSendText.setVisibility(GONE);
        } else {
            binding.ivRadio.setVisibility(GONE);
            binding.ivSendText.setVisibility(VISIBLE);
        }

        binding.ivKeyboard.setVisibility(GONE);
        binding.etMessageText.setVisibility(VISIBLE);
        binding.tvSpeakButton.setVisibility(GONE);
    }

    /**
     * Hides the field and its icons, shows the hold-to-talk button and closes the soft keyboard.
     */
    public void setAudioInputMode() {
        binding.ivRadio.setVisibility(GONE);
        binding.ivSendText.setVisibility(GONE);
        binding.ivKeyboard.setVisibility(VISIBLE);
        binding.etMessageText.setVisibility(GONE);
        binding.tvSpeakButton.setVisibility(VISIBLE);
        KeyboardUtils.hideSoftInput(this);
    }

    public void stopAnswer() {
        if (mCurSSEClient != null)
            mCurSSEClient.cancel();
    }

    /**
     * Restores everything onRecordStart changed, including the 80 dp height and the transparent
     * background; it is also posted to the UI thread when recording fails to start.
     */
    private void resetUI() {
        binding.rlInputBox.setBackgroundResource(R.drawable.bg_input_message_box_normal);
        binding.rlFunctionPanel.setVisibility(VISIBLE);
        binding.ivAudioAnimation.setVisibility(GONE);
        binding.tvSpeakButton.setVisibility(VISIBLE);

        binding.ivAudioAnimation .cancelAnimation();
        binding.llConvertTextBox.setVisibility(GONE);

        LayoutParams params = (LayoutParams) getLayoutParams();
        params.height = ConvertUtils.dp2px(80);
        setLayoutParams(params);

        setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
    }

    /* Asr Part */
    /* 延时启动录音机 */
    private Handler recordHandler = null;
    /**
     * Set true only inside the delayed runnable; cleared on touch-down, on start failure and in
     * recordBtnTouchUp.
     */
    private boolean recordIsRunning = false;
    private Runnable recordRunnable = null;

    /**
     * Each touch-down replaces the Handler and runnable. The no-argument Handler binds to the
     * calling thread's Looper, here the UI thread of the touch callback.
     */
    private void recordBtnTouchDown() {
        recordIsRunning = false;
        recordHandler = new Handler();
        recordRunnable = () -> {
            // 标记录音已开始
            recordIsRunning = true;
            // The failure callback clears the running flag and posts the toast and resetUI to the
            // top activity's UI thread.
            speechEngineAdapter.startRecording(getContext(), () -> {
                recordIsRunning = false;
                Activity activity = ActivityUtils.getTopActivity();
                activity.runOnUiThread(() -> {
                    ToastUtils.showShort("录音启动失败");
                    resetUI();
                });
            });
        };
        // Nothing starts until 500 ms after the press.
        recordHandler.postDelayed(recordRunnable, 500);
    }

    /**
     * If recording has started, it sends the finish-talking directive, then the directive chosen
     * by finish, and stops the recorder; otherwise it only cancels the pending delayed start.
     */
    private void recordBtnTouchUp(boolean finish) {
        if ((recordIsRunning)) {
            //  录音机已启动
            //  停止录音机，发送SDK指令

            recordIsRunning = false;
            Log.i(TAG, "AsrTouch: Finish");
            // Read by speechAsrResult, which resets it to 0 once the last result arrives.
            mFinishTalkingTimestamp = System.currentTimeMillis();
            Log.i(TAG, "Directive: DIRECTIVE_FINISH_TALKING");

            AsrUtil.getSpeechEngine().sendDirective(AsrUtil.DIRECTIVE_FINISH_TALKING, "");
            if (finish) {
                AsrUtil.getSpeechEngine().sendDirective(AsrUtil.DIRECTIVE_FINISH_TALKING, "");
            } else {
                AsrUtil.getSpeechEngine().sendDirective(AsrUtil.DIRECTIVE_STOP_ENGINE, "");
            }
            AsrUtil.getStreamRecorder().Stop();
        } else {
            // 录音机没有启动
            // 请求取消
            if (recordRunnable != null) {
                Log.i(TAG, "AsrTouch: Cancel");
                recordHandler.removeCallbacks(recordRunnable);
                recordRunnable = null;
            }
        }
    }

    /**
     * -1 before any finish, a positive time after recordBtnTouchUp, and 0 after the last ASR
     * result.
     */
    private long mFinishTalkingTimestamp = -1;

    /**
     * Parses one engine result on the UI thread. Without a "result" key the result is skipped
     * silently; a missing text or audio_info throws JSONException, whose message is shown as a
     * toast. Only last results reach the listener:
     * {"result":{"text":"hi"},"audio_info":{"duration":1200}} with last true sends ("hi", true,
     * 1200).
     */
    public void speechAsrResult(String data, boolean last) {
        if (last && mFinishTalkingTimestamp > 0) {
            mFinishTalkingTimestamp = 0;
        }
        String finalData = data;

        Activity activity = ActivityUtils.getTopActivity();
        activity.runOnUiThread(() -> {
            try {
                JSONObject jsonObject = new JSONObject(finalData);
                if (jsonObject.has("result")) {
                    String text = jsonObject.getJSONObject("result").getString("text");
                    if (!text.isEmpty()) {
                        long duration = jsonObject.getJSONObject("audio_info").getLong("duration");

                        if (last && listener != null) {
                           listener.sendText(text, true, duration);
                        }

                        setResultText(text);
                    }
                }
            } catch (JSONException e) {
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    private void setResultText(String data) {
        Log.d(TAG, "setResultText: " + data);
    }

    @Override
    public void onSpeechMessage(int type, byte[] data, int len) {
        // Decoded with the platform default charset.
        String msg = new String(data);
        // Only type 1204 is forwarded, to speechAsrResult with last set to true; the other listed
        // types are only logged, and unlisted types do nothing.
        switch (type) {
            case 1001: {
                Log.i(TAG, "Callback: 引擎启动成功: data: " + msg);
                break;
            }
            case 1002: {
                Log.i(TAG, "Callback: 引擎关闭: data: " + msg);
                break;
            }
            case 1003: {
                Log.e(TAG, "Callback: 错误信息: " + msg);
                break;
            }
            case 2301: {
                Log.i(TAG, "Callback: 建连成功: data: " + msg);
                break;
            }
            case 1600: {
                Log.d(TAG, "Callback: 录音音量");
                break;
            }
            case 1201: {
                Log.d(TAG, "Callback: ASR 当前请求的部分结果");
                break;
            }
            case 1204: {
                Log.i(TAG, "Callback: ASR 当前请求最终结果");
                speechAsrResult(msg, true);
                break;
            }
        }
    }
}
