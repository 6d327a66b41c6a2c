package com.weldemex.zhixiang.core.ui.study.tasks.video;

import android.os.Bundle;

import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;

/**
 * A video task player fragment (cloud or plain), as the course pages drive it.
 */
public interface IVideoPlayerFragment {

    void continuePlay();

    void pause();

    void pause(boolean isNativePause);

    void play();

    void play(int mode);

    // Stops the cloud player service; the plain player runs no service, so it has nothing to stop.
    default void destoryService() {
    }

    boolean isPlaying();

    void setSeekDuration(long duration);

    void setPictureInPictureMode(boolean enabled);

    void setPictureInPictureViewVisibility(boolean visible);

    void setAutoPlay(boolean autoPlay);

    void setRateView(float rate);

    void setPlayerCallback(ICloudPlayCallback callback);

    // Locks dragging forward; only the cloud player has that control, the plain one ignores it.
    default void setSeekToDropForwardEnable(boolean enable) {
    }

    // Seeks to the next question marker; only the cloud player has markers, the plain one ignores it.
    default void setPlayLastPosition(int secPosition) {
    }

    // Fragment methods the pages call through this type
    void setArguments(Bundle args);

    boolean isResumed();

    boolean isVisible();

    boolean getUserVisibleHint();

    void setRetainInstance(boolean retain);
}
