/*
 * Plays a course lesson's cloud video inside its host activity and tracks where the learner
 * stopped. The lesson, course, preview flag and an optional cached resource number are read from
 * the arguments at attach time. loadData then either plays the cached number directly or asks the
 * presenter for the task resource, and loadPlayer builds the player parameters, adding watermark
 * and fingerprint when the school's video setting enables them. The position is kept in
 * mSeekPosition on pause, stop and service teardown, and the task record helper reads it through
 * its listener. When the video is prepared, the helper's saved position drives a temporary resume
 * panel and a seek.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.entity.WatermarkLocation;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.SchoolInfo;
import com.weldemex.zhixiang.core.bean.setting.CloudVideoSetting;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.user.User;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.cloud.player.CloudPlayerFragment;
import com.weldemex.zhixiang.core.ui.cloud.player.util.ControllerOptions;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskRecordHelper;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class InnerCloudVideoPlayerFragment
        extends CloudPlayerFragment<LessonVideoPlayerPresenter> implements LessonVideoPlayerContract.View {


    /**
     * Written by pause, onStop and destoryService; the record listener falls back to it whenever
     * the player reports position 0.
     */
    private long mSeekPosition; // 播放到多少秒
    /**
     * When non-empty, requestTaskResource skips the presenter and plays this resource number with
     * an empty token.
     */
    private String mCacheResNo;
    private TaskRecordHelper mTaskRecordHelper;
    private int mTaskId;
    private int mCourseId;
    /**
     * Set by onPlayerFinish and consumed once by onControlPlayStatusChange, which then requests
     * the resource again.
     */
    private boolean isFinished;

    private View mMemoryPanel;
    private TextView mMemoryTime;
    private View mMemoryClose;
    /**
     * Passed unchanged to the presenter's getTaskResource call.
     */
    private int isPreview;
    private long mPlayStartTime = System.currentTimeMillis();


    /**
     * Filled by the SimpleSubscriber created in onPlayerVideoPrepare; every entry is unsubscribed
     * in onDestroy.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();
    /**
     * Captured when the video is prepared and saved as the record position when playback finishes.
     */
    private int mVideoLength;
    /**
     * When non-empty at prepare time, triggers one more resource request and is then cleared.
     */
    private String mErrorType;
    private User mUser;
    private IAppService mAppService;
    private ISchoolService mSchoolService;

    public InnerCloudVideoPlayerFragment() {
        this.mAppService = new AppServiceImpl();
        this.mSchoolService = new SchoolServiceImpl();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must be non-null here; Bundle.getInt yields 0 for a missing key and
        // getString yields null, which requestTaskResource treats as "no cached resource".
        Bundle args = getArguments();
        mTaskId = args.getInt("lessonId");
        mCourseId = args.getInt("courseId");
        mCacheResNo = args.getString("resNo");
        isPreview = args.getInt("is_preview");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = ApiTokenUtils.getUserInfo();
        // A missing user is recorded as user id 0. The listener supplies the position to save: the
        // live player position, or mSeekPosition when that reads 0. For example, player at 0 and
        // mSeekPosition 125 gives 125.
        mTaskRecordHelper = new TaskRecordHelper.Builder().setContext(getActivity())
                .setUserId(mUser == null ? 0 : mUser.id)
                .setTaskId(mTaskId)
                .setCourseId(mCourseId)
                .setTaskRecordListener(() -> {
                    int currentTime = getPlayerCurrentPosition();
                    return currentTime == 0 ? (int) mSeekPosition : currentTime;
                }).build();
        mTaskRecordHelper.onInvoke(this);
    }


    @Override
    public void setVideoSecure() {
        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays; it is
        // skipped when no activity is attached.
        if (mActivity != null)
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void destoryService() {
        // The position is read before super.destoryService() runs, so it comes from the service
        // while it still exists.
        mSeekPosition = (int) getCurrentPosition();
        super.destoryService();
    }

    @Override
    protected LessonVideoPlayerPresenter createPresenter() {
        return new LessonVideoPlayerPresenter(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mUser = ApiTokenUtils.getUserInfo();
        ViewGroup.LayoutParams playerParentParam = view.getLayoutParams();

        // Centring is applied only when the parent lays the player out as a FrameLayout.
        if (playerParentParam instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) playerParentParam;
            p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            view.setLayoutParams(p);
        }

        ((View) (view.getParent())).setBackgroundColor(Color.BLACK);

        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        // The root view must be a ViewGroup, because the resume panel is added as its child.
        addMemoryPlayView((ViewGroup) view);
    }

    @Override
    public void loadData() {
        // The presenter is subscribed before any resource request is made through it.
        mPresenter.subscribe();
        requestTaskResource();
    }

    @Override
    public void setControlViewOptions(ControllerOptions.Builder optionsBuilder) {
        // Hides the head status bar and the definition switch, and enables the screen and rate
        // controls, before the base class applies the builder.
        optionsBuilder.addOption("show_head_status_bar", false);
        optionsBuilder.addOption("screen", true);
        optionsBuilder.addOption("rate", true);
        optionsBuilder.addOption("definition", false);
        super.setControlViewOptions(optionsBuilder);
    }

    private void requestTaskResource() {
        // 有本地缓存的resNo时直接播放
        if (mCacheResNo == null || StringUtils.isEmpty(mCacheResNo)) {
            // No cached number: the presenter fetches the task resource, passing 0 and an empty
            // string as its extra arguments.
            mPresenter.getTaskResource(mCourseId, mTaskId, 0, isPreview, "");
        } else {
            loadPlayer(mCacheResNo, "");
        }
    }

    @Override
    public void loadPlayer(String resNo, String token) {
        final PlayerParam.Builder builder = new PlayerParam.Builder();
        // The user's id and nickname go into the player parameters, with HD definition and SSL
        // flag "1".
        builder.setResNo(resNo)
                .setToken(token).setSSL("1").setDebugHost("http://play.qiqiuyun.net/")
                .setUserId(String.valueOf(mUser.id))
                .setUserName(mUser.nickname)
                .setDefinition(ResourceDefinition.HD);
        CloudVideoSetting videoSetting = (CloudVideoSetting) mSchoolService.getSetting(CloudVideoSetting.class);
        // Watermark and fingerprint are considered only when the setting and both of its
        // sub-settings exist, and each is switched on by its own non-zero flag.
        if (videoSetting != null && videoSetting.getFingerPrintSetting() != null && videoSetting.getWatermarkSetting() != null) {
            if (0 != videoSetting.getWatermarkSetting().getVideoWatermark()) {
                builder.setWatermarkUrl(videoSetting.getWatermarkSetting().getVideoWatermarkImage());
            }
            if (0 != videoSetting.getFingerPrintSetting().getVideoFingerprint()) {
                // The user's own fingerprint content wins; otherwise the app domain, a space and
                // the nickname are used.
                String content = StringUtils.isEmpty(mUser.getFingerprintContent())
                        ? WeldemexApp.app.domain + " " + (mUser != null ? mUser.nickname : "")
                        : mUser.getFingerprintContent();
                // The fingerprint interval is converted from seconds to milliseconds, so a setting
                // of 5 becomes 5000.
                builder.setFingerprint(content, (int) videoSetting.getFingerPrintSetting().getVideoFingerprintTime() * 1000);
            }
        }
        // The watermark location is set on every call, whether or not a watermark was added.
        builder.setLocation(WatermarkLocation.BOTTOM_LEFT);
        loadPlayer(builder);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Keeping the larger value stops a 0 read after teardown from erasing a saved 125 seconds.
        mSeekPosition = Math.max(getCurrentPosition(), mSeekPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void pause() {
        // Only a playing player is paused, so a second pause cannot overwrite mSeekPosition with a
        // stale value.
        if (isPlaying()) {
            super.pause();
            mSeekPosition = getCurrentPosition();
        }
    }


    @Override
    public void onPlayerVideoPrepare() {
        super.onPlayerVideoPrepare();
        // Playback-rate choices come from the school's player configuration.
        setRateView(mSchoolService.getPlayerConfig().getMultiple());
        setMediaType(ResourceType.VIDEO);
        mVideoLength = (int) getVideoLength();
        mTaskRecordHelper.get().subscribe(new SimpleSubscriber<Integer>(mSubscriptions) {
            @Override
            public void onSuccess(Integer seek) {
                // The saved position is used only when it lies strictly between 0 and the video
                // length. For example, 125 of 600 shows "last watched" for 3000 ms and seeks
                // there; 0 or 600 plays from the start.
                if (seek < getVideoLength() && seek != 0) {
                    if (mMemoryPanel != null) {
                        mMemoryPanel.setVisibility(View.VISIBLE);
                        InnerCloudVideoPlayerFragment.this.postDelayed(() -> mMemoryPanel.setVisibility(View.GONE), 3000L);
                    }
                    if (mMemoryTime != null) {
                        mMemoryTime.setText(String.format(getResources().getString(R.string.memory_play_video_last_time),
                                TimeUtils.convertSec2Hour(seek)));
                    }
                    setSeekPosition(seek);
                }
            }
        });

        // A pending error type makes this preparation request the resource once more.
        if (!TextUtils.isEmpty(mErrorType)) {
            requestTaskResource();
            mErrorType = null;
        }
    }


    @Override
    public void onControlPlayStatusChange(boolean playing) {
        super.onControlPlayStatusChange(playing);
        // After the video finishes, the next play toggle reloads the resource so playback
        // restarts.
        if (this.isFinished) {
            requestTaskResource();
            this.isFinished = false;
        }
    }

    @Override
    public void onControlChangeScreen(int orientation) {
        super.onControlChangeScreen(orientation);
        changeScreenLayout(orientation);
    }

    @Override
    public void onPlayerFinish() {
        super.onPlayerFinish();
        if (mTaskRecordHelper != null) {
            // Saving the full length records the lesson as watched to its end.
            mTaskRecordHelper.save(mVideoLength);
        }
        isFinished = true;
    }

    // --------------------------------------------------runtime--------------------------------------------------

    private void addMemoryPlayView(ViewGroup parentView) {
        // Inflated with a null root, so the layout params are built by hand: bottom gravity with a
        // 48 dp bottom margin.
        mMemoryPanel = LayoutInflater.from(getActivity()).inflate(R.layout.view_memory_play, null);
        mMemoryTime = (TextView) mMemoryPanel.findViewById(R.id.tv_memory_time);
        mMemoryClose = mMemoryPanel.findViewById(R.id.iv_close);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.BOTTOM;
        lp.setMargins(0, 0, 0, ConvertUtils.dp2px(48.0F));
        mMemoryPanel.setLayoutParams(lp);
        parentView.addView(mMemoryPanel);
        // The close button hides the panel early; the delayed hide still runs later without
        // effect.
        mMemoryClose.setOnClickListener(v -> mMemoryPanel.setVisibility(View.GONE));
    }

    @Override
    protected void changeScreenLayout(int orientation) {
        // Requests nothing when the device is already in the target orientation; otherwise it
        // locks the activity to landscape or portrait, and onConfigurationChanged adjusts the
        // chrome.
        if (orientation == getResources().getConfiguration().orientation) {
            return;
        }
        //切换screenOrientation
        getActivity().setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes fullscreen and hides the action bar; any other orientation clears
        // fullscreen and shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getActivity() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getActivity() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }
            }
        }
    }

    private int getPlayerCurrentPosition() {
        int current;
        // Any exception while reading the position yields 0, so the record listener falls back to
        // mSeekPosition.
        try {
            current = (int) getCurrentPosition();
        } catch (Exception e) {
            current = 0;
        }
        return current;
    }

    /**
     * Looks up the downloaded M3U8 record for the current user, this lesson, the current school's
     * domain and the fixed value 1, and returns its playlist. It returns null when the user,
     * school or record is missing.
     */
    public String getM3U8File(int lessonId) {
        User user = ApiTokenUtils.getUserInfo();
        SchoolInfo schoolInfo = new SchoolServiceImpl().getCurrentSchool();
        if (user == null || schoolInfo == null) {
            return null;
        }
        M3U8DbModel downloadEntity = M3U8Util.queryM3U8Model(getContext(), user.id,
                lessonId,
                schoolInfo.getSite().getDomain(),
                1);
        if (downloadEntity != null) {
            return downloadEntity.playList;
        }
        return null;
    }
}
