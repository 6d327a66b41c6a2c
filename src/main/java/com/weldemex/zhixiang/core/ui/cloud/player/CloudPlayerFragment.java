/*
 * Hosts a cloud media player inside a fragment, with the player itself running in a bound service.
 * initView starts a Helper that binds to CloudPlayerService, and onConnected stores the service.
 * Playback begins only once both the service and a PlayerParam.Builder from loadPlayer exist, so
 * the two may arrive in either order. Taps on the control view are forwarded to the service, and
 * the service's state callbacks update the control view and are passed on to an optional external
 * ICloudPlayCallback. Audio mode shows a cover view instead of the player, and the lifecycle hooks
 * then skip pausing and releasing.
 */
package com.weldemex.zhixiang.core.ui.cloud.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.videoplayer.util.MediaEvent;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.FragmentCloudPlayerBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.cloud.player.helper.ControllerViewTouchHelper;
import com.weldemex.zhixiang.core.ui.cloud.player.listener.IPlayerControlListener;
import com.weldemex.zhixiang.core.ui.cloud.player.listener.IPlayerStateListener;
import com.weldemex.zhixiang.core.ui.cloud.player.service.Client;
import com.weldemex.zhixiang.core.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.zhixiang.core.ui.cloud.player.service.Helper;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayerService;
import com.weldemex.zhixiang.core.ui.cloud.player.util.ControllerOptions;
import com.weldemex.zhixiang.core.ui.study.course.v2.dialog.PlayerRateChooseDialogFragment;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own Client.Callback for the binding, its own control-view listener and its own
 * playback callback, so every event path ends in this class.
 */
