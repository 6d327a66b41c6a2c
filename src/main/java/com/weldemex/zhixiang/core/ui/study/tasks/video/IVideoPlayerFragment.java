package com.weldemex.zhixiang.core.ui.study.tasks.video;

import android.os.Bundle;

import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;

/**
 * A video task player fragment (cloud or plain), as the course pages drive it.
 */
public interface IVideoPlayerFragment {

    void continuePlay();

    void pause(boolean isNativePause);

    void play(int mode);

    void destoryService();

    boolean isPlaying();

    void setSeekDuration(long duration);

    void setPictureInPictureMode(boolean enabled);

    void setAutoPlay(boolean autoPlay);

    void setRateView(float rate);

    void setPlayerCallback(ICloudPlayCallback callback);

    void setSeekToDropForwardEnable(boolean enable);

    void setPlayLastPosition(int secPosition);

    // Fragment methods the pages call through this type
    void setArguments(Bundle args);

    boolean isResumed();

    boolean isVisible();

    boolean getUserVisibleHint();

    void setRetainInstance(boolean retain);
}
