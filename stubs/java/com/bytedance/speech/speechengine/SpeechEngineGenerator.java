// Stand-in for the Volcengine (Bytedance) speech SDK's SpeechEngineGenerator, which no registry serves.
// A host: the engines it makes record what was asked and answer like a device with no speech service.
package com.bytedance.speech.speechengine;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpeechEngineGenerator {
    /** What initEngine and sendDirective answer: the engine has no service to talk to. */
    public static final int ERR_NO_SERVICE = -700;

    private static boolean sPrepared;

    private SpeechEngineGenerator() {
    }

    public static boolean PrepareEnvironment(Context context, Application application) {
        sPrepared = context != null && application != null;
        return sPrepared;
    }

    public static SpeechEngine getInstance() {
        return new UnconnectedEngine();
    }

    /** Records every call; nothing is ever recognised. */
    public static final class UnconnectedEngine implements SpeechEngine {
        public final Map<String, Object> options = new LinkedHashMap<>();
        public final List<Integer> directives = Collections.synchronizedList(new ArrayList<>());
        public long audioBytes;
        public boolean created;
        public SpeechListener listener;

        @Override
        public void createEngine() {
            created = true;
        }

        @Override
        public int setOptionString(String key, String value) {
            options.put(key, value);
            return 0;
        }

        @Override
        public int setOptionInt(String key, int value) {
            options.put(key, value);
            return 0;
        }

        @Override
        public int initEngine() {
            return created && sPrepared ? ERR_NO_SERVICE : -1;
        }

        @Override
        public void setListener(SpeechListener listener) {
            this.listener = listener;
        }

        @Override
        public int sendDirective(int directive, String data) {
            directives.add(directive);
            return ERR_NO_SERVICE;
        }

        @Override
        public int feedAudio(byte[] audio, int len) {
            audioBytes += len;
            return ERR_NO_SERVICE;
        }

        @Override
        public void destroyEngine() {
            created = false;
            listener = null;
        }
    }
}
