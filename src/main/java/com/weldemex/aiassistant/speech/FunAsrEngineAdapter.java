/*
 * Streams live microphone audio to a speech-recognition server over a WebSocket and reports the
 * recognized text to a listener. The constructor fetches a server address and token asynchronously
 * into ASR_HOST. startRecording requests microphone and storage permissions, creates the
 * AudioRecord and starts a worker thread running setAudioData. That thread opens the socket, sends
 * a JSON start message built by getMessage, and then sends 16 kHz mono 16-bit PCM until
 * stopRecording clears isRecording or nulls audioRecord; it ends with an is_speaking=false
 * message. Server replies arrive on OkHttp's listener thread, build up allAsrText and asrText, and
 * the final reply goes to the AsrResultListener with the recording duration.
 */
package com.weldemex.aiassistant.speech;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.speech.speechengine.SpeechEngine;
import com.weldemex.aiassistant.entity.AudioTokenData;
import com.weldemex.aiassistant.http.APIRequest;
import com.weldemex.aiassistant.http.SingleObserver;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunAsrEngineAdapter implements SpeechEngineAdapter {
    private static final String TAG = "FunAsrEngineAdapter";  // 定义日志标签

    private static final String DEFAULT_HOST = "wss://asr.example?token=";  // 默认的 WebSocket 主机地址


    private static final int SAMPLE_RATE = 16000;  // 音频采样率
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;  // 单声道
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;  // PCM 16 位音频格式
    /**
     * 16-bit mono at 16000 Hz is 32000 bytes per second, so 1920 bytes is 960 samples, or 60 ms
     * per read and send. The AudioRecord buffer is at least this size.
     */
    private static final int SEND_SIZE = 1920;  // 发送音频数据的大小
    private static final int CHUNK_INTERVAL = 10;  // 音频块的时间间隔
    private static final String CHUNK_SIZE = "5, 10, 5";  // 音频数据块的大小
    private static final String MODE = "2pass";  // 识别模式

    /**
     * Built from the token response as "<server>?token=<token>"; it changes only when a non-null
     * response arrives, so until then, or after a failed request, it stays empty.
     */
    private String ASR_HOST = "";  // 当前的 WebSocket 主机地址


    /**
     * Volatile because stopRecording clears it on the caller's thread while the worker thread
     * polls it in the send loop.
     */
    private volatile boolean isRecording = false;  // 标识是否正在录音
    /**
     * Wall-clock milliseconds taken just before the worker starts; mAudioDuration is the time from
     * then to the end of the send loop and is passed along with the final result.
     */
    private long mAudioStartTime;
    private long mAudioDuration;

    private AudioRecord audioRecord;  // AudioRecord 对象，用于录音
    private WebSocket webSocket;  // 用于处理 WebSocket 连接

    private SpeechEngineAdapter.AsrResultListener asrResultListener;  // 识别结果回调接口

    /**
     * One hotword per line as "<word> <weight>", turned by getMessage into a word-to-weight map in
     * the start message.
     */
    private String hotWords = "阿里巴巴 20\n达摩院 20\n星河漫步 20\n";  // 热词配置

    /**
     * Text from 2pass-offline replies, accumulated over one session and cleared at each successful
     * startRecording.
     */
    private String allAsrText ="";



    /**
     * Text from the other replies since the last offline reply; each offline reply clears it and
     * appends its own text to allAsrText instead.
     */
    private String asrText = "";

    private final APIRequest apiRequest;

    public FunAsrEngineAdapter(Context context) {
        apiRequest = new APIRequest();
        apiRequest.getAsrToken().subscribe(new SingleObserver<AudioTokenData>() {
            @Override
            public void onNext(AudioTokenData data) {
                if (data != null) {
                    ASR_HOST = String.format("%s?token=%s", data.getServer(), data.getToken());
                }
            }
        });
    }

    @Override
    public void startRecording(Context context, Runnable runnable) {
        // The flag is set before the permission request. The runnable is the caller's fallback: it
        // runs when permission is denied, when no host is known, when the request throws
        // IllegalStateException, or when the audio thread fails.
        isRecording = true;

        try {
            PermissionUtils.permissionGroup("MICROPHONE", "STORAGE").callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissionsGranted) {
                    // Without a token response there is no host to connect to.
                    if (ASR_HOST.isEmpty()) {
                        if (null != runnable) {
                            runnable.run();
                        }
                        return;
                    }
                    // Reset the transcript so a new session does not append to the previous one.
                    allAsrText = "";
                    asrText = "";
                    // The buffer is at least SEND_SIZE, so each 1920-byte read fits even when
                    // getMinBufferSize reports less.
                    audioRecord = new AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            SAMPLE_RATE,
                            CHANNEL,
                            AUDIO_FORMAT,
                            Math.max(SEND_SIZE, AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, AUDIO_FORMAT))
                    );

                    // Socket setup and blocking reads run off the calling thread. On any exception
                    // the socket is cancelled and the fallback runnable is posted to the top
                    // activity's UI thread.
                    Thread thread = new Thread(() -> {
                        try {
                            setAudioData();
                        } catch (Exception e) {
                            Log.e(TAG, "Error in setAudioData", e);
                            // Local copy, because the worker assigns webSocket and it is still
                            // null if the failure came before the connection was created.
                            WebSocket socket = webSocket;
                            if (socket != null) {
                                socket.cancel();
                            }
                            if (runnable != null) {
                                ActivityUtils.getTopActivity().runOnUiThread(runnable);
                            }
                        }
                    });
                    mAudioStartTime = System.currentTimeMillis();
                    thread.start();
                    audioRecord.startRecording();
                }

                @Override
                public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                    if (null != runnable) {
                        runnable.run();
                    }
                }
            }).request();
        } catch (IllegalStateException e) {
            Log.e(TAG, "Failed to initialize AudioRecord", e);
            if (null != runnable) {
                runnable.run();
            }
        }


    }

    @Override
    public void stopRecording(boolean waitFinish) {
        // Clearing the flag ends the send loop in setAudioData, which then stores the duration and
        // sends the end marker. Releasing and nulling audioRecord also makes the loop's null check
        // break out.
        isRecording = false;
        if (null != audioRecord) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    @Override
    public void setAsrResultListener(SpeechEngineAdapter.AsrResultListener asrResultListener) {
        this.asrResultListener = asrResultListener;
    }

    /**
     * @return null 方法返回 null，因为该类没有具体的语音引擎。
     */
    @Override
    public SpeechEngine getSpeechEngine() {
        return null;
    }


    /**
     * Runs on the worker thread and blocks in AudioRecord.read until recording stops; ASR_HOST
     * must already be non-empty.
     */
    private void setAudioData() throws Exception {

        // 创建 WebSocket 连接
        webSocket = new OkHttpClient.Builder()
                .build()
                .newWebSocket(new Request.Builder().url(ASR_HOST).build(), new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        Log.d(TAG, "WebSocket连接成功");
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        Log.d(TAG, "WebSocket接收到消息: " + text);
                        try {
                            // Each reply is a JSON object with text, is_final and mode. A missing
                            // key throws JSONException, which is only logged, so that reply is
                            // ignored.
                            JSONObject response = new JSONObject(text);
                            String asrResult = response.getString("text");
                            boolean isFinal = response.getBoolean("is_final");
                            if (!asrResult.isEmpty()) {
                                // With allAsrText empty, online replies "ab" then "c" give asrText
                                // "abc". An offline reply "abc!" then clears asrText and makes
                                // allAsrText "abc!", so the reported text becomes "abc!".
                                if (response.getString("mode").equals("2pass-offline")) {
                                    asrText = "";
                                    allAsrText += asrResult;
                                } else {
                                    asrText += asrResult;
                                }
                                Log.d(TAG, "语音【连续】识别结果: " + allAsrText + asrText);
                                // The listener fires only for a final reply with non-empty text,
                                // and it gets the offline text followed by any pending online
                                // text.
                                if (isFinal && asrResultListener != null) {
                                    asrResultListener.onAsrResult(allAsrText + asrText, mAudioDuration);
                                    Log.d(TAG, "语音【最终】识别结果: " + allAsrText + asrText);
                                }
                            }

                            // Any final reply closes the socket with the normal code 1000, even
                            // when its text is empty.
                            if (isFinal) {
                                webSocket.close(1000, "关闭WebSocket连接");
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "Error parsing message", e);
                        }
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        Log.d(TAG, "WebSocket关闭连接: " + reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        Log.d(TAG, "WebSocket连接失败: " + t.getMessage());
                    }
                });

        // 发送初始信息到服务器
        String mes = getMessage(true);
        Log.d(TAG, "WebSocket发送消息: " + mes);
        // OkHttp queues outgoing messages, so the configuration can be sent before onOpen and
        // still goes out ahead of every audio frame.
        webSocket.send(mes);

        // 录音并实时发送音频数据
        audioRecord.startRecording();
        byte[] buffer = new byte[SEND_SIZE];
        while (isRecording) {
            // Local copy, because stopRecording may null audioRecord on another thread between the
            // check and the read.
            AudioRecord record = audioRecord;
            if (null == record) break;

            // A zero or negative return (an error code) sends nothing, and the loop reads again
            // while isRecording holds.
            int size = record.read(buffer, 0, buffer.length);
            if (size > 0) {
                // Only the bytes actually read are sent: a short read of 640 bytes sends a
                // 640-byte frame.
                ByteString audioData = ByteString.of(buffer, 0, size);
                webSocket.send(audioData);
            }
        }

        // Elapsed milliseconds from just before the thread started to the end of the loop, read by
        // onMessage when the final reply comes.
        mAudioDuration = System.currentTimeMillis() - mAudioStartTime;

        // 发送结束标志
        JSONObject stopMessage = new JSONObject();
        // End-of-audio marker, sent after the last PCM frame.
        stopMessage.put("is_speaking", false);
        webSocket.send(stopMessage.toString());

    }

    /**
     * 生成并返回关于音频识别的消息（JSON 格式）。
     *
     * @param isSpeaking 表示是否正在说话，以便发送相应的加载音频的标志。
     * @return 消息字符串，包含识别信息的 JSON 字符串。
     */
    private String getMessage(boolean isSpeaking) {
        try {
            // 新建一个 JSON 对象来存储消息数据
            JSONObject jsonObject = new JSONObject();
            // 设置音频识别模式为 "2pass"
            jsonObject.put("mode", MODE);


            // 处理音频数据块大小，将其转换为整数数组
            JSONArray array = new JSONArray();
            // "5, 10, 5" splits into "5", " 10" and " 5", which are trimmed and parsed into the
            // array [5, 10, 5].
            String[] sizeArray = CHUNK_SIZE.split(",");
            for (String s : sizeArray) {
                int size = Integer.parseInt(s.trim());
                array.put(size);
            }

            // 将处理好的音频数据块大小添加到 JSON 对象中
            jsonObject.put("chunk_size", array);
            // 设置音频数据块之间的时间间隔
            jsonObject.put("chunk_interval", CHUNK_INTERVAL);
            // 设置音频文件名（一般是 "default"）
            jsonObject.put("wav_name", "default");


            if (!hotWords.isEmpty()) {
                // 处理热词配置
                JSONObject hotWordsJsonObject = new JSONObject();
                // 将热词按行分割
                String[] words = hotWords.split("\n");

                // 遍历热词，将其转换为 JSON 对象格式
                for (String word : words) {
                    // String.split drops trailing empty strings, so a final newline adds no
                    // element; only blank lines in the middle reach this branch.
                    if (word.isEmpty()) {
                        // 如果词是空的，则跳过
                        Log.w(TAG, "hotWords为空");
                    } else {
                        // 按空格将热词和其对应的分数分离
                        String[] pair = word.split(" ");
                        // A word with a space in it, or extra spaces, gives more than two parts
                        // and is skipped. A non-numeric weight throws NumberFormatException, which
                        // the outer catch turns into an empty message.
                        if (pair.length != 2) {
                            // 如果格式不正确，则跳过
                            Log.w(TAG, "hotWords格式不正确");
                        } else {
                            // 将热词和分数添加到 JSON 对象中
                            hotWordsJsonObject.put(pair[0], Integer.parseInt(pair[1]));
                        }
                    }
                }
                // 将处理后的热词添加到消息中
                jsonObject.put("hotwords", hotWordsJsonObject.toString());
            }

            // 设置音频文件格式为 PCM（无压缩音频数据）
            jsonObject.put("wav_format", "pcm");
            // 设置当前音频是否正在说话的标志
            jsonObject.put("is_speaking", isSpeaking);

            // 返回最终构造的 JSON 消息
            return jsonObject.toString();


        } catch (Exception e) {
            // 捕获异常并记录错误信息
            Log.e(TAG, "Error creating message", e);
            // 如果出错，返回空字符串
            return "";
        }
    }
}
