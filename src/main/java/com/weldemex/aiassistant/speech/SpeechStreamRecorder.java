/*
 * Captures microphone audio with AudioRecord and streams it to a SpeechEngine from one background
 * thread. Start opens and starts the recorder, then launches a loop that reads fixed-size blocks
 * and feeds each non-empty block to the engine. Stop clears the shared volatile flag, stops the
 * recorder, waits for the loop to end, and only then releases the recorder. Start must come before
 * Stop, and a second Start while recording does nothing.
 */
package com.weldemex.aiassistant.speech;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.bytedance.speech.speechengine.SpeechEngine;

/**
 * 把麦克风的 16k 单声道 PCM 喂给火山引擎（引擎使用外部录音时）。
 */
public class SpeechStreamRecorder {
    private static final String TAG = "SpeechStreamRecorder";
    /**
     * At 16000 Hz with 16-bit mono samples the stream is 32000 bytes per second, so a 3200-byte
     * block holds 100 ms of audio.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_SIZE = 3200;

    private volatile boolean mRecording;
    private AudioRecord mAudioRecord;
    private Thread mThread;

    /**
     * 开始录音并在后台线程把每块音频交给 engine；录音机打不开时返回 false。
     */
    public boolean Start(SpeechEngine engine) {
        // A repeated Start while recording reports success without opening a second recorder or
        // thread.
        if (mRecording) {
            return true;
        }
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
            mAudioRecord.startRecording();
        } catch (IllegalStateException | SecurityException e) {
            Log.e(TAG, "AudioRecord start failed", e);
            // The constructor may succeed and startRecording then fail, so the half-opened
            // recorder is released to free the microphone.
            if (mAudioRecord != null) {
                mAudioRecord.release();
                mAudioRecord = null;
            }
            return false;
        }
        mRecording = true;
        // The loop reads through this local copy, so Stop can null the field without the running
        // thread seeing a null recorder.
        AudioRecord record = mAudioRecord;
        mThread = new Thread(() -> {
            byte[] buffer = new byte[BUFFER_SIZE];
            while (mRecording) {
                // read blocks until data arrives and returns a negative error code on failure;
                // only positive sizes are fed, so errors are skipped rather than passed to the
                // engine.
                int size = record.read(buffer, 0, buffer.length);
                if (size > 0) {
                    engine.feedAudio(buffer, size);
                }
            }
        }, TAG);
        mThread.start();
        return true;
    }

    public void Stop() {
        // The flag is cleared first so the loop exits after its current read, and stop() lets a
        // blocked read return.
        mRecording = false;
        if (mAudioRecord != null) {
            mAudioRecord.stop();
        }
        if (mThread != null) {
            try {
                // Joining before release ensures the recorder is never released while the thread
                // is still reading from it.
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
