/*
 * Prepares the speech SDK's environment from the application context and logs whether this
 * succeeded.
 */
package com.weldemex.aiassistant.speech;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bytedance.speech.speechengine.SpeechEngineGenerator;

/**
 * 火山引擎语音 SDK 的运行环境，须在创建引擎之前准备。
 */
public class SpeechEngineSDK {
    private static final String TAG = "SpeechEngineSDK";

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        // The cast needs the application context to be an Application; the result is only logged
        // and not returned to callers.
        boolean prepared = SpeechEngineGenerator.PrepareEnvironment(appContext, (Application) appContext);
        Log.i(TAG, "PrepareEnvironment: " + prepared);
    }
}
