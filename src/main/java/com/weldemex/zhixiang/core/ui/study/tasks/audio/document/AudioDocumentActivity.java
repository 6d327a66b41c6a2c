/*
 * Shows the written transcript of an audio task alongside a playback panel, and drives a bound
 * player service: the cloud player service or the local audio player service, as
 * CloudSupportHelper decides. The launch methods put the course, the task and an optional autoplay
 * flag or listening-time limit into the intent. initIntentData reads them back, initView binds the
 * service and wires the controls, and loadData asks the presenter for the transcript and task
 * list, which return through the contract's view methods. Player events arrive through
 * ICloudPlayCallback and are forwarded by type to ProgressHandler, which refreshes the seek bar,
 * time labels and play icon. Positions are handled in seconds for the cloud service and in
 * milliseconds for the local one. A TaskFinishHelper and an optional MediaRemainTimeHelper are
 * paused and resumed together with playback.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.audio.document;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.service.AudioPlayerService;
import com.weldemex.videoplayer.service.IPlayerService;
import com.weldemex.videoplayer.service.PlayServiceBinder;
import com.weldemex.videoplayer.util.MediaEvent;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskLearnControl;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.LayoutAudioDocumentBinding;
import com.weldemex.zhixiang.core.databinding.ViewToolbarFinishTaskBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayerService;
import com.weldemex.zhixiang.core.ui.cloud.player.service.IPlayServiceBinder;
import com.weldemex.zhixiang.core.ui.study.common.MediaRemainTimeHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.widget.ESImageGetter;
import com.weldemex.zhixiang.core.ui.widget.dialog.BottomMenuDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.util.webview.html.EduTagHandler;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频文稿展示页
 */
public class AudioDocumentActivity extends BaseActivity<LayoutAudioDocumentBinding, AudioDocumentContract.Presenter> implements AudioDocumentContract.View, ICloudPlayCallback {
    /**
     * Intent extra keys shared by the launch methods and initIntentData; changing a key on one
     * side only leaves the other side reading the default value.
     */
    private final static String COURSE = "course";
    private final static String COURSE_TASK = "course_task";
    private static final String AUDIO_IS_PLAY = "audio_is_play";
    private static final String REMAIN_TIME = "remain_time";
    /**
     * Assigned from the toolbar binding in getCustomToolbarView; setTaskFinishButtonBackground,
     * bindTaskFinishHelper and playNext all dereference it.
     */
    TextView tvFinishTask;
    /**
     * True while the audio panel is in its raised position; the switch button flips it after
     * starting each animation.
     */
    boolean isPanelShow = true;
    /**
     * Current playback rate, replaced in initView by the stored multiple and by each dialog
     * choice; it preselects the rate when the dialog is reopened.
     */
    float mSpeed = 1.0f;
    /**
     * Variant with a listening-time limit; a positive remainTime arms the watcher in
     * bindMediaRemainWatcher, while 0 or less leaves it off.
     */
    public static void launch(Context context, CourseTaskBean task, CourseProject course, int remainTime) {
        context.startActivity(
                new Intent(context, AudioDocumentActivity.class)
                        .putExtra(COURSE_TASK, task)
                        .putExtra(COURSE, course)
                        .putExtra(REMAIN_TIME, remainTime));
    }

    /**
     * Variant whose flag is passed to the presenter's first transcript load; launches without it
     * read false.
     */
    public static void launch(Context context, CourseTaskBean task, CourseProject course, boolean audioIsPlay) {
        context.startActivity(
                new Intent(context, AudioDocumentActivity.class)
                        .putExtra(COURSE_TASK, task)
                        .putExtra(COURSE, course)
                        .putExtra(AUDIO_IS_PLAY, audioIsPlay));
    }

    /**
     * Variant with neither extra, so the first load does not ask for autoplay and no time limit is
     * applied.
     */
    public static void launch(Context context, CourseTaskBean task, CourseProject course) {
        context.startActivity(
                new Intent(context, AudioDocumentActivity.class)
                        .putExtra(COURSE_TASK, task)
                        .putExtra(COURSE, course));
    }

