/*
 * Implements SpeechEngineAdapter on top of AsrUtil's static engine and recorder and holds no state
 * of its own. Starting sends the start directive and then starts the recorder on that engine;
 * stopping sends a finish or stop directive and then stops the recorder.
 */
package com.weldemex.aiassistant.speech;

import android.content.Context;

import com.bytedance.speech.speechengine.SpeechEngine;

/**
 * 火山引擎的录音识别。引擎由 AsrUtil 创建并初始化，识别结果经引擎的监听（AIMessageDialogBox）送出。
 */
public class BytedanceSpeechEngineAdapter implements SpeechEngineAdapter {
    /**
     * 引擎拒绝启动或录音机打不开时执行 runnable（录音启动失败）。
     */
    @Override
    public void startRecording(Context context, Runnable runnable) {
        SpeechEngine engine = AsrUtil.getSpeechEngine();
        // Checked in order, stopping at the first failure: a null engine, a nonzero start result
        // or a recorder that fails to start each run the failure callback, and the recorder is not
        // started if the engine refused.
        if (engine == null || engine.sendDirective(AsrUtil.DIRECTIVE_START_ENGINE, "") != 0
                || !AsrUtil.getStreamRecorder().Start(engine)) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * immediate 为 true 时等最终结果（说完了），否则放弃本次识别。
     */
    @Override
    public void stopRecording(boolean immediate) {
        SpeechEngine engine = AsrUtil.getSpeechEngine();
        if (engine != null) {
            // Directive first, recorder second; with no engine only the recorder is stopped.
            engine.sendDirective(immediate ? AsrUtil.DIRECTIVE_FINISH_TALKING : AsrUtil.DIRECTIVE_STOP_ENGINE, "");
        }
        if (AsrUtil.getStreamRecorder() != null) {
            AsrUtil.getStreamRecorder().Stop();
        }
    }

    @Override
    public SpeechEngine getSpeechEngine() {
        return AsrUtil.getSpeechEngine();
    }

    @Override
    public void setAsrResultListener(AsrResultListener listener) {
        // 最终结果由引擎的监听 AIMessageDialogBox.onSpeechMessage 直接交给输入框的发送回调。
    }
}
