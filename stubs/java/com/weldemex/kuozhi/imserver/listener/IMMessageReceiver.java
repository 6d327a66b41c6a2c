/*
 * Stand-in for the maker's IM SDK com.weldemex.kuozhi.imserver (no file of it here): told of every
 * message the IM server delivers (on the main thread), whatever its command.
 */
package com.weldemex.kuozhi.imserver.listener;

import com.weldemex.kuozhi.imserver.entity.MessageEntity;

public interface IMMessageReceiver {

    void onReceiver(MessageEntity message);
}
