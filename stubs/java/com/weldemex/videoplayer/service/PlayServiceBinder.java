/*
 * Stand-in for the maker's video player SDK com.weldemex.videoplayer (no file of it here): the
 * binder a player service returns, giving the service itself.
 */
package com.weldemex.videoplayer.service;

public interface PlayServiceBinder {

    IPlayerService getService();
}
