/*
 * Renders one attachment as a video player, an audio player or a plain file row, chosen by the
 * attachment's item type when setData is called. Playback starts by dispatching a "resource" event
 * on the Bridge bus; the callback's resNo and token build a PlayerParam that is loaded into the
 * embedded ResourcePlayer. Audio progress is polled once a second by a posted Runnable while the
 * last player state is neither idle nor ended. Video full-screen moves the player container
 * between its original parent and the activity's content frame, and the attachment id saved in
 * MMKV lets only the widget that asked react to the next configuration change. Owners pause a
 * widget through stopAttachmentPlay and hear about each play click through onBeforePlay.
 */
package com.weldemex.itembank.components.response.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.Attachment;
import com.weldemex.itembank.databinding.ItemAttachmentAudioLayoutBinding;
import com.weldemex.itembank.databinding.ItemAttachmentNormalLayoutBinding;
import com.weldemex.itembank.databinding.ItemAttachmentVideoLayoutBinding;
import com.weldemex.itembank.listener.PlayerControlListener;
import com.weldemex.itembank.rxbus.Bridge;
import com.weldemex.itembank.rxbus.listener.CallBackListener;
import com.weldemex.itembank.services.AttachmentAudioPlayerService;
import com.weldemex.itembank.utils.ControllerOptions;
import com.weldemex.itembank.view.PlayerControlView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

public class AttachmentWidget extends LinearLayout {

    /**
     * Content frame of the top activity that hosts the player while full screen; captured on the
     * first toggle.
     */
    private FrameLayout root;

    /**
     * The video container (rlVideoView) that is moved between its original parent and the content
     * frame.
     */
    private RelativeLayout mCurrentPlayer;

    /**
     * Layout params of the container captured before its first move; it is also the marker that
     * the full-screen fields have been captured, since it stays null until then.
     */
    private ViewGroup.LayoutParams playerLayoutParams;

    /**
     * Original parent of the video container; non-null only after the first toggle, which
     * onConfigurationChanged checks before acting.
     */
    private ViewGroup parent;

    /**
     * Child index of the container in its original parent, recorded on the phone path before
     * rotating to landscape so restoreScreen can reinsert it in the same place.
     */
    private int playerViewIndex;

    /**
     * Read only on tablets to decide which way to toggle; fullScreen and restoreScreen set it at
     * once, before their delayed view move.
     */
    private boolean isFullScreen = false;

    private Context mContext;


    /**
     * Kept as one instance so removeCallbacks can cancel the pending poll that postDelayed queued
     * with the same object.
     */
    private Runnable mAudioRunnable;

    private AttachmentAudioPlayerService mAudioService;

    /**
     * Last playback state reported by the audio listener, read by updateAudioProgress to decide
     * whether to keep polling.
     */
    private int mCurrentAudioPlayerState;

    private Attachment mAttachment;

    /**
     * Only the binding matching the item type is inflated; the other two stay null, so any code
     * touching a binding must first check the item type as stopAttachmentPlay does.
     */
    private ItemAttachmentVideoLayoutBinding mVideoViewBinding;

    private ItemAttachmentNormalLayoutBinding mNormalViewBinding;

    private ItemAttachmentAudioLayoutBinding mAudioViewBinding;

    private WidgetPlayerListener mWidgetPlayerListener;

    /**
     * Becomes true in the audio onPrepared callback; from then on play clicks resume the existing
     * player instead of requesting the resource again, and seek-bar releases are applied.
     */
    private boolean isAudioLoaded;

    /**
     * Called at the start of each play click on the audio or video controls, before any play,
     * resume or load.
     */
    public interface WidgetPlayerListener {
        void onBeforePlay(AttachmentWidget widget);
    }

    /**
     * Each constructor only keeps the context for inflating bindings; no child view exists until
     * setData is called.
     */
    public AttachmentWidget(Context context) {
        super(context);
        this.mContext = context;
    }