    /**
     * Replaced by playNext, so the finish button and finish helper always refer to the task
     * currently on screen.
     */
    CourseTaskBean mCourseTask;
    CourseProject mCourse;
    /**
     * Holds only entries whose task is non-null, as filtered in onSaveLessonItems.
     */
    List<CourseItemBean> mCourseItems;
    boolean mAudioIsPlay;
    /**
     * Created in initView before the service is bound, so player events forwarded from the
     * callbacks have a handler to go to.
     */
    ProgressHandler mHandler;
    ServiceConnection mConn;
    BaseTaskFinishHelper mTaskFinishHelper;
    int mRemainTime;
    MediaRemainTimeHelper mMediaRemainTimeHelper;

    @Override
    protected void doBeforeSetContentView() {
        // Tablets rotate with the sensor while phones are locked to portrait; this is applied
        // before the content view is set.
        if (DeviceUtils.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void initIntentData(Intent intent) {
        // Read through the base class helper; a missing course or task is caught by the toast
        // checks at the top of initView.
        mCourse = (CourseProject) getSerializable(COURSE);
        mCourseTask = (CourseTaskBean) getSerializable(COURSE_TASK);
        mAudioIsPlay = intent.getBooleanExtra(AUDIO_IS_PLAY,false);
        // Defaults to 0 when the activity was launched without a limit, which keeps the
        // remaining-time watcher off.
        mRemainTime = intent.getIntExtra(REMAIN_TIME, 0);

    }

    private ISchoolService mSiteService = new SchoolServiceImpl();

    @Override
    protected AudioDocumentContract.Presenter createPresenter() {
        // The presenter is tied to the course id read from the intent; playNext later reuses it
        // for other tasks.
        return new AudioDocumentPresenter(this, mCourse.id);
    }

    private ViewToolbarFinishTaskBinding mBinding;

    @Override
    protected int getCustomToolbarViewId() {
        return R.layout.view_toolbar_finish_task;
    }

    @Override
    protected View getCustomToolbarView() {
        mBinding = ViewToolbarFinishTaskBinding.inflate(LayoutInflater.from(this));
        // Preview tasks hide the finish button with INVISIBLE rather than GONE, so the toolbar
        // keeps its space.
        mBinding.tvFinishTask.setVisibility(mCourseTask.isPreview() ? View.INVISIBLE : View.VISIBLE);
        tvFinishTask = mBinding.tvFinishTask;
        return mBinding.getRoot();
    }

    @Override
    protected void initView() {
        // With either extra missing, setup stops after the toast: no service is bound and no
        // control listeners are attached.
        if (mCourseTask == null) {
            ToastUtils.showShort("Task is null");
            return;
        }
        if (mCourse == null) {
            ToastUtils.showShort("Course is null");
            return;
        }
        initToolBar(mCourseTask.title, true, R.color.primary_font_color);
        mHandler = new ProgressHandler(this);
        // Seeded from the stored player config, the same value the speed dialog writes back with
        // setPlayerMultiple.
        mSpeed = mSiteService.getPlayerConfig().getMultiple();
        mConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast by the same CloudSupportHelper check that chooses which
                // service class is bound below, so the cast matches the bound service.
                if(CloudSupportHelper.isSupportPasSCloudPlayer()) {
                    IPlayServiceBinder playServiceBinder = (IPlayServiceBinder) service;
                    mAudioService = (ICloudPlayerService) playServiceBinder.getService();
                    ((ICloudPlayerService) mAudioService).addCallback(AudioDocumentActivity.this);
                }else {
                    PlayServiceBinder playServiceBinder = (PlayServiceBinder) service;
                    mAudioService = playServiceBinder.getService();
                    mAudioService.addCallback(AudioDocumentActivity.this);
                }
                // initAudioData reads length and position from the service, so it runs only once a
                // connection exists.
                if (mAudioService != null) {
                    initAudioData();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the reference makes the null checks in the click handlers skip service
                // calls after a disconnect.
                mAudioService = null;
            }
        };
        // BIND_AUTO_CREATE starts the chosen service if needed; onDestroy releases the binding
        // with unbindService.
        if(CloudSupportHelper.isSupportPasSCloudPlayer()){
            bindService(new Intent(this, CloudPlayerService.class), mConn, BIND_AUTO_CREATE);
        }else {
            bindService(new Intent(this, AudioPlayerService.class), mConn, BIND_AUTO_CREATE);
        }
        // Depends on tvFinishTask having been taken from the custom toolbar view.
        setTaskFinishButtonBackground(mCourseTask.isFinished());
        bindTaskFinishHelper();
        bindMediaRemainWatcher();
        mDialog = new BottomMenuDialog(this);
        // A chosen rate updates the field, the label and the stored config, and is applied to the
        // live service only if one is connected.
        mDialog.setOnClickListener(speed -> {
            mSpeed = speed;
            getBinding().tvSpeed.setText(speed + "x");
            mSiteService.setPlayerMultiple(speed);
            if (mAudioService != null) {
                mAudioService.setRate(speed);
            }
        });
        getBinding().tvSpeed.setText(mSiteService.getPlayerConfig().getMultiple() + "X");
        mDialog.setSpeed(mSiteService.getPlayerConfig().getMultiple());
        // Mode 1 shows the single-mode glyph and any other value shows the circle glyph, matching
        // the toggle in onViewClick.
        if(mSiteService.getPlayerConfig().getMode() == 1){
            getBinding().ivPlayMode.setText(getString(R.string.font_play_single_mode));
        }else {
            getBinding().ivPlayMode.setText(getString(R.string.font_play_circle_mode));
        }
        // Every control forwards to onViewClick, which dispatches on the view id.
        getBinding().ivPlay.setOnClickListener(v ->{
            onViewClick(v);
        });
        getBinding().ivInvisiblePlay.setOnClickListener(v ->{
            onViewClick(v);
        });
        getBinding().ivPlayMode.setOnClickListener(v ->{
            onViewClick(v);
        });
        getBinding().ivPlayBack.setOnClickListener(v ->{
            onViewClick(v);
        });
        getBinding().ivPlayForward.setOnClickListener(v ->{
            onViewClick(v);
        });
        getBinding().tvSpeed.setOnClickListener(v ->{
            onViewClick(v);
        });
        getBinding().ivAudioSwitch.setOnClickListener(v ->{
            onViewClick(v);
        });
    }


    @Override
    protected void loadData() {
        // Loads the transcript for the launched task with the launch autoplay flag, then the
        // course's task list.
        mPresenter.onLoadAudioDocument(mCourseTask.id, mAudioIsPlay, 0);
        mPresenter.onLoadTasks();
    }

    @Override
    protected void onDestroy() {
        // The task goes out as a sticky type 6 event, so a subscriber that registers after this
        // activity closes still receives it.
        super.onDestroy();
        if (mCourseTask != null) {
            EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 6));
        }
        // The callback is removed through the same interface type it was added on in
        // onServiceConnected.
        if (mAudioService != null) {
            if(CloudSupportHelper.isSupportPasSCloudPlayer()) {
                ((ICloudPlayerService)mAudioService).removeCallback(this);
            }else {
                mAudioService.removeCallback(this);
            }
        }
        unbindService(mConn);
    }

    private boolean isCloudService() {
        return mAudioService != null && mAudioService instanceof ICloudPlayerService;
    }
    private void initAudioData() {
        // The cloud service reports seconds and the local one milliseconds; for example, 125000 ms
        // becomes 125 s before convertSec2Min formats it.
        int currentAudioDuration = isCloudService() ? (int) mAudioService.getTime() : (int) mAudioService.getTime() / 1000;
        int audioDuration = isCloudService() ? (int) mAudioService.getLength() : (int) mAudioService.getLength() / 1000;
        getBinding().tvStartTime.setText(TimeUtils.convertSec2Min(currentAudioDuration));
        getBinding().tvEndTime.setText(TimeUtils.convertSec2Min(audioDuration));
        // The seek bar works in whole seconds, with both primary and secondary progress starting
        // at the current position.
        getBinding().sbControllerProgress.setMax(audioDuration);
        getBinding().sbControllerProgress.setProgress(currentAudioDuration);
        getBinding().sbControllerProgress.setSecondaryProgress(currentAudioDuration);
        getBinding().sbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reapplies the released position so that the secondary progress matches it.
                seekBar.setProgress(seekBar.getProgress());
                seekBar.setSecondaryProgress(seekBar.getProgress());
                // Converts seconds back to service units: releasing at 90 seeks to 90000 on the
                // local service and to 90 on the cloud one.
                mAudioService.seek((seekBar.getProgress() * (isCloudService() ? 1 : 1000)));
            }
        });
        // The icon reflects the state at connection time, for example when the service is already
        // playing on entry.
        if (mAudioService.isPlaying()) {
            getBinding().ivPlay.setImageResource(R.drawable.pause_circle);
        } else {
            getBinding().ivPlay.setImageDrawable(ResourceUtils.getDrawable(R.drawable.play_circle));
        }
    }

    public void onViewClick(View view) {
        // Skips forward 10 s only while playing, clamping near the end: with a local length of
        // 60000 and a position of 55000, 65000 exceeds the length, so it seeks to 59000.
        if (R.id.iv_play_forward == view.getId()) {
            if (mAudioService != null && mAudioService.isPlaying()) {
                if (mAudioService.getLength() <= ((int) mAudioService.getTime() + (isCloudService() ? 10 : 10000))) {
                    mAudioService.seek((int) (mAudioService.getLength() - (isCloudService() ? 1 : 1000)));
                } else {
                    mAudioService.seek((int) (mAudioService.getTime() + (isCloudService() ? 10 : 10000)));
                }
            }
        } else if (R.id.iv_play_back == view.getId()) {
            if (mAudioService != null && mAudioService.isPlaying()) {
                // Skips back 10 s only while playing; within the first 10 s it goes to 0, for
                // example a cloud position of 7 seeks to 0 and 25 seeks to 15.
                if (mAudioService.getTime() <= (isCloudService() ? 10 : 10000)) {
                    mAudioService.seek(0);
                } else {
                    mAudioService.seek((int) (mAudioService.getTime() - (isCloudService() ? 10 : 10000)));
                }
            }
        } else if ((R.id.iv_play == view.getId()) || (R.id.iv_invisible_play == view.getId())){
            if (mAudioService == null) {
                return;
            }
            // The watchers are paused before the service pauses and resumed after it plays, so the
            // helpers' timers stay in step with playback; both play icons are updated.
            if (mAudioService.isPlaying()) {
                pauseWatcher();
                mAudioService.pause();
                getBinding().ivPlay.setImageDrawable(ResourceUtils.getDrawable(R.drawable.play_circle));
                getBinding().ivInvisiblePlay.setImageDrawable(ResourceUtils.getDrawable(R.drawable.play_circle));
            } else if (!mAudioService.isPlaying()) {
                mAudioService.play();
                resumeWatcher();
                getBinding().ivPlay.setImageDrawable(ResourceUtils.getDrawable(R.drawable.pause_circle));
                getBinding().ivInvisiblePlay.setImageDrawable(ResourceUtils.getDrawable(R.drawable.pause_circle));
            }
        } else if (R.id.tv_speed == view.getId()) {
            // Preselects the current rate before the dialog is shown.
            mDialog.setSpeed(mSpeed);
            mDialog.show();
        }else if (R.id.iv_play_mode == view.getId()){
            // Mode 2 switches to single and any other mode switches to recycle, so repeated taps
            // alternate between the two.
            if (mSiteService.getPlayerConfig().getMode() == 2) {
                mSiteService.setPlayerSingle();
                ToastUtils.showShort(R.string.play_mode_single);
                getBinding().ivPlayMode.setText(getString(R.string.font_play_single_mode));
            } else {
                mSiteService.setPlayerRecycle();
                ToastUtils.showShort(R.string.play_mode_circle_info);
                getBinding().ivPlayMode.setText(getString(R.string.font_play_circle_mode));
            }
        }else if (R.id.iv_audio_switch == view.getId()) {
            // Collapsing moves the panel down by its height minus the switch button's bottom,
            // leaving the strip down to the switch visible. The play button moves right and up: on
            // a 1080 px screen with 32 dp = 96 px and a 120 px button, translationX is 540 − 96 −
            // 60 = 384 px.
            if (isPanelShow) {
                getBinding().ivAudioSwitch.setText(getString(R.string.font_more));
                getBinding().rlAudioPanel.animate().translationY(getBinding().rlAudioPanel.getHeight() - getBinding().ivAudioSwitch.getBottom()).setDuration(500);
                getBinding().ivPlay.animate().translationX((getResources().getDisplayMetrics().widthPixels / 2 - ConvertUtils.dp2px(32))-(getBinding().ivPlay.getWidth()/2)).translationY(-ConvertUtils.dp2px(64)).setDuration(500);
            } else {
                // Expanding resets both translations to 0 over the same 500 ms.
                getBinding().ivAudioSwitch.setText(getString(R.string.font_less));
                getBinding().rlAudioPanel.animate().translationY(ConvertUtils.dp2px(0)).setDuration(500);
                getBinding().ivPlay.animate().translationX(0).translationY(0).setDuration(500);
            }
            isPanelShow = !isPanelShow;
        }
    }

    @Override
    public void onShowAudioDocument(boolean isHasDocument, String document) {
        // HTML is rendered with an image getter bound to the text view and EduTagHandler for
        // custom tags; LinkMovementMethod makes the links tappable.
        if (isHasDocument) {
            getBinding().rlNoAudioDoc.setVisibility(View.GONE);
            getBinding().tvAudioDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            getBinding().tvAudioDocument.setText(Html.fromHtml(document, new ESImageGetter(getContext(), getBinding().tvAudioDocument), new EduTagHandler()));
            getBinding().tvAudioDocument.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Without a document only the placeholder is shown; the text view is left unchanged.
            getBinding().rlNoAudioDoc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveLessonItems(List<CourseItemBean> lessonItems) {
        // Entries without a task are removed in place through the iterator, which avoids a
        // ConcurrentModificationException during the loop.
        mCourseItems = CourseItemBean.newCourseItems(lessonItems);
        for (Iterator<CourseItemBean> iterator = mCourseItems.iterator(); iterator.hasNext(); ) {
            CourseItemBean courseItem = iterator.next();
            if (courseItem.task == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Typed as the common IPlayerService; cloud-only calls such as loadPlayer and addCallback cast
     * it to ICloudPlayerService.
     */
    IPlayerService mAudioService;
    @Override
    public void play(String uri) {
        // Loads the URI only while connected; otherwise the request is dropped.
        if (mAudioService != null) {
            MediaWrapper audioLinkWrapper = new MediaWrapper(Uri.parse(uri));
            mAudioService.loadMedia(audioLinkWrapper);
        }
    }
    @Override
    public void loadPlayer(String source, String token) {
        // Builds the cloud player request from the resource number, SSL flag "1", the debug host
        // and the token; the cast requires the cloud service to be the one bound.
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(source);
        builder.setSSL("1");
        //测试HOST
        builder.setDebugHost("http://play.player-cloud.example/");
        builder.setToken(token);
        ((ICloudPlayerService)mAudioService).loadPlayer(builder);
    }

    BottomMenuDialog mDialog;

    private void setTaskFinishButtonBackground(boolean isFinished) {
        // A finished task shows the already-learned label with a left icon, the disabled colour
        // and the finished background.
        if (isFinished) {
            tvFinishTask.setTextColor(ColorUtils.getColor(R.color.disabled2_hint_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            tvFinishTask.setBackground(ResourceUtils.getDrawable(R.drawable.task_finish_button_bg));
            tvFinishTask.setText(getResources().getString(R.string.label_task_already_learn));
        } else {
            tvFinishTask.setTextColor(ColorUtils.getColor(R.color.primary_font_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFinishTask.setBackground(ResourceUtils.getDrawable(R.drawable.task_unfinish_button_grey_bg));
            // For an unfinished task, enableFinish 1 shows the already-learned label and any other
            // value shows the completion label.
            tvFinishTask.setText(mCourse.enableFinish == 1 ? getResources().getString(R.string.label_task_already_learn) : getResources().getString(R.string.label_fask_finish_status_complate));
        }
    }

    /**
     * Holds the return value of finish() from the last tap; onShowFinishDialog reads and clears
     * it, so event 66 is posted at most once per tap.
     */
    private boolean mShowDialog;

    private void bindTaskFinishHelper() {
        // Previews, or a missing course or task, get no helper, and the finish button gets no
        // click listener.
        if (mCourse == null || mCourseTask == null || mCourseTask.isPreview()) {
            return;
        }
        // The previous helper is uninvoked before being replaced, so a rebind from playNext leaves
        // only one helper active.
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        mTaskFinishHelper = new TaskFinishHelper.Builder().setCourseId(mCourse.id)
                .setCourseTask(mCourseTask).setEnableFinish(mCourse.enableFinish).setType("audio")
                .setActionListener(new SimpleTaskFinishActionListener() {
                    @Override
                    public void onShowFinishDialog(TaskEvent event) {
                        // The sticky type 4 message is posted once the result is stored.
                        mCourseTask.result = event.getResult();
                        // The result is copied onto the task before the sticky type 4 post, so
                        // subscribers see the updated result.
                        EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                        setTaskFinishButtonBackground(true);
                        // Event 66 is posted only when the course has enableFinish 0 and the
                        // finish tap asked for the dialog.
                        if (mCourse.enableFinish == 0 && mShowDialog) {
                            mShowDialog = false;
                            EventBus.getDefault().post(new MessageEvent<>(event, 66));
                        }
                    }
                }).build().get();

        mTaskFinishHelper.onInvoke(this);
        tvFinishTask.setOnClickListener(v -> {
            // Taps on a task that is already finished are ignored.
            if (mCourseTask == null || mCourseTask.isFinished()) {
                return;
            }
            if (mTaskFinishHelper != null) {
                mShowDialog = mTaskFinishHelper.finish();
            }
        });
    }

    private void bindMediaRemainWatcher() {
        // A zero or negative limit leaves mMediaRemainTimeHelper null, so pauseWatcher and
        // resumeWatcher skip it.
        if (mRemainTime <= 0) {
            return;
        }
        mMediaRemainTimeHelper = new MediaRemainTimeHelper.Builder().setRemainTime(mRemainTime)
                .setRemainTimeListener(() -> {
                    // When the limit is reached, playback pauses and an alert appears whose
                    // confirm button dismisses it.
                    if (mAudioService != null) {
                        mAudioService.pause();
                    }
                    ESAlertDialog.newInstance("提示", getString(R.string.lesson_had_reached_hint), "确定", null)
                            .setConfirmListener(DialogFragment::dismiss)
                            .show(getSupportFragmentManager(),"ESAlertDialog");
                }).setType("audio")
                .build();
        mMediaRemainTimeHelper.onInvoke(this);
    }

    /**
     * Called on a user pause and for event type 265 in ProgressHandler, so both helpers stop
     * together.
     */
    private void pauseWatcher() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.pausePlay(true);
        }
        if (mMediaRemainTimeHelper != null) {
            mMediaRemainTimeHelper.onStop();
        }
    }

    private void resumeWatcher() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.resumePlay();
        }
        if (mMediaRemainTimeHelper != null) {
            mMediaRemainTimeHelper.onResume();
        }
    }

    /**
     * Pauses only while connected and playing.
     */
    public void pause() {
        if (mAudioService != null && mAudioService.isPlaying()) {
            mAudioService.pause();
        }
    }

    @Override
    public void onMediaEvent(MediaEvent event) {

    }

    /**
     * Type of the last event seen, of any type; it starts at -1 so the first 265 is always
     * handled.
     */
    int tempType = -1;
    /**
     * 监听播放器状态和播放进度改变刷新UI
     *
     * @param event 播放器事件
     */
    @Override
    public void onMediaPlayerEvent(MediaEvent event) {
        // Event types are forwarded as the message what; ProgressHandler was created in initView
        // with the no-argument constructor, so the UI work runs on that thread's looper.
        switch (event.type) {
            case 265:
                // 同一结束事件只处理一次
                if (event.type == tempType) {
                    return;
                }
                // finishPlay runs directly in the callback, before the handler message is posted.
                if (mTaskFinishHelper != null) {
                    mTaskFinishHelper.finishPlay();
                }
                mHandler.sendEmptyMessage(event.type);
                break;
            case 261:
                mHandler.sendEmptyMessage(event.type);
                break;
            case 267:
                mHandler.sendEmptyMessage(event.type);
                break;
            case 260:
                mHandler.sendEmptyMessage(event.type);
                break;
            case 262:
                mHandler.sendEmptyMessage(event.type);
                break;
        }
        // Updated for every event, including types the switch does not handle.
        tempType = event.type;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    /**
     * Turns forwarded event types into UI updates on the activity: play icon, total length,
     * current position, or a full pause.
     */
    public static class ProgressHandler extends Handler {
        private final AudioDocumentActivity mActivity;

        public ProgressHandler(AudioDocumentActivity activity) {
            mActivity = new WeakReference<>(activity).get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null) {
                return;
            }
            switch (msg.what) {
                case 261:
                case 262:
                    mActivity.updatePlayStatus(false);
                    break;
                case 260:
                    // Type 260 sets the icon from the service state, and the total length in
                    // seconds becomes the end label and the seek bar maximum.
                    mActivity.updatePlayStatus(mActivity.mAudioService.isPlaying());
                    int audioTotalTime = mActivity.isCloudService() ? (int) mActivity.mAudioService.getLength() : (int) mActivity.mAudioService.getLength() / 1000;
                    mActivity.getBinding().tvEndTime.setText("" + TimeUtils.convertSec2Min(audioTotalTime));
                    mActivity.getBinding().sbControllerProgress.setMax(audioTotalTime);
                    break;
                case 267:
                    // Type 267 converts the position as in initAudioData and moves the label and
                    // both progress bars.
                    int currentTime = mActivity.isCloudService() ? (int) mActivity.mAudioService.getTime() : (int) mActivity.mAudioService.getTime() / 1000;
                    mActivity.getBinding().tvStartTime.setText("" + TimeUtils.convertSec2Min(currentTime));
                    mActivity.getBinding().sbControllerProgress.setProgress(currentTime);
                    mActivity.getBinding().sbControllerProgress.setSecondaryProgress(currentTime);
                    break;
                case 265:
                    // Type 265 pauses the service, stops both watchers and shows the play icon.
                    mActivity.pause();
                    mActivity.pauseWatcher();
                    mActivity.updatePlayStatus(false);
            }
        }
    }

    public void updatePlayStatus(boolean isPlaying) {
        int resId = isPlaying ? R.drawable.pause_circle : R.drawable.play_circle;
        // Changes only ivPlay; ivInvisiblePlay is updated only by the click handler.
        getBinding().ivPlay.setImageDrawable(getResources().getDrawable(resId));
    }

    private void replay() {
        // Restarts from position 0 and starts playback if it was paused; without a connection it
        // does nothing.
        if (mAudioService != null) {
            mAudioService.seek(0);
            if (!mAudioService.isPlaying()) {
                mAudioService.play();
            }
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Type 52 closes the screen only when the deny reason is kick_previous; other reasons are
        // ignored.
        if (messageEvent.getType() == 52) {
            TaskLearnControl taskLearnControl = (TaskLearnControl) messageEvent.getMessageBody();
            if (taskLearnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                finish();
                return;
            }
        } else if (messageEvent.getType() == 65) {
            // The body of a type 65 message is the next task to play.
            CourseTaskBean task = (CourseTaskBean) messageEvent.getMessageBody();
            playNext(task);
        }
    }

    private void playNext(CourseTaskBean task) {
        if (task == null || mPresenter == null) {
            return;
        }
        // Loads the new task's transcript with autoplay, then swaps mCourseTask and refreshes the
        // finish button and finish helper for it.
        setTitle(task.title);
        mPresenter.onLoadAudioDocument(task.id, true, 0);
        mCourseTask = task;
        tvFinishTask.setVisibility(mCourseTask.isPreview() ? View.INVISIBLE : View.VISIBLE);
        setTaskFinishButtonBackground(mCourseTask.isFinished());
        bindTaskFinishHelper();
    }
}
