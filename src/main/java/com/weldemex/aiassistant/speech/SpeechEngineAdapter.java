/*
 * Common contract for speech recognizers: start and stop microphone capture, expose the underlying
 * SpeechEngine, and deliver recognized text with its duration through AsrResultListener.
 */
package com.weldemex.aiassistant.speech;

import android.content.Context;

import com.bytedance.speech.speechengine.SpeechEngine;

public interface SpeechEngineAdapter {

    void startRecording(Context context, Runnable runnable);

    void stopRecording(boolean immediate);

    SpeechEngine getSpeechEngine();

    interface AsrResultListener {
        void onAsrResult(String result, long duration);
    }

    void setAsrResultListener(AsrResultListener listener);

}