public class CloudPlayerFragment<P extends IBasePresenter> extends BaseFragment<FragmentCloudPlayerBinding, P>
        implements IPlayerStateListener, Client.Callback, IPlayerControlListener, ICloudPlayCallback {

    /**
     * Null until onConnected runs, and most methods below do nothing while it is null.
     */
    protected ICloudPlayerService mService;
    private Helper mHelper;
    /**
     * Stored by loadPlayer and read by startPlayback; playback cannot start while it is null.
     */
    private PlayerParam.Builder paramsBuilder;
    protected IAppService mAppService = new AppServiceImpl();
    protected boolean autoPlay = true;
    /**
     * Handed to the control view only in initControlView, so setLimitTime must run before playback
     * starts to take effect.
     */
    private int mLimitTime;

    /**
     * Makes the state-3 branch call onPlayerVideoPrepare only the first time; nothing shown resets
     * it.
     */
    private boolean mViewPlayerPrepared;

    private ICloudPlayCallback mPlayCallback;

    /**
     * When true, the player view is not attached, onStart and onStop leave playback alone, and
     * onDestroy does not release the service.
     */
    private boolean isAudioOn;
    private View mAudioCover;

    /**
     * Filled by onPlayerPropertyReady and zero until then, so changeScreenLayout posts false
     * before any properties arrive (0 > 0 is false).
     */
    private int mVideoWidth;
    private int mVideoHeight;

    @Override
    protected void initView() {
        // The fragment is passed as the callback, so a successful bind comes back through
        // onConnected.
        mHelper = new Helper(WeldemexApp.app, this, getServiceIntent());
        mHelper.onStart();
    }

    private Intent getServiceIntent() {
        return new Intent(getContext(), CloudPlayerService.class);
    }

    @Override
    public void onConnected(ICloudPlayerService service) {
        mService = service;
        // If loadPlayer has not run yet, startPlayback returns without doing anything, and
        // loadPlayer starts playback later.
        startPlayback();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title shows only in landscape; in portrait it is cleared to an empty string.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getBinding().playerControlView.setToolbarTitle(getTaskTitle());
        } else {
            getBinding().playerControlView.setToolbarTitle("");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The speed option depends on what the app service reports, while the screen-rotation
        // option is always on.
        setControlViewOptions(new ControllerOptions
                .Builder().addOption("rate",
                        mAppService.isSupportMediaSpeedPlayback())
                .addOption("screen", true));
    }

    protected void setContainerView(View containerView) {
        // Clearing first keeps at most one child; passing null just empties the container and
        // leaves its visibility unchanged.
        getBinding().flPlayerContainer.removeAllViews();
        if (containerView != null) {
            // A View can have only one parent, so it is detached from any previous container
            // before addView, which would otherwise throw.
            ViewGroup parent = (ViewGroup) containerView.getParent();
            if (parent != null) {
                parent.removeView(containerView);
            }
            getBinding().flPlayerContainer.addView(containerView);
            getBinding().flPlayerContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void setAudioCoverView(View containerView) {
        // Unlike setContainerView, this does not check for null and does not detach the view from
        // an old parent.
        getBinding().flAudioContainer.removeAllViews();
        getBinding().flAudioContainer.addView(containerView);
        getBinding().flAudioContainer.setVisibility(View.VISIBLE);
    }

    private void initControlView() {
        // Needs a connected service; the only caller, startPlayback, checks this first.
        getBinding().playerControlView.setPlayerView(mService.getPlayer());
        getBinding().playerControlView.setVisibility(View.VISIBLE);
        getBinding().playerControlView.setLimitTime(mLimitTime);
        getBinding().playerControlView.setDefaultCurrentDefinitionName(ResourceDefinition.VIDEO_4K.name());
        getBinding().playerControlView.showControllerBar(true);
        // In audio mode the player view stays detached, so only the cover set through
        // setAudioCover is visible.
        if (!isAudioOn) {
            setContainerView(mService.getPlayer());
        }
    }

    public void setControlViewOptions(ControllerOptions.Builder optionsBuilder) {
        getBinding().playerControlView.setControllerOptions(optionsBuilder.build());
        getBinding().playerControlView.setControllerListener(this);
    }

    public void loadPlayer(PlayerParam.Builder paramBuilder) {
        paramsBuilder = paramBuilder;
        // Without a service the builder is only kept, and onConnected starts playback once the
        // bind completes.
        if (mService != null) {
            startPlayback();
        }
    }

    public void setMediaType(ResourceType type) {
        getBinding().playerControlView.setMediaType(type);
    }

    @Override
    public void onDestroyView() {
        // The control view is destroyed before super.onDestroyView, while the binding is still
        // available.
        getBinding().playerControlView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // In audio mode the service is kept alive, but in both modes this fragment removes itself
        // as a callback.
        if (mService != null && !isAudioOn) {
            mService.release();
        }
        if (mService != null) {
            mService.removeCallback(this);
        }

    }

    /**
     * Full teardown: releases the player, stops the Helper binding and then stops the service
     * itself.
     */
    public void destoryService() {
        if (mService != null) {
            mService.release();
        }
        mHelper.onStop();
        getContext().stopService(getServiceIntent());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mService != null && !isAudioOn) {
            // On return to the foreground, state 3 resumes play and states 4 or 1 pause; any other
            // state is left as it is.
            if (getBinding().playerControlView.getPlaybackState() == 3) {
                play();
            } else if (getBinding().playerControlView.getPlaybackState() == 4 || getBinding().playerControlView.getPlaybackState() == 1) {
                pause();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses only in state 3 and never in audio mode, so audio keeps playing while the
        // fragment is stopped.
        if (mService != null && !isAudioOn && getBinding().playerControlView.getPlaybackState() == 3) {
            pause();
        }
    }

    ///////////////////////////// 语音 ///////////////////////////////

    protected void setAudioOn(boolean on) {
        isAudioOn = on;
        // The cover is swapped only if setAudioCover was called first. Turning audio off
        // re-attaches the player view only when the player container has no children and the
        // service is connected.
        if (mAudioCover != null) {
            if (on) {
                setAudioCoverView(mAudioCover);
            } else {
                if (getBinding().flPlayerContainer.getChildCount() == 0) {
                    if (mService != null) {
                        setContainerView(mService.getPlayer());
                    }
                }
            }
        }
    }

    protected void setAudioCover(View view) {
        mAudioCover = view;
    }

    public long getCurrentPosition() {
        if (mService != null) {
            return mService.getTime();
        }
        return 0;
    }

    public boolean isPlaying() {
        return mService != null && mService.isPlaying();
    }

    public long getVideoLength() {
        if (mService != null) {
            return mService.getLength();
        }
        return 0;
    }

    public void setSeekPosition(long position) {
        if (mService != null) {
            // The service seeks by int, so the long position is narrowed.
            mService.seek((int) position);
        }
    }

    public void setSeekDuration(long duration) {
        if (mService != null) {
            // Relative seek: position 30000 plus duration 10000 seeks to 40000, and a negative
            // duration seeks backward.
            mService.seek((int) (getCurrentPosition() + duration));
        }
    }

    public void setRate(float speed) {
        if (mService != null) {
            mService.setRate(speed);
        }
    }

    /**
     * Updates the speed label and then applies the speed; setRate alone leaves the label
     * unchanged.
     */
    public void setRateView(float speed) {
        getBinding().playerControlView.updateRateView(speed);
        setRate(speed);
    }

    public void setPictureInPictureViewVisibility(boolean isShow) {
        getBinding().playerControlView.setPictureInPictureViewVisibility(isShow);
    }

    /**
     * Only pauses; the service and its player are not released.
     */
    public void stop() {
        if (mService != null) {
            pause();
        }
    }

    public void pause() {
        if (mService != null) {
            mService.pause();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Turning autoPlay off pauses anything already playing, but turning it on does not start
        // playback.
        if (!autoPlay && isPlaying()) {
            pause();
        }
    }

    public void play() {
        if (mService != null) {
            mService.play();
        }
    }

    @Override
    public void onPlayerPrepare() {
        // A new touch helper is installed on each prepare, replacing the previous one.
        ControllerViewTouchHelper helper = new ControllerViewTouchHelper(getActivity());
        getBinding().playerControlView.setControllerViewTouchHelper(helper);
    }

    public int getPlayLastPosition() {
        return getBinding().playerControlView.getNaturalSeekProgress();
    }

    /**
     * 设置播放上一次的位置
     *
     * @param secPosition 上次播放的进度
     */
    public void setPlayLastPosition(int secPosition) {
        // The value is divided by 1000 with integer division, so 90500 becomes 90.
        getBinding().playerControlView.setNaturalMediaPosition(secPosition / 1000);
    }

    public void setSeekToDropForwardEnable(boolean enable) {
        getBinding().playerControlView.setSeekToDropForwardEnable(enable);
    }

    public void setSeekEnable(boolean enable) {
        getBinding().playerControlView.setSeekEnable(enable);
    }

    protected void setCached(boolean cached) {
        getBinding().playerControlView.setCached(cached);
    }

    @Override
    public void onControlSeek(int position) {
        if (mService != null) {
            mService.seek(position);
        }
    }

    @Override
    public void onControlSeekToDropForward(int position) {

    }

    @Override
    public void onControlChangeScreen(int orientation) {
        changeScreenLayout(orientation);
    }

    protected void changeScreenLayout(final int orientation) {
        // Returns when the fragment's view is not attached to a parent.
        if (getView().getParent() == null) {
            return;
        }
        // payload is true when the video is taller than it is wide
        EventBus.getDefault().post(new MessageEvent<>(mVideoHeight > mVideoWidth, 5));
    }

    @Override
    public void onControlChangePlaySource(ResourceDefinition definition) {
        switchDefinition(definition);
    }

    @Override
    public void onControlChangePage(boolean isPrev) {
        if (isPrev && mService != null) {
            mService.prevPage();
        } else {
            mService.nextPage();
        }
    }

    @Override
    public void onControlChangeOverlay(boolean isShow) {

    }

    @Override
    public void onControlPictureInPicture(boolean isOpen) {

    }

    @Override
    public void onControlPlayerProgressChanging(int position) {
    }

    @Override
    public void onControlChangeRate(float rate) {
        // The chosen speed goes through setRateView, so the label and the player change together.
        new PlayerRateChooseDialogFragment()
                .setOnEventListener(speed -> {
                    setRateView(speed);
                })
                .show(getChildFragmentManager());
    }

    @Override
    public void onControlPlayStatusChange(boolean isPlay) {
        // Any false or service-less case falls to pause, which checks the service itself.
        if (isPlay && mService != null) {
            play();
        } else {
            pause();
        }
    }

    public void switchDefinition(ResourceDefinition definition) {
        if (mService != null) {
            mService.switchDefinition(definition);
        }
    }

    public void switchDefinitionView(ResourceDefinition definition) {
        // The list label is updated with the enum name before the service switches sources.
        getBinding().playerControlView.updateDefinitionListView(definition.name());
        switchDefinition(definition);
    }

    /**
     * Subclasses override this; the value is used as the toolbar title in landscape.
     */
    protected String getTaskTitle() {
        return "";
    }

    protected void startPlayback() {
        // Whichever of onConnected or loadPlayer happens second gets past this check; the binding
        // check covers a service that connects when there is no view.
        if (paramsBuilder != null && mService != null && getBinding() != null) {
            initControlView();
            // The callback is registered before loadPlayer so that callbacks the service raises
            // while loading can reach this fragment.
            mService.addCallback(this);
            mService.loadPlayer(paramsBuilder);
        }
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent) {

    }

    @Override
    public void onMediaPlayerEvent(MediaEvent mediaEvent) {

    }

    /**
     * The external listener receives every state change and each video-prepared event after this
     * fragment has handled them.
     */
    public void setPlayerCallback(ICloudPlayCallback callback) {
        mPlayCallback = callback;
    }

    public void setLimitTime(int limitTime) {
        this.mLimitTime = limitTime;
    }

    @Override
    public void onPlayerPrepared(String metas) {
        // Installs a new touch helper and resets the displayed position for the media that was
        // just prepared.
        onPlayerPrepare();
        getBinding().playerControlView.resetCurrentPositionTime();
    }

    @Override
    public void onPlayerPlaying() {

    }

    @Override
    public void onPlayerError(ResourceError error) {
        LogUtils.e("qiqiuyun-player", "Error Code: " + error.getCode());
        LogUtils.e("qiqiuyun-player", "Error Message: " + error.getMessage());
        LogUtils.e("qiqiuyun-player", "Error TraceId: " + error.getTraceId());
    }

    @Override
    public void onPlayerFinish() {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        LogUtils.d("playWhenReady:" + playWhenReady + ",playbackState:" + playbackState);
        getBinding().playerControlView.setPlayWhenReady(playWhenReady);
        getBinding().playerControlView.setPlaybackState(playbackState);
        // State 2 shows the spinner and freezes progress, state 3 hides it and resumes progress,
        // and state 4 shows the controls and resets the time; other states only update the control
        // view and the external callback.
        switch (playbackState) {
            case 2:
                getBinding().playerControlView.updateMediaBufferState();
                getBinding().playerControlView.pauseMediaProgress();
                getBinding().pdLoading.setVisibility(View.VISIBLE);
                break;
            case 3:
                getBinding().pdLoading.setVisibility(View.GONE);
                getBinding().playerControlView.updateMediaProgress();
                onPlayerPlaying();
                if (!mViewPlayerPrepared) {
                    onPlayerVideoPrepare();
                    mViewPlayerPrepared = true;
                }
                break;
            case 4:
                getBinding().playerControlView.setVisibility(View.VISIBLE);
                getBinding().pdLoading.setVisibility(View.GONE);
                getBinding().playerControlView.resetCurrentPositionTime();
                onPlayerFinish();
                break;
        }
        // Forwarded for every state, after the view has been updated.
        if (mPlayCallback != null) {
            mPlayCallback.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerVideoPrepare() {

    }

    @Override
    public void onPlayerVideoPrepared(List<ResourceDefinition> resources, Map<String, String> videoMetas) {
        if (getBinding().playerControlView != null) {
            // This call is not gated by mViewPlayerPrepared, so onPlayerVideoPrepare can run here
            // as well as on the first state 3.
            onPlayerVideoPrepare();
            getBinding().playerControlView.setResourceDefinition(resources);
            if (mPlayCallback != null) {
                mPlayCallback.onPlayerVideoPrepared(resources, videoMetas);
            }
        }
    }

    @Override
    public void onPlayerPropertyReady(Map<String, String> properties) {
        try {
            // A missing or non-numeric value throws and is only logged; because height is parsed
            // first, a bad width leaves a new height next to the old width.
            mVideoHeight = Integer.parseInt(properties.get("height"));
            // For example, height "1080" and width "1920" store 1080 and 1920, so
            // changeScreenLayout posts false.
            mVideoWidth = Integer.parseInt(properties.get("width"));
        } catch (Exception e) {
            LogUtils.d(TAG, "onPlayerPropertyReady: " + e.getMessage());
        }
    }

    protected void setVideoSize(int w, int h) {
        // Sets the fragment root's size in pixels; this requires a created view that already has
        // layout params.
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        layoutParams.height = h;
        layoutParams.width = w;
        getView().setLayoutParams(layoutParams);
    }
}
