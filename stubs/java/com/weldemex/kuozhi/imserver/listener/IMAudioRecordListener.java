/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): the input bar
 * side of voice messages; showSpeakButton switches the bar to its hold-to-talk button.
 */
package com.weldemex.kuozhi.imserver.listener;

public interface IMAudioRecordListener {

    void showSpeakButton();
}
