/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): what the chat
 * page asks of its presenter.
 */
package com.weldemex.kuozhi.imserver.ui.presenter;

import java.io.File;

public interface IMessageListPresenter {

    /** "select" picks a photo from the gallery, "take" takes one with the camera. */
    void selectPhoto(String type);

    void postQuestion();

    void postDiscuss();

    boolean isIMEnable();

    /** Asks for the microphone with the SDK's dialog; this stand-in has none and switches the input bar to voice. */
    void showRequestAudioPermissionDialog();

    void sendText(String text);

    void sendImage(String uri);

    void sendAudio(File file, int seconds);
}
