/*
 * Keeps the one speech engine and one stream recorder in static fields and steps them through
 * their life cycle. The expected order is createStreamRecorder and createSpeechEngine, then
 * configInitParams, then initEngine; the last two use the engine without a null check, so they
 * need createSpeechEngine first. releaseEngine stops the recorder and destroys the engine, and
 * createSpeechEngine calls it first, so an old engine is destroyed before a new one is created.
 */
package com.weldemex.aiassistant.speech;

import android.util.Log;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;

/**
 * 火山引擎语音识别：创建引擎与录音机、配置、初始化与释放。进程内同时只有一个引擎。
 */
public class AsrUtil {
    private static final String TAG = "AsrUtil";

    /** 启动引擎 */
    public static final int DIRECTIVE_START_ENGINE = 1000;
    /** 说完了，等最终结果 */
    public static final int DIRECTIVE_FINISH_TALKING = 1100;
    /** 停止引擎（放弃本次识别） */
    public static final int DIRECTIVE_STOP_ENGINE = 2001;

    /**
     * Shared with BytedanceSpeechEngineAdapter through the getters; null until createSpeechEngine
     * and again after releaseEngine.
     */
    private static SpeechEngine sSpeechEngine;
    /**
     * Only stopped by releaseEngine, never cleared, so the same recorder is used with the next
     * engine.
     */
    private static SpeechStreamRecorder sStreamRecorder;

    public static void createStreamRecorder() {
        sStreamRecorder = new SpeechStreamRecorder();
    }

    public static void createSpeechEngine() {
        releaseEngine();
        sSpeechEngine = SpeechEngineGenerator.getInstance();
        sSpeechEngine.createEngine();
    }

    /**
     * 流式识别、使用外部录音（SpeechStreamRecorder 喂数据）、16k 采样。
     */
    public static void configInitParams() {
        sSpeechEngine.setOptionString("engine_name", "asr");
        sSpeechEngine.setOptionString("recorder_type", "stream");
        sSpeechEngine.setOptionInt("sample_rate", 16000);
        sSpeechEngine.setOptionString("asr_scenario", "streaming");
    }

    /**
     * 初始化引擎，listener 收到识别结果（AIMessageDialogBox）。失败只记日志，之后的录音会报启动失败。
     */
    public static void initEngine(SpeechEngine.SpeechListener listener) {
        // 0 means success; a failure is only logged, and the listener is still attached.
        int ret = sSpeechEngine.initEngine();
        if (ret != 0) {
            Log.e(TAG, "initEngine failed: " + ret);
        }
        sSpeechEngine.setListener(listener);
    }

    public static SpeechEngine getSpeechEngine() {
        return sSpeechEngine;
    }

    public static SpeechStreamRecorder getStreamRecorder() {
        return sStreamRecorder;
    }

    public static void releaseEngine() {
        if (sStreamRecorder != null) {
            sStreamRecorder.Stop();
        }
        if (sSpeechEngine != null) {
            sSpeechEngine.destroyEngine();
            sSpeechEngine = null;
        }
    }
}
