/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): what the chat
 * input bar asks of its host (pick or take a photo, focus changes, ask a question, start a
 * discussion, whether IM is on, and the voice recording permission step).
 */
package com.weldemex.kuozhi.imserver.ui.listener;

import com.weldemex.kuozhi.imserver.listener.IMAudioRecordListener;

public interface InputViewControllerListener {

    void onSelectPhoto();

    void onTakePhoto();

    void onInputViewFocus(boolean focus);

    void postQuestion();

    void postDiscuss();

    boolean isIMEnable();

    void showAudioRecordLayout(IMAudioRecordListener imAudioRecordListener);
}
