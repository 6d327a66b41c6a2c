// Stand-in for the Volcengine (Bytedance) speech SDK's SpeechEngine, which no registry serves.
// A host: it records what was asked of it and answers like a device with no speech service.
package com.bytedance.speech.speechengine;

/**
 * A speech engine as the app drives it: options, init, directives, audio, and a listener for the
 * engine's messages.
 */
public interface SpeechEngine {

    interface SpeechListener {
        void onSpeechMessage(int type, byte[] data, int len);
    }

    void createEngine();

    int setOptionString(String key, String value);

    int setOptionInt(String key, int value);

    int initEngine();

    void setListener(SpeechListener listener);

    int sendDirective(int directive, String data);

    int feedAudio(byte[] audio, int len);

    void destroyEngine();
}