    public AttachmentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AttachmentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public AttachmentWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
    }

    /**
     * Must run before stopAttachmentPlay or any user interaction, because the bindings and click
     * listeners are created only here; the layout is inflated into this widget with attach set to
     * true.
     */
    public void setData(Attachment attachment, WidgetPlayerListener widgetPlayerListener) {
        this.mAttachment = attachment;
        this.mWidgetPlayerListener = widgetPlayerListener;
        initView();
    }

    private void initView() {

        // Any item type other than 1 or 2 falls back to the plain file row.
        if (mAttachment.getItemType() == 1) {
            //视频
            mVideoViewBinding = ItemAttachmentVideoLayoutBinding.inflate(LayoutInflater.from(mContext), this, true);
            initVideoAttachment();
        } else if (mAttachment.getItemType() == 2) {
            //音频
            mAudioViewBinding = ItemAttachmentAudioLayoutBinding.inflate(LayoutInflater.from(mContext), this, true);
            initAudioAttachment();
        } else {
            mNormalViewBinding = ItemAttachmentNormalLayoutBinding.inflate(LayoutInflater.from(mContext), this, true);
            initNormalAttachment();
        }

    }

    private void initAudioAttachment() {
        // Audio shows the player only when the convert status is "success" or "none"; any other
        // value, such as "doing", shows the file name with a status text instead and sets up no
        // listeners.
        if (!StringUtils.equals(mAttachment.getConvertStatus(), "success") && !StringUtils.equals(mAttachment.getConvertStatus(), "none")) {
            //转换状态处理中
            mAudioViewBinding.rlAudioView.setVisibility(GONE);
            mAudioViewBinding.rlAudioStatus.setVisibility(VISIBLE);
            mAudioViewBinding.tvAttachmentFileName.setText(mAttachment.getFileName());
            mAudioViewBinding.tvAttachmentsFileStatus.setText(getConvertStatus(mAttachment));
            return;
        }

        mAudioViewBinding.rlAudioView.setVisibility(VISIBLE);
        mAudioViewBinding.rlAudioStatus.setVisibility(GONE);

        // Created once so every removeCallbacks call in updateAudioProgress cancels the same
        // queued instance.
        mAudioRunnable = this::updateAudioProgress;

        mAudioViewBinding.tvAudioFileName.setText(mAttachment.getFileName());
        // Treats the length as seconds: a length of 125 gives 125 / 60 = 2 and 125 % 60 = 5, shown
        // as "2:05".
        mAudioViewBinding.tvAudioTime.setText(String.format("%d:%02d", mAttachment.getLength() / 60, mAttachment.getLength() % 60));

        // The selected state of the play button tracks whether playback is wanted; the handler
        // resumes a loaded idle player, requests and loads the resource when not selected, or
        // otherwise deselects and pauses.
        mAudioViewBinding.ivAudioPlay.setOnClickListener(v -> {
            mWidgetPlayerListener.onBeforePlay(AttachmentWidget.this);
            // Resume path: once prepared and not playing, the player is reused without another bus
            // request.
            if (isAudioLoaded&&!mAudioViewBinding.resourcePlayer.isPlaying()) {
                mAudioViewBinding.ivAudioPlay.setSelected(true);
                mAudioViewBinding.resourcePlayer.play();
                return;
            }

            // Reached on the first click, or when loaded and already playing; the first case
            // requests the resource, the second falls to the pause branch because the button is
            // selected.
            if (!mAudioViewBinding.ivAudioPlay.isSelected()) {
                mAudioViewBinding.ivAudioPlay.setSelected(true);
                Bundle bundle = new Bundle();
                bundle.putString("resource_no", mAttachment.getGlobalId());
                bundle.putString("file_name", mAttachment.getFileName());
                // The bus callback supplies a map whose resNo and token entries build the player
                // parameters.
                Bridge.getInstance().dispatchEvent("resource", bundle, (CallBackListener<Map>) result -> {
                    PlayerParam param = new PlayerParam.Builder()
                            .setResNo((String) result.get("resNo"))
                            .setToken((String) result.get("token"))
                            .setUserId("1")
                            .setUserName("yourName")
                            .setDefinition(ResourceDefinition.HD)
                            .addPlayerEventListener(new PlayerEventListener() {

                                @Override
                                public void onPrepared(String url) {
                                    isAudioLoaded = true;
                                    LogUtils.d("audio", "onPlayerStateChanged: onPrepared");

                                }

                                @Override
                                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                    // Stored before the switch so a poll already queued sees the
                                    // newest state and stops after idle or ended.
                                    mCurrentAudioPlayerState = playbackState;
                                    // playback states: 1 idle, 2 buffering, 3 ready, 4 ended
                                    switch (playbackState) {
                                        case 1:
                                            LogUtils.d("audio", "onPlayerStateChanged: STATE_IDLE");
                                            break;
                                        case 2:
                                            LogUtils.d("audio", "onPlayerStateChanged: STATE_BUFFERING");
                                            break;
                                        case 3:
                                            LogUtils.d("audio", "onPlayerStateChanged: STATE_READY");
                                            // Ready is what starts the once-a-second poll loop;
                                            // buffering and idle only log.
                                            updateAudioProgress();
                                            break;
                                        case 4:
                                            break;
                                    }
                                }
                            })
                            .build();
                    // Releasing first drops any source loaded by an earlier click before the new
                    // one is loaded.
                    mAudioViewBinding.resourcePlayer.release();
                    mAudioViewBinding.resourcePlayer.load(param);
                });
            } else {
                mAudioViewBinding.ivAudioPlay.setSelected(false);
                if (mAudioViewBinding.resourcePlayer.isPlaying()) {
                    mAudioViewBinding.resourcePlayer.pause();
                }
            }
        });
        mAudioViewBinding.sbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioViewBinding.sbControllerProgress.setProgress(progress);
                // Shows remaining time as length minus progress: with length 125 and progress 10,
                // time is 115, giving 115 / 60 = 1 and sec 55, displayed "1:55"; seconds under 10
                // get a leading zero.
                int time = mAttachment.getLength() - progress;
                int sec = time % 60;
                mAudioViewBinding.tvAudioTime.setText
                        (String.format("%d:%s",
                                time / 60,
                                sec >= 10 ? sec + "" : "0" + sec));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Before the player is prepared a drag still moves the bar but no seek reaches the
                // player.
                if (isAudioLoaded) {
                    mAudioViewBinding.resourcePlayer.seekTo(seekBar.getProgress());
                }
            }
        });
    }

    private void updateAudioProgress() {

        // Bar range, position and buffer are taken from the player and cast to int on every poll.
        mAudioViewBinding.sbControllerProgress.setMax((int) mAudioViewBinding.resourcePlayer.getDuration());
        mAudioViewBinding.sbControllerProgress.setProgress((int) mAudioViewBinding.resourcePlayer.getCurrentPosition());
        mAudioViewBinding.sbControllerProgress.setSecondaryProgress((int) mAudioViewBinding.resourcePlayer.getBufferedPosition());
        // Removing first keeps at most one poll queued, even when the ready state arrives while
        // another poll is pending.
        removeCallbacks(mAudioRunnable);
        // keep polling unless the player is idle (1) or ended (4)
        if (mCurrentAudioPlayerState != 1 && mCurrentAudioPlayerState != 4) {
            postDelayed(mAudioRunnable, 1000);
        }
    }

    /**
     * Plain files show one of three states: type "other" shows a fixed status text and no view
     * icon; a "success" conversion shows the view icon; anything else shows the conversion status
     * text. The file name's START_OF rule is anchored to whichever of the two views is visible so
     * the name does not run under it.
     */
    private void initNormalAttachment() {
        mNormalViewBinding.ivAttachmentType.setImageResource(getFileICON(mAttachment));
        mNormalViewBinding.tvAttachmentFileName.setText(mAttachment.getFileName());

        if (StringUtils.equals(mAttachment.getFileType(), "other")) {
            mNormalViewBinding.ivAttachmentCheck.setVisibility(GONE);
            mNormalViewBinding.tvAttachmentsFileStatus.setVisibility(VISIBLE);

            mNormalViewBinding.tvAttachmentsFileStatus.setText("请前往PC网校下载!");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNormalViewBinding.tvAttachmentFileName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, R.id.tv_attachments_file_status);
            mNormalViewBinding.tvAttachmentFileName.setLayoutParams(layoutParams);
        } else if (StringUtils.equals(mAttachment.getConvertStatus(), "success")) {
            mNormalViewBinding.ivAttachmentCheck.setVisibility(VISIBLE);
            mNormalViewBinding.tvAttachmentsFileStatus.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNormalViewBinding.tvAttachmentFileName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, R.id.iv_attachment_check);
            mNormalViewBinding.tvAttachmentFileName.setLayoutParams(layoutParams);
        } else {
            mNormalViewBinding.ivAttachmentCheck.setVisibility(GONE);
            mNormalViewBinding.tvAttachmentsFileStatus.setVisibility(View.VISIBLE);
            mNormalViewBinding.tvAttachmentsFileStatus.setText(getConvertStatus(mAttachment));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mNormalViewBinding.tvAttachmentFileName.getLayoutParams();
            layoutParams.addRule(RelativeLayout.START_OF, R.id.tv_attachments_file_status);
            mNormalViewBinding.tvAttachmentFileName.setLayoutParams(layoutParams);
        }


        // Clicks do anything only after a successful conversion; the event is dispatched with a
        // callback that does nothing, so the result is left to whatever handles "resource" on the
        // bus.
        mNormalViewBinding.ivAttachmentCheck.setOnClickListener(v -> {
            if (StringUtils.equals(mAttachment.getConvertStatus(), "success")) {

                String resNo = mAttachment.getGlobalId();
                Bundle bundle = new Bundle();
                bundle.putString("resource_no", resNo);
                bundle.putString("file_name", mAttachment.getFileName());
                Bridge.getInstance().dispatchEvent("resource", bundle, result -> {

                });
            }
        });
    }

    /**
     * Documents and "ppt" types pick an icon by extension and default to the pdf icon, so a
     * document with ext "txt" gets the pdf icon; unknown file types get the cloud file icon.
     */
    private int getFileICON(Attachment attachment) {
        if (StringUtils.equals(attachment.getFileType(), "document") || StringUtils.equals(attachment.getFileType(), "ppt")) {
            if (StringUtils.equals(attachment.getExt(), "ppt") || StringUtils.equals(attachment.getExt(), "pptx")) {
                return R.drawable.ic_attachment_type_ppt;
            }

            if (StringUtils.equals(attachment.getExt(), "xls") || StringUtils.equals(attachment.getExt(), "xlsx")) {
                return R.drawable.ic_attachment_type_xls;
            }
            if (StringUtils.equals(attachment.getExt(), "doc") || StringUtils.equals(attachment.getExt(), "docx")) {
                return R.drawable.ic_attachment_type_doc;
            }
            return R.drawable.ic_attachment_type_pdf;
        } else if (StringUtils.equals(attachment.getFileType(), "audio")) {
            return R.drawable.ic_attachment_type_audio;
        } else if (StringUtils.equals(attachment.getFileType(), "video")) {
            return R.drawable.ic_attachment_type_video;
        } else {
            return R.drawable.ic_attachment_type_cloud_file;
        }
    }

    /**
     * Maps a conversion status to its display text; any value other than "doing", "error" or
     * "waiting", such as "none", falls to the doing text.
     */
    private String getConvertStatus(Attachment attachment) {
        String status = attachment.getConvertStatus();
        switch (status) {
            case "doing":
                return StringUtils.getString(R.string.item_card_attachment_convert_status_doing);
            case "error":
                return StringUtils.getString(R.string.item_card_attachment_convert_status_error);
            case "waiting":
                return StringUtils.getString(R.string.item_card_attachment_convert_status_waiting);
            default:
                return StringUtils.getString(R.string.item_card_attachment_convert_status_doing);
        }
    }

    private void initVideoAttachment() {

        // Unlike audio, video accepts only "success"; a "none" status shows the status row.
        if (!StringUtils.equals(mAttachment.getConvertStatus(), "success")) {
            //转换状态处理中
            mVideoViewBinding.rlVideoView.setVisibility(GONE);
            mVideoViewBinding.rlVideoStatus.setVisibility(VISIBLE);
            mVideoViewBinding.tvAttachmentFileName.setText(mAttachment.getFileName());
            mVideoViewBinding.tvAttachmentsFileStatus.setText(getConvertStatus(mAttachment));
            return;
        }

        mVideoViewBinding.tvAttachmentVideoFileName.setText(mAttachment.getFileName());

        mVideoViewBinding.rlVideoView.setVisibility(VISIBLE);
        mVideoViewBinding.rlVideoStatus.setVisibility(GONE);

        // The click hides the play overlay and file name; if the control view already holds a
        // player, playback resumes through its controller listener instead of loading again.
        mVideoViewBinding.ivAttachmentVideoPlay.setOnClickListener(v -> {
            mVideoViewBinding.ivAttachmentVideoPlay.setVisibility(GONE);
            mVideoViewBinding.tvAttachmentVideoFileName.setVisibility(GONE);
            mWidgetPlayerListener.onBeforePlay(AttachmentWidget.this);
            if (mVideoViewBinding.esPlayerControlView.getPlayer() != null) {
                mVideoViewBinding.esPlayerControlView.getControllerListener().onPlayStatusChange(true);
                return;
            }
            // The control view is bound to the player and its listener installed before the
            // resource request, so player events arriving after load have a configured controller
            // to update.
            mVideoViewBinding.esPlayerControlView.setPlayerView(mVideoViewBinding.resourcePlayer);
            initPlayer(mVideoViewBinding.esPlayerControlView, mVideoViewBinding.resourcePlayer);
            Bundle bundle = new Bundle();
            bundle.putString("resource_no", mAttachment.getGlobalId());
            bundle.putString("file_name", mAttachment.getFileName());
            Bridge.getInstance().dispatchEvent("resource", bundle, (CallBackListener<Map>) result -> {
                PlayerParam param = new PlayerParam.Builder()
                        .setResNo((String) result.get("resNo"))
                        .setToken((String) result.get("token"))
                        .setUserId("1")
                        .setUserName("yourName")
                        .setDefinition(ResourceDefinition.HD)
                        .addPlayerEventListener(new PlayerEventListener() {
                            @Override
                            public void onPrepared(String url) {
                                // Preparing a source resets the controller's displayed position
                                // time.
                                mVideoViewBinding.esPlayerControlView.resetCurrentPositionTime();
                            }

                            @Override
                            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                                // Every state change is forwarded to the controller before the
                                // switch handles buffering, ready and ended.
                                mVideoViewBinding.esPlayerControlView.setPlayWhenReady(playWhenReady);
                                mVideoViewBinding.esPlayerControlView.setPlaybackState(playbackState);
                                // playback states: 2 buffering, 3 ready, 4 ended
                                switch (playbackState) {
                                    case 2:
                                        mVideoViewBinding.esPlayerControlView.updateMediaBufferState();
                                        mVideoViewBinding.esPlayerControlView.pauseMediaProgress();
                                        mVideoViewBinding.pdLoading.setVisibility(VISIBLE);
                                        break;
                                    case 3:
                                        mVideoViewBinding.pdLoading.setVisibility(GONE);
                                        mVideoViewBinding.esPlayerControlView.updateMediaProgress();
                                        break;
                                    case 4:
                                        // On end the controller is shown again and its position
                                        // time reset.
                                        mVideoViewBinding.esPlayerControlView.setVisibility(View.VISIBLE);
                                        mVideoViewBinding.pdLoading.setVisibility(GONE);
                                        mVideoViewBinding.esPlayerControlView.resetCurrentPositionTime();
                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onVideoPrepared(List<ResourceDefinition> resourceDefinitions, Map<String, String> definitionUrls) {
                                // Hands the available definitions to the controller, whose
                                // onChangePlaySource then switches among them.
                                mVideoViewBinding.esPlayerControlView.setResourceDefinition(resourceDefinitions);
                            }
                        })
                        .build();
                mVideoViewBinding.resourcePlayer.release();
                mVideoViewBinding.resourcePlayer.load(param);
            });

        });
    }

    /**
     * Pauses this widget's playback: video through the controller listener, which also shows the
     * overlay and file name again; audio only once loaded; other item types, or no attachment, do
     * nothing.
     */
    public void stopAttachmentPlay() {
        if (mAttachment != null) {
            if (mAttachment.getItemType() == 1) {
                mVideoViewBinding.esPlayerControlView.getControllerListener().onPlayStatusChange(false);
                mVideoViewBinding.ivAttachmentVideoPlay.setVisibility(VISIBLE);
                mVideoViewBinding.tvAttachmentVideoFileName.setVisibility(VISIBLE);
            } else if (mAttachment.getItemType() == 2) {
                if (isAudioLoaded) {
                    mAudioViewBinding.ivAudioPlay.setSelected(false);
                    mAudioViewBinding.resourcePlayer.pause();
                }
            }
        }

    }

    /**
     * Configures the controller with rate and screen options and routes its seek, play or pause,
     * definition, speed and screen events to the given player.
     */
    private void initPlayer(PlayerControlView playerControlView, ResourcePlayer resourcePlayer) {
        ControllerOptions controllerOptions = new ControllerOptions.Builder()
                .addOption("rate", true)
                .addOption("screen", true)
                .build();
        playerControlView.setMediaType(ResourceType.VIDEO);
        playerControlView.setControllerOptions(controllerOptions);
        playerControlView.setControllerListener(new PlayerControlListener() {
            @Override
            public void onSeek(int seekPosition) {
                resourcePlayer.seekTo(seekPosition);
            }

            @Override
            public void onPlayStatusChange(boolean onPlay) {

                // Overlay visibility, player state and the controller's play status are changed
                // together in both directions so they stay in step.
                if (onPlay) {
                    mVideoViewBinding.ivAttachmentVideoPlay.setVisibility(GONE);
                    mVideoViewBinding.tvAttachmentVideoFileName.setVisibility(GONE);
                    resourcePlayer.play();
                    playerControlView.updatePlayStatus(true);
                } else {
                    mVideoViewBinding.ivAttachmentVideoPlay.setVisibility(VISIBLE);
                    mVideoViewBinding.tvAttachmentVideoFileName.setVisibility(VISIBLE);
                    resourcePlayer.pause();
                    playerControlView.updatePlayStatus(false);
                }
            }

            @Override
            public void onChangePlaySource(ResourceDefinition resourceDefinition) {
                resourcePlayer.switchDefinition(resourceDefinition);
            }

            @Override
            public void onChangeRate(float rate) {
                resourcePlayer.setSpeed(rate);
            }

            @Override
            public void onChangeScreen(int orientation) {
                // Saving this attachment's id lets onConfigurationChanged tell which widget asked
                // for the rotation; widgets with a different id ignore it.
                MMKV.mmkvWithID("item_bank").putString("attachment_res_no", mAttachment.getGlobalId());
                toggleFullScreen();
            }
        });
    }


    /**
     * The first call captures the content frame, original parent and layout params. Tablets move
     * the view at once, toggling on isFullScreen; phones only request a new orientation, and the
     * view is moved later in onConfigurationChanged.
     */
    private void toggleFullScreen() {
        if (playerLayoutParams == null) {
            root = (FrameLayout) ActivityUtils.getTopActivity().findViewById(android.R.id.content);
            mCurrentPlayer = mVideoViewBinding.rlVideoView;
            parent = (ViewGroup) mVideoViewBinding.rlVideoView.getParent();
            playerLayoutParams = mCurrentPlayer.getLayoutParams();
        }
        if (DeviceUtils.isTablet()) {
            if (isFullScreen) {
                restoreScreen();
            } else {
                fullScreen();
            }
        } else {
            if (ScreenUtils.isPortrait()) {
                // Recorded before rotating so the container can be reinserted at the same child
                // index when returning to portrait.
                playerViewIndex = parent.indexOfChild(mCurrentPlayer);
                ActivityUtils.getTopActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                ActivityUtils.getTopActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Acts only after this widget has toggled at least once (parent set) and only when the id
        // stored on the screen click matches its own; "0" is the default when nothing is stored.
        if (parent != null && StringUtils.equals(MMKV.mmkvWithID("item_bank").getString("attachment_res_no", "0"), getGlobalId())) {
            // The controller is updated for the new orientation on tablets too, but only phones
            // move the view here.
            mVideoViewBinding.esPlayerControlView.updateControllerConfiguration(newConfig.orientation);
            if (!DeviceUtils.isTablet()) {
                //切换到竖屏
                if (ScreenUtils.isPortrait()) {
                    restoreScreen();
                } else {
                    fullScreen();
                }
            }
        }

    }

    private void restoreScreen() {
        isFullScreen = false;
        // The flag changes at once while the move runs 200 ms later on the parent's queue, so a
        // second toggle within that window already sees the new flag.
        parent.postDelayed(() -> {
            detachFromParent(mCurrentPlayer);
            // Reinserted at the saved index, then the params captured on the first toggle are
            // applied again, replacing the MATCH_PARENT params given by attachAndFill.
            attachAndLayout(parent, mCurrentPlayer, playerViewIndex, playerLayoutParams);
            exitImmersiveMode();
        }, 200);
    }

    private void fullScreen() {
        isFullScreen = true;
        parent.postDelayed(() -> {
            detachFromParent(mCurrentPlayer);
            // MATCH_PARENT inside the content frame makes the player cover the whole activity.
            attachAndFill(root, mCurrentPlayer);
            immersiveMode();
        }, 200);
    }

    /**
     * Null-safe id used to compare with the id stored in MMKV.
     */
    private String getGlobalId() {
        if (mAttachment == null) return "";
        return mAttachment.getGlobalId();
    }


    /**
     * Removes the view from whichever parent holds it at the moment, the original parent or the
     * content frame.
     */
    private ViewGroup.LayoutParams detachFromParent(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
        return params;
    }

    private void attachAndFill(ViewGroup parent, View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(view, params);
    }

    private void attachAndLayout(ViewGroup parent, View view, int position, ViewGroup.LayoutParams params) {
        parent.addView(view, position);
        view.setLayoutParams(params);
    }

    /**
     * Clears earlier ImmersionBar settings on the top activity and applies the library defaults
     * while full screen.
     */
    private void immersiveMode() {
        ImmersionBar.with(ActivityUtils.getTopActivity())
                .reset()
                .init();
    }

    /**
     * Restores the normal bars on leaving full screen: content fits the system windows, the status
     * bar is white with dark text, and keyboard handling is enabled.
     */
    private void exitImmersiveMode() {
        ImmersionBar.with(ActivityUtils.getTopActivity())
                .reset()
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
    }
}
