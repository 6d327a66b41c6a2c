package com.weldemex.itembank.rxbus.listener;

/**
 * The host's receiver that Bridge.init hands to every action's callback, for actions that report
 * back to the host.
 */
public interface ReceiverEventListener {
}
