/*
 * Builds the on-screen controls for a media player and keeps them in step with a ResourcePlayer,
 * turning button taps, gestures and seek-bar drags into calls on an IPlayerControlListener. A
 * main-thread Handler hides the overlay after a timeout, and a self-reposting Runnable refreshes
 * the time, progress and buffer display while playback is meant to run. Owners push state in
 * through setters such as setPlayerView, setPlayWhenReady, setPlaybackState, setResourceDefinition
 * and setLimitTime, then call setMediaType, which renders the visibility of each control from the
 * ControllerOptions. Two seek limits share the seek paths: a preview time limit that clamps
 * progress and shows a dialog, and an optional rule that pulls forward drags back to the furthest
 * point reached by natural playback.
 */
package com.weldemex.zhixiang.core.ui.cloud.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.cloud.player.gesture.SimpleGestureListener;
import com.weldemex.zhixiang.core.ui.cloud.player.helper.ControllerViewTouchHelper;
import com.weldemex.zhixiang.core.ui.cloud.player.listener.IPlayerControlListener;
import com.weldemex.zhixiang.core.ui.cloud.player.listener.SimplePlayerControlListener;
import com.weldemex.zhixiang.core.ui.cloud.player.util.ControllerOptions;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.AppUtil;
import com.weldemex.zhixiang.core.util.StringUtilsEx;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudPlayerControllerView extends FrameLayout {
    private static final String TAG = "PlayerControlView";
    /**
     * The only message sent to mHandler; receiving it hides the overlay.
     */
    private static final int FADE_OUT = 0x01;
    /**
     * Delay in milliseconds before the overlay hides itself after being shown or touched.
     */
    private static final int DEFAULT_TIMEOUT_COUNT = 5000;
    private TextView mTimeView;
    private SeekBar mProgressView;
    private TextView mDefinitionListView;
    private TextView mRateView;
    private ImageView ivPictureInPicture;
    private ImageView mScreenChangeView;
    private LinearLayout mToolsView;
    private RelativeLayout mToolbarView;
    private TextView mToolbarTitle;
    private CloudSeekChangeBarView mSeekChangeBarView;
    private ImageView mPlayBtn;
    private ImageView ivLock;
    private LinearLayout mToolbarBack;
    private Context mContext;
    private LinkedHashMap<String, ResourceDefinition> mResourceDefinitionMap;
    private String mCurrentDefinitionName;//当前清晰度名称
    private ResourceType mMediaType;
    private boolean mIsFullScreen;
    /**
     * Playback speed factor; it sets the progress refresh interval as 1000 / rate milliseconds.
     */
    private float mCurrentRate = 1.0f;//x1
    private boolean mPlayWhenReady;
    private int mPlaybackState;
    private int mCurrentPositionTime;
    /**
     * Buffered position last read from the player, reapplied as secondary progress on every
     * progress update.
     */
    private int mSecProcess;
    /**
     * True while the user drags the seek bar; updateProgress skips its work then, so the player's
     * position does not pull the thumb back mid-drag.
     */
    private boolean isSeekByUser;

    /**
     * Only ever grows, because setNaturalMediaPosition keeps the larger value.
     */
    private int mNaturalSeekProgress;//视频的自然进度，相对于用户拖放后的进度
    private boolean mProgressViewSeekEnable = true;//进度条是否可以拖动
    //开启后，超过自然进度的拖动会回到自然进度
    private boolean mSeekToDropForwardEnable;

    private Handler mHandler;
    protected boolean mLockCurScreen;

    /**
     * When true the definition control is relabelled and disabled instead of offering a switch.
     */
    private boolean isCached;

    /**
     * Guards against showing the limit dialog again; reset only when its confirm button is
     * pressed.
     */
    private boolean isLimitDialogShowed;
    /**
     * Preview limit on the progress scale; zero or less disables the limit checks.
     */
    private int mLimitTime;
    private ESAlertDialog mLimitDialog;

    private IPlayerControlListener mPlayerControllerListener;
    private ControllerOptions mControllerOptions;
    private ControllerViewTouchHelper mControllerViewTouchHelper;
    private ResourcePlayer mPlayerView;

    private boolean isShowOverlay;
    private boolean isPictureInPictureMode;
    private boolean isAttachedToWindow;

    private final Runnable updateProgressAction;

    public CloudPlayerControllerView(@NonNull Context context) {
        this(context, null);
    }

    public CloudPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudPlayerControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Created once and kept, so every removeCallbacks call matches the same instance that
        // postDelayed queued.
        updateProgressAction = this::updateMediaProgress;
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        LayoutInflater.from(mContext).inflate(R.layout.cloud_video_controller_layout, this);
        mToolsView = findViewById(R.id.ll_controller_tools);
        mToolbarView = findViewById(R.id.tl_toolbar_layout);
        mToolbarBack = findViewById(R.id.iv_back);
        mToolbarTitle = findViewById(R.id.tv_title);
        mPlayBtn = findViewById(R.id.tv_controller_play);
        mTimeView = findViewById(R.id.tv_controller_time);
        mProgressView = findViewById(R.id.sb_controller_progress);
        mDefinitionListView = findViewById(R.id.tv_controller_definition_list);
        mRateView = findViewById(R.id.tv_controller_rate);
        ivPictureInPicture = findViewById(R.id.ivPictureInPicture);
        mScreenChangeView = findViewById(R.id.cb_controller_screen);
        ivLock = findViewById(R.id.ivLock);
        mSeekChangeBarView = findViewById(R.id.sbview_controller_seekinfo);
        // Bound to the main looper so the fade-out hide runs on the UI thread whichever thread
        // schedules it.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case FADE_OUT:
                        hideOverlay();
                        break;
                }
            }
        };
    }

    private void initData() {
        setControllerOptions(ControllerOptions.getDefault());
    }

    private void initEvent() {
        bindControllerListener();
    }

    /**
     * Listeners go on each control's parent, so the whole container around an icon is the touch
     * target.
     */
    private void bindControllerListener() {
        ((View) mPlayBtn.getParent()).setOnClickListener(getPlayClickListener());
        ((View) mRateView.getParent()).setOnClickListener(getRateClickListener());
        ((View) ivPictureInPicture.getParent()).setOnClickListener(view -> {
            hideOverlay();
            getControllerListener().onControlPictureInPicture(true);
        });
        ((View) mDefinitionListView.getParent()).setOnClickListener(getDefinitionListClickListener());
        ((View) mScreenChangeView.getParent()).setOnClickListener(v -> changeScreen(!mIsFullScreen));
        mProgressView.setOnSeekBarChangeListener(getOnProgressChangeListener());
        // Touches on the tool row are consumed and restart the hide timer, so the overlay stays up
        // while the user works with it.
        mToolsView.setOnTouchListener((view, motionEvent) -> {
            hideOverlayDelayed(DEFAULT_TIMEOUT_COUNT);
            return true;
        });
        mToolbarBack.setOnClickListener(view -> {
            changeScreen(false);
        });
        ivLock.setOnClickListener(view -> {
            lockTouchLogic();
        });
    }

    /**
     * Toggles the lock: unlocking shows the overlay with the usual timeout, locking hides it, and
     * the touch helper is told the new state so gestures follow.
     */
    protected void lockTouchLogic() {
        if (mLockCurScreen) {
            ivLock.setImageResource(R.drawable.ic_player_controller_unlock);
            mLockCurScreen = false;
            showOverlay(DEFAULT_TIMEOUT_COUNT);
        } else {
            ivLock.setImageResource(R.drawable.ic_player_controller_lock);
            mLockCurScreen = true;
            hideOverlay();
        }
        if (mControllerViewTouchHelper != null) {
            mControllerViewTouchHelper.setLockControl(mLockCurScreen);
        }
    }

    /**
     * Flips the play icon, starts or stops the progress loop to match, and reports playing as true
     * when the new state is playing or the playback state is 4.
     */
    protected OnClickListener getPlayClickListener() {
        return view -> {
            updatePlayStatus(!mPlayBtn.isSelected());
            setProgressByPlayStatus(mPlayBtn.isSelected());
            getControllerListener().onControlPlayStatusChange(
                    getPlaybackState() == 4 || mPlayBtn.isSelected());
        };
    }

    /**
     * Asks the listener to switch source using the current definition name, which must name a
     * ResourceDefinition constant for valueOf to succeed.
     */
    protected OnClickListener getDefinitionListClickListener() {
        return line -> getControllerListener()
                .onControlChangePlaySource(ResourceDefinition.valueOf(mCurrentDefinitionName));
    }

    /**
     * Every tap requests rate 1.0 from the listener; the label changes only through
     * updateRateView.
     */
    protected OnClickListener getRateClickListener() {
        return line -> getControllerListener().onControlChangeRate(1.0f);
    }

    /**
     * No-op when the mode is unchanged; otherwise it refreshes the controls that depend on full
     * screen and requests landscape for full screen, portrait otherwise.
     */
    private void changeScreen(boolean isFullScreen) {
        if (mIsFullScreen == isFullScreen) {
            return;
        }
        mIsFullScreen = isFullScreen;
        mScreenChangeView.setSelected(isFullScreen);
        ivLock.setVisibility(mIsFullScreen ? VISIBLE : GONE);
        setToolbarViewVisibility();
        setRateViewVisibility();
        setDefinitionViewVisibility();
        getControllerListener().onControlChangeScreen(isFullScreen ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Fills the seek-info bar for a target position; once the target reaches the limit it shows
     * the limit instead, and a tap opens the limit dialog rather than seeking. With a limit of
     * 300, a target of 450 shows 300.
     */
    public void updateChangeBarView(final int targetPosition) {
        if (mLimitTime > 0 && mLimitTime <= targetPosition) {
            getSeekChangeBarView()
                    .showInfo(mLimitTime, getPlayerDuration(), new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mLimitDialog != null && !mLimitDialog.isVisible() && !isLimitDialogShowed) {
                                isLimitDialogShowed = true;
                                mLimitDialog
                                        .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(),
                                                "dialog");
                            }
                        }
                    });
        } else {
            // Below the limit a tap on the info bar seeks there as a tap, so setSeekEnable(false)
            // can block it in onSeek.
            getSeekChangeBarView().showInfo(targetPosition, getPlayerDuration(),
                    view -> onSeek(targetPosition, true));
        }
    }

    protected SeekBar.OnSeekBarChangeListener getOnProgressChangeListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // At or past the limit the bar snaps back to the limit, playback is asked to stop,
                // and the dialog shows once until it is confirmed.
                if (mLimitTime > 0 && mLimitTime <= progress) {
                    seekBar.setProgress(mLimitTime);
                    updateTime(mLimitTime, seekBar.getMax());
                    getControllerListener().onControlPlayStatusChange(false);
                    if (mLimitDialog != null && !mLimitDialog.isVisible() && !isLimitDialogShowed) {
                        isLimitDialogShowed = true;
                        mLimitDialog
                                .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(),
                                        "dialog");
                    }
                } else {
                    isSeekByUser = fromUser;
                    mCurrentPositionTime = progress;
                    // Only changes not made by the user advance the natural progress, so drags
                    // cannot raise the drop-forward ceiling.
                    if (!isSeekByUser) {
                        setNaturalMediaPosition(progress);
                    }
                    updateTime(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekByUser = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekByUser = false;
                int targetPosition = seekBar.getProgress();
                // With drop-forward on, the thumb is clamped to the natural progress; e.g. natural
                // 120 and drop 200 put the bar at 120, while onSeek still gets 200 and chooses the
                // drop-forward call.
                if (getSeekToDropForwardEnable(targetPosition)) {
                    seekBar.setProgress(Math.min(targetPosition, mNaturalSeekProgress));
                }
                onSeek(targetPosition, false);
            }
        };
    }

    /**
     * The toolbar shows only in full screen, and with options set also only when
     * "show_head_status_bar" is on.
     */
    private void setToolbarViewVisibility() {
        if (mControllerOptions != null) {
            mToolbarView.setVisibility(
                    !mControllerOptions.getOption("show_head_status_bar") || !mIsFullScreen ? GONE : VISIBLE);
        } else {
            mToolbarView.setVisibility(!mIsFullScreen ? GONE : VISIBLE);
        }
    }

    /**
     * Links the helper to this view and applies the current lock state before gestures are wired:
     * single tap toggles the overlay, double tap toggles play and pause.
     */
    public void setControllerViewTouchHelper(ControllerViewTouchHelper controllerViewTouchHelper) {
        controllerViewTouchHelper.setControllerView(this);
        mControllerViewTouchHelper = controllerViewTouchHelper;
        if (mControllerViewTouchHelper == null) {
            return;
        }
        mControllerViewTouchHelper.setLockControl(mLockCurScreen);
        mControllerViewTouchHelper.setOnGestureControlListener(new SimpleGestureListener() {
            @Override
            public void onSingleTap() {
                showHideOverlay();
            }

            @Override
            public void onDoubleTap() {
                updatePlayStatus(!mPlayBtn.isSelected());
                setProgressByPlayStatus(mPlayBtn.isSelected());
                // Unlike the play button, a double tap reports only the new icon state, without
                // the check for playback state 4.
                getControllerListener().onControlPlayStatusChange(mPlayBtn.isSelected());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read by isUpdateUI so the progress loop does not run while the view is detached.
        isAttachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        isAttachedToWindow = false;
        super.onDetachedFromWindow();
        // Stops the pending progress refresh; with isAttachedToWindow false, updateMediaProgress
        // will not queue a new one.
        removeCallbacks(updateProgressAction);
    }

    /**
     * Showing keeps the overlay up for the default timeout; hiding only schedules it to hide after
     * that timeout.
     */
    public void showControllerBar(boolean isShowed) {
        if (isShowed) {
            showOverlay(DEFAULT_TIMEOUT_COUNT);
        } else {
            hideOverlayDelayed(DEFAULT_TIMEOUT_COUNT);
        }
    }

    private void setScreenChangeViewVisibility() {
        ((View) mScreenChangeView.getParent())
                .setVisibility(mControllerOptions.getOption("screen") ? VISIBLE : GONE);
    }

    /**
     * Non-video media always hides the control; for video it needs the "definition" option, at
     * least one definition and full screen.
     */
    private void setDefinitionViewVisibility() {
        if (mMediaType != ResourceType.VIDEO) {
            ((View) mDefinitionListView.getParent()).setVisibility(GONE);
            return;
        }
        boolean show = mControllerOptions.getOption("definition")
                && mResourceDefinitionMap != null
                && !mResourceDefinitionMap.isEmpty()
                && mIsFullScreen;
        ((View) mDefinitionListView.getParent()).setVisibility(show ? VISIBLE : GONE);

        if (isCached) {
            mDefinitionListView.setText(R.string.label_player_is_cahed);
            ((View) mDefinitionListView.getParent()).setEnabled(false);
        } else {
            ((View) mDefinitionListView.getParent()).setEnabled(true);
        }
    }

    private void setRateViewVisibility() {
        boolean show = mControllerOptions.getOption("rate") && mIsFullScreen;
        ((View) mRateView.getParent()).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Only writes the icon's selected state when it differs from the requested one.
     */
    public void updatePlayStatus(boolean isPlaying) {
        if (mPlayBtn.isSelected() == isPlaying) {
            return;
        }
        mPlayBtn.setSelected(isPlaying);
    }

    public void updateRateView(float rate) {
        mCurrentRate = rate;
        // String concatenation of a float keeps the decimal, so 1.5 shows "1.5x" and 1.0 shows
        // "1.0x".
        mRateView.setText(rate + "x");
    }

    /**
     * Keeps the requested name when the map has it, otherwise falls back to the first entry, which
     * after sortMap is the best definition present; with an empty or null map nothing changes.
     */
    public void updateDefinitionListView(String resourceDefinition) {
        if (mResourceDefinitionMap != null && !mResourceDefinitionMap.isEmpty()) {
            if (!TextUtils.isEmpty(resourceDefinition) && mResourceDefinitionMap.containsKey(resourceDefinition)) {
                mCurrentDefinitionName = resourceDefinition;
            }else{
                for (Map.Entry<String, ResourceDefinition> entry : mResourceDefinitionMap.entrySet()) {
                    mCurrentDefinitionName = entry.getValue().name();
                    break;
                }
            }
            mDefinitionListView.setText(StringUtilsEx.getDefinitionStringName(mContext, mResourceDefinitionMap.get(mCurrentDefinitionName).name()));
        }
    }

    /**
     * Formats as "position/duration", each part converted by StringUtilsEx.secondToString.
     */
    private void updateTime(int position, int duration) {
        mTimeView.setText(
                String.format("%s/%s", StringUtilsEx.secondToString(position), StringUtilsEx.secondToString(duration)));
    }

    public void updateMediaBufferState() {
        // Without a player the buffered position counts as 0.
        mSecProcess = (int) (getPlayer() == null ? 0 : getPlayer().getBufferedPosition());
        mProgressView.setSecondaryProgress(mSecProcess);
    }

    public void pauseMediaProgress() {
        updatePlayStatus(false);
        removeCallbacks(updateProgressAction);
    }

    /**
     * One tick of the refresh loop: when isUpdateUI allows, it refreshes buffer and progress, then
     * queues the next tick unless the player is missing or the playback state is 1 or 4.
     */
    public void updateMediaProgress() {
        if (isUpdateUI()) {
            updateMediaBufferState();
            updateProgress(getCurrentPositionTime(), (int) getPlayerDuration());
            // The icon is cleared here and set back from mPlayWhenReady in
            // postDelayedProgressByCurrentRateIndex, so it only stays selected while the loop
            // keeps going.
            updatePlayStatus(false);
            // Drops any tick already queued so only one refresh chain is ever pending.
            removeCallbacks(updateProgressAction);
            int playState = getPlayer() == null ? 1 : getPlaybackState();
            if (playState != 1 && playState != 4) {
                postDelayedProgressByCurrentRateIndex();
            }
        }
    }

    /**
     * All four conditions must hold; when one fails the loop simply stops until something calls
     * updateMediaProgress again.
     */
    private boolean isUpdateUI() {
        return getVisibility() == VISIBLE && isAttachedToWindow && getPlayer() != null && getPlayWhenReady();
    }

    public void resetCurrentPositionTime() {
        mCurrentPositionTime = 0;
    }

    /**
     * Sets the maximum before the progress so a position beyond the old maximum is not clamped.
     */
    public void updateProgress(int position, int duration) {
        if (isSeekByUser) {
            return;
        }
        mProgressView.setMax(duration);
        mProgressView.setProgress(position);
        mProgressView.setSecondaryProgress(mSecProcess);
        updateTime(position, duration);
        getControllerListener().onControlPlayerProgressChanging(position);
    }

    /**
     * Setting the media type is what triggers a full re-render of the controls from the options.
     */
    public void setMediaType(ResourceType type) {
        mMediaType = type;
        renderViewByOptions();
    }

    /**
     * Definitions are keyed by name, so a later duplicate replaces an earlier one before sortMap
     * orders the result.
     */
    public void setResourceDefinition(List<ResourceDefinition> resourceDefinitions) {
        LinkedHashMap<String, ResourceDefinition> sortCloudDefinitions = new LinkedHashMap<>();
        for (ResourceDefinition definition : resourceDefinitions) {
            sortCloudDefinitions.put(definition.name(), definition);
        }
        mResourceDefinitionMap = sortMap(sortCloudDefinitions);
        updateDefinitionListView(mCurrentDefinitionName);
    }

    /**
     * Rebuilds the map in the fixed order below and drops any name not in that list; e.g. input
     * SD, HD, FOO becomes HD then SD.
     */
    private LinkedHashMap<String, ResourceDefinition> sortMap(
            LinkedHashMap<String, ResourceDefinition> sortCloudDefinitions) {
        LinkedHashMap<String, ResourceDefinition> linkedHashMap = new LinkedHashMap<>(sortCloudDefinitions.size());
        List<String> definition = Arrays.asList("VIDEO_4K", "VIDEO_2K", "SHD", "HD", "SD");
        for (String s : definition) {
            if (sortCloudDefinitions.containsKey(s)) {
                linkedHashMap.put(s, sortCloudDefinitions.get(s));
            }
        }
        return linkedHashMap;
    }

    public LinkedHashMap<String, ResourceDefinition> getResourceDefinitionMap() {
        return mResourceDefinitionMap;
    }

    public void setDefaultCurrentDefinitionName(String currentDefinitionName) {
        mCurrentDefinitionName = currentDefinitionName;
    }

    /**
     * Also builds the dialog shown at the limit; its message shows the limit divided by 60 with
     * integer division, so 300 gives 5 and 90 gives 1.
     */
    public void setLimitTime(int limitTime) {
        this.mLimitTime = limitTime;
        mLimitDialog = ESAlertDialog
                .newInstance("提醒", String.format("试看%d分钟已结束！", limitTime / 60), "确定", null)
                .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        dialog.dismiss();
                        // Resetting the flag lets the dialog show again the next time the limit is
                        // reached.
                        isLimitDialogShowed = false;
                    }
                });
    }

    public void setControllerOptions(ControllerOptions optionsMethods) {
        mControllerOptions = optionsMethods;
    }

    /**
     * Only stores the flag; controls pick it up the next time they are rendered, for example in
     * setMediaType.
     */
    public void setFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    private void renderViewByOptions() {
        setToolbarViewVisibility();
        setScreenChangeViewVisibility();
        mScreenChangeView.setSelected(mIsFullScreen);
        ivLock.setVisibility(mIsFullScreen ? View.VISIBLE : View.GONE);
        setRateViewVisibility();
        setDefinitionViewVisibility();
        setPictureInPictureViewVisibility(true);
        // Seeking stays on unless the "seek" option turns it off.
        boolean seekEnable = mControllerOptions.getOption("seek", true);
        mProgressView.setEnabled(seekEnable);
    }

    public void setPictureInPictureMode(boolean isPictureInPictureMode) {
        this.isPictureInPictureMode = isPictureInPictureMode;
    }

    /**
     * The button needs the caller's flag, platform support and the "show_pip" option, which
     * defaults to off.
     */
    public void setPictureInPictureViewVisibility(boolean enable) {
        boolean show = enable && AppUtil.isSupportPictureInPicture(getContext())
                && mControllerOptions.getOption("show_pip", false);
        ((View) ivPictureInPicture.getParent()).setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Starting from playback state 4 resets the stored position to 0 before the loop restarts;
     * pausing stops the loop.
     */
    public void setProgressByPlayStatus(boolean isPlaying) {
        if (isPlaying) {
            if (getPlaybackState() == 4) {
                resetCurrentPositionTime();
            }
            updateMediaProgress();
        } else {
            pauseMediaProgress();
        }

    }

    /**
     * Created lazily, so callers can always call listener methods even when no listener was set.
     */
    public IPlayerControlListener getControllerListener() {
        if (mPlayerControllerListener == null) {
            mPlayerControllerListener = new SimplePlayerControlListener() {
            };
        }
        return mPlayerControllerListener;
    }

    public void setControllerListener(IPlayerControlListener playerControllerListener) {
        mPlayerControllerListener = playerControllerListener;
    }

    public void setPlayerView(ResourcePlayer player) {
        this.mPlayerView = player;
    }

    public ResourcePlayer getPlayer() {
        return mPlayerView;
    }

    /**
     * Needs a player to be set; nothing here checks for null.
     */
    public long getPlayerDuration() {
        return getPlayer().getDuration();
    }

    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        updatePlayStatus(playWhenReady);
    }

    public int getPlaybackState() {
        return mPlaybackState;
    }

    public void setPlaybackState(int playbackState) {
        mPlaybackState = playbackState;
    }

    public void setToolbarTitle(String title) {
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }

    private void showHideOverlay() {
        if (isShowOverlay) {
            hideOverlay();
        } else {
            showOverlay(DEFAULT_TIMEOUT_COUNT);
        }
    }

    /**
     * Shows the lock icon in full screen outside picture-in-picture, but while locked or in
     * picture-in-picture leaves the tools and toolbar hidden; a positive timeout restarts the hide
     * timer.
     */
    private void showOverlay(int overlayTimeout) {
        isShowOverlay = true;
        ivLock.setVisibility(mIsFullScreen && !isPictureInPictureMode ? View.VISIBLE : View.GONE);
        if (!isPictureInPictureMode && !mLockCurScreen) {
            mToolsView.setVisibility(VISIBLE);
            setToolbarViewVisibility();
            getControllerListener().onControlChangeOverlay(true);
        }
        if (mHandler != null) {
            mHandler.removeMessages(FADE_OUT);
        }
        if (overlayTimeout > 0) {
            hideOverlayDelayed(overlayTimeout);
        }
    }

    /**
     * Removing the pending message first means each call restarts the countdown instead of
     * queueing a second hide.
     */
    private void hideOverlayDelayed(int overlayTimeout) {
        if (mHandler != null) {
            int setIsOverlayShowing = overlayTimeout;
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), setIsOverlayShowing);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so hidden controls keep their layout space.
     */
    private void hideOverlay() {
        isShowOverlay = false;
        mToolsView.setVisibility(INVISIBLE);
        mToolbarView.setVisibility(INVISIBLE);
        ivLock.setVisibility(INVISIBLE);
        if (mHandler != null) {
            mHandler.removeMessages(FADE_OUT);
        }
        getControllerListener().onControlChangeOverlay(false);
    }

    /**
     * The interval shrinks as speed grows: rate 2.0 waits 500 ms, rate 0.5 waits 2000 ms.
     */
    private void postDelayedProgressByCurrentRateIndex() {
        mCurrentPositionTime++;
        long delay = (long) (1000 / mCurrentRate);
        updatePlayStatus(mPlayWhenReady);
        postDelayed(updateProgressAction, delay);
    }

    /**
     * Reads the position from the player and forces 0 when the duration is not positive or the
     * position is negative; a player must be set.
     */
    public int getCurrentPositionTime() {
        mCurrentPositionTime = (int) getPlayer().getCurrentPosition();
        if (getPlayerDuration() <= 0 || mCurrentPositionTime < 0) {
            mCurrentPositionTime = 0;
        }
        return mCurrentPositionTime;
    }

    /**
     * With drop-forward on, targets beyond the natural progress turn into a drop-forward to that
     * progress and others seek normally; with it off, taps are ignored while seeking is disabled.
     */
    public void onSeek(int targetPosition, boolean tap) {
        if (getSeekToDropForwardEnable(targetPosition)) {
            if (targetPosition > mNaturalSeekProgress) {
                getControllerListener().onControlSeekToDropForward(mNaturalSeekProgress);
            } else {
                getControllerListener().onControlSeek(targetPosition);
            }
            return;
        }
        if (!mProgressViewSeekEnable && tap) {
            return;
        }
        getControllerListener().onControlSeek(targetPosition);
    }

    public CloudSeekChangeBarView getSeekChangeBarView() {
        return mSeekChangeBarView;
    }

    /**
     * Returns the stored flag whatever progress is passed.
     */
    private boolean getSeekToDropForwardEnable(int progress) {
        return mSeekToDropForwardEnable;
    }

    public int getNaturalSeekProgress() {
        return mNaturalSeekProgress;
    }

    public void setSeekToDropForwardEnable(boolean seekToDropForwardEnable) {
        mSeekToDropForwardEnable = seekToDropForwardEnable;
    }

    /**
     * Disabling blocks both dragging the bar and tap seeks routed through onSeek.
     */
    public void setSeekEnable(boolean enable) {
        mProgressViewSeekEnable = enable;
        mProgressView.setEnabled(enable);
    }

    /**
     * Keeps the maximum seen; Integer.parseInt throws for values outside the int range.
     */
    public void setNaturalMediaPosition(long naturalMediaPosition) {
        if (Integer.parseInt(String.valueOf(naturalMediaPosition)) > mNaturalSeekProgress) {
            this.mNaturalSeekProgress = Integer.parseInt(String.valueOf(naturalMediaPosition));
        }
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }

    /**
     * Clears the handler so later overlay calls skip their timer work, then releases the player
     * and drops the reference.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeMessages(FADE_OUT);
            mHandler = null;
        }
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerView = null;
        }
    }
}
