package com.weldemex.zhixiang.core.ui.study.tasks.audio;

import android.os.Bundle;

import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;

/**
 * An audio task player fragment, as the course pages drive it.
 */
public interface IAudioPlayerFragment {

    void pause();

    void pause(boolean isUploadWatchData);

    void destoryService();

    void continuePlay();

    void setRateView(float rate);

    void setPlayerCallback(ICloudPlayCallback callback);

    // Fragment methods the pages call through this type
    void setArguments(Bundle args);

    boolean isResumed();

    boolean isVisible();

    boolean getUserVisibleHint();

    void setRetainInstance(boolean retain);
}
