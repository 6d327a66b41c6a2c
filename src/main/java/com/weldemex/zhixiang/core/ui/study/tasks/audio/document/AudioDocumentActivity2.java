/*
 * Plays a course's audio task next to its HTML text document and keeps the playback controls, seek
 * bar and task-progress helpers in step with a bound player service. The service is either a cloud
 * player or a local audio player, chosen by CloudSupportHelper. The launch extras are read in
 * initIntentData, and init binds that service through Helper and wires the controls. onConnected
 * then either asks the presenter for a cloud resource, which ends in loadPlayer, or loads the
 * lesson's media URI directly. Player events reach onMediaPlayerEvent and are re-sent as message
 * codes to ProgressHandler, which redraws the times and the seek bar and, when playback ends,
 * replays or moves to the next audio task. The finish and remaining-time helpers are paused and
 * resumed with play and pause, and everything is released in onDestroy.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.audio.document;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.service.AudioPlayerService;
import com.weldemex.videoplayer.service.Client;
import com.weldemex.videoplayer.service.Helper;
import com.weldemex.videoplayer.service.IPlayerService;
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
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.databinding.LayoutAudioDocumentBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.zhixiang.core.ui.cloud.player.service.ICloudPlayerService;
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

public class AudioDocumentActivity2 extends BaseActivity<LayoutAudioDocumentBinding, AudioDocumentContract.Presenter> implements AudioDocumentContract.View, ICloudPlayCallback, Client.Callback {
    public final static String LESSON_ITEM = "lesson_item";
    public final static String IS_PREVIEW = "is_preview";
    private static final String COURSE_TASK = "course_task";
    private static final String COURSE = "course";
    private static final String REMAIN_TIME = "remain_time";
    /**
     * True while the audio panel is expanded; the iv_audio_switch click flips it after starting
     * the slide animation, so it always names the state the animation is heading to.
     */
    boolean isPanelShow = true;
    IPlayerService mAudioService;
    /**
     * Playback rate. It starts at 1.0, is replaced in init by the stored player multiple, and is
     * replaced again each time a speed is picked in the bottom dialog.
     */
    float mSpeed = 1.0f;
    private Helper mHelper;
    CourseProject mCourse;
    CourseTaskBean mCourseTask;
    List<CourseItemBean> mCourseItems;
    TextView tvFinishTask;
    BaseTaskFinishHelper mTaskFinishHelper;
    MediaRemainTimeHelper mMediaRemainTimeHelper;
    /**
     * Taken from the REMAIN_TIME extra with a default of 0, so a launch through the four-argument
     * overload leaves it 0 and bindMediaRemainWatcher installs no watcher.
     */
    int mRemainTime;
    private LessonItemBean mLessonItem;
    BottomMenuDialog mDialog;
    ProgressHandler mHandler;
    // 播放器临时状态
    int tempType = -1;
    /**
     * Holds the player configuration (speed multiple and play mode) that init, onViewClick and
     * ProgressHandler read and write.
     */
    private ISchoolService mSiteService = new SchoolServiceImpl();
    /**
     * Set from the result of the finish helper when the user taps the finish button, and used once
     * in onShowFinishDialog to decide whether to post event 66.
     */
    private boolean mShowDialog;

    /**
     * Overload that also passes a listening limit; bindMediaRemainWatcher only acts on it when
     * maxTime is greater than 0.
     */
    public static void launch(Context context, LessonItemBean lessonItem, CourseTaskBean courseTaskBean, CourseProject courseProject, int maxTime) {
        context.startActivity(new Intent(context, AudioDocumentActivity2.class)
                .putExtra(LESSON_ITEM, lessonItem)
                .putExtra(COURSE_TASK, courseTaskBean)
                .putExtra(COURSE, courseProject)
                .putExtra(REMAIN_TIME, maxTime));
    }
    /**
     * Starts the screen without REMAIN_TIME, so no remaining-time watcher is set up.
     */
    public static void launch(Context context, LessonItemBean lessonItem, CourseTaskBean courseTaskBean, CourseProject courseProject) {
        context.startActivity(new Intent(context, AudioDocumentActivity2.class)
                .putExtra(LESSON_ITEM, lessonItem)
                .putExtra(COURSE_TASK, courseTaskBean)
                .putExtra(COURSE, courseProject)
        );
    }

    @Override
    protected void initIntentData(Intent intent) {
        // The three beans travel as Serializable extras; any of them may be null here, and init
        // checks each one before using it.
        mLessonItem = (LessonItemBean) getSerializable(LESSON_ITEM);
        mCourse = (CourseProject) getSerializable(COURSE);
        mCourseTask = (CourseTaskBean) getSerializable(COURSE_TASK);
        mRemainTime = intent.getIntExtra(REMAIN_TIME, 0);
    }

    @Override
    protected AudioDocumentContract.Presenter createPresenter() {
        // Dereferences mCourse.id, so mCourse must already have been read from the intent when the
        // presenter is created.
        return new AudioDocumentPresenter(this, mCourse.id);
    }

    @Override
    protected int getCustomToolbarViewId() {
        return R.layout.view_toolbar_finish_task;
    }

    @Override
    protected View getCustomToolbarView() {
        // tvFinishTask is only assigned here, from the custom toolbar layout; init, playNext and
        // setTaskFinishButtonBackground all dereference it.
        View view = super.getCustomToolbarView();
        tvFinishTask = view.findViewById(R.id.tv_finish_task);
        return view;
    }

    @Override
    protected void initView() {
        init();
        // Records the study history for the current task id once the views are set up.
        UserHelper.upStudyHistory(mCourseTask.id);
    }

    /**
     * Order of teardown: stop the finish helper, post the current task (which playNext may have
     * changed), release the player service, then drop any pending handler messages so that none of
     * them touches the binding after destruction.
     */
    @Override
    protected void onDestroy() {
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        super.onDestroy();
        if (mCourseTask != null) {
            // Posted as sticky with type 6, so a subscriber that registers after this screen
            // closes still receives the last task shown.
            EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 6));
        }
        destoryService();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pauses playback and removes this callback through the interface that matches the bound
     * service. It then stops Helper and stops the service using the same intent class that was
     * used to bind it.
     */
    public void destoryService() {
        if (mAudioService != null) {
            mAudioService.pause();
            // The cloud service needs its own removeCallback on ICloudPlayerService, because this
            // activity registered through that interface in onConnected.
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                ((ICloudPlayerService) mAudioService).removeCallback(this);
            } else {
                mAudioService.removeCallback(this);
            }
        }
        if (mHelper != null) {
            mHelper.onStop();
        }
        getContext().stopService(getServiceIntent());
    }

    /**
     * Each missing bean shows a toast and returns before the handler, service helper and dialog
     * are created, so those fields stay null in that case.
     */
    private void init() {
        if (mLessonItem == null) {
            ToastUtils.showShort("lessonItem is null");
            return;
        }
        if (mCourseTask == null) {
            ToastUtils.showShort("Task is null");
            return;
        }
        if (mCourse == null) {
            ToastUtils.showShort("Course is null");
            return;
        }
        initToolBar(mCourseTask.title);
        mHandler = new ProgressHandler(this);
        // The stored multiple is the starting speed; the dialog listener below writes later
        // changes back to the same store.
        mSpeed = mSiteService.getPlayerConfig().getMultiple();
        // Helper binds to the service named by getServiceIntent; onConnected receives the service
        // once the bind succeeds.
        mHelper = new Helper(this, this, getServiceIntent());
        mHelper.onStart();
        // Preview tasks hide the finish button but keep its space in the layout (INVISIBLE rather
        // than GONE).
        if (mCourseTask.isPreview()) {
            tvFinishTask.setVisibility(View.INVISIBLE);
        } else {
            tvFinishTask.setVisibility(View.VISIBLE);
            setTaskFinishButtonBackground(mCourseTask != null && mCourseTask.isFinished());
        }
        bindTaskFinishHelper();
        bindMediaRemainWatcher();
        mDialog = new BottomMenuDialog(this);
        // A picked speed is saved to the config so later screens start with it, and it is applied
        // to the service right away only if that service is already connected.
        mDialog.setOnClickListener(speed-> {
            mSpeed = speed;
            getBinding().tvSpeed.setText(mSpeed + "x");
            mSiteService.setPlayerMultiple(mSpeed);
            if (mAudioService != null) {
                mAudioService.setRate(mSpeed);
            }
        });
        getBinding().tvSpeed.setText(mSiteService.getPlayerConfig().getMultiple() + "X");
        mDialog.setSpeed(mSiteService.getPlayerConfig().getMultiple());
        // Mode 1 shows the single-play icon; any other mode shows the loop icon. ProgressHandler
        // uses the same values: 1 replays and 2 moves to the next task.
        if (mSiteService.getPlayerConfig().getMode() == 1) {
            getBinding().ivPlayMode.setText(getString(R.string.font_play_single_mode));
        } else {
            getBinding().ivPlayMode.setText(getString(R.string.font_play_circle_mode));
        }
        // All the playback controls go through onViewClick, which tells them apart by view id.
        getBinding().ivPlay.setOnClickListener(view-> onViewClick(view));
        getBinding().ivInvisiblePlay.setOnClickListener(view-> onViewClick(view));
        getBinding().ivPlayMode.setOnClickListener(view-> onViewClick(view));
        getBinding().ivPlayBack.setOnClickListener(view -> onViewClick(view));
        getBinding().ivPlayForward.setOnClickListener(view -> onViewClick(view));
        getBinding().tvSpeed.setOnClickListener(view -> onViewClick(view));
        getBinding().ivAudioSwitch.setOnClickListener(view -> onViewClick(view));
    }

    @Override
    protected void loadData() {
        // The third argument is 1 for a preview task and 0 otherwise; the second is false here and
        // true when playNext loads the following task.
        mPresenter.onLoadAudioDocument(mCourseTask.id, false, mCourseTask.isPreview() ? 1 : 0);
        mPresenter.onLoadTasks();
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * On the cloud path no media is loaded here; the presenter is asked for the task resource, and
     * loadPlayer later loads it into the ICloudPlayerService. On the local path the lesson URI is
     * loaded directly.
     */
    @Override
    public void onConnected(IPlayerService service) {
        mAudioService = service;
        if (mAudioService != null) {
            if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                ((ICloudPlayerService) mAudioService).addCallback(this);
                mPresenter.getTaskResource(mCourse.id, mCourseTask.id, mCourseTask.isPreview() ? 1: 0);
            } else {
                mAudioService.addCallback(this);
                // If the service already holds media, it is resumed rather than loaded again.
                if (mAudioService.hasCurrentMedia()) {
                    mAudioService.play();
                } else {
                    mAudioService.loadMedia(new MediaWrapper(Uri.parse(mLessonItem.mediaUri)));
                }
            }
            // Fills the times and the seek bar from whatever position and length the service
            // reports at the moment it connects.
            initAudioData();
        }
    }

    /**
     * The same CloudSupportHelper check decides both the class that Helper binds and the class
     * that destoryService stops, so the two always match.
     */
    private Intent getServiceIntent() {
        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
            return new Intent(getContext(), CloudPlayerService.class);
        } else {
            return new Intent(getContext(), AudioPlayerService.class);
        }
    }

    private void initAudioData() {
        // The seek bar works in whole seconds. Local service times are divided by 1000 and cloud
        // times are used as they are, e.g. local 95000 gives 95, and cloud 95 also gives 95.
        final int currSec = isCloudService() ? (int) mAudioService.getTime() / 1 : (int) mAudioService.getTime() / 1000;
        final int endSec = !isCloudService() ? (int) mAudioService.getLength() / 1000 : (int) mAudioService.getLength() / 1;
        getBinding().tvStartTime.setText(TimeUtils.convertSec2Min(currSec));
        getBinding().tvEndTime.setText(TimeUtils.convertSec2Min(endSec));
        // The bar's maximum is the length in seconds, so each step of progress is one second.
        getBinding().sbControllerProgress.setMax(endSec);
        getBinding().sbControllerProgress.setProgress(currSec);
        getBinding().sbControllerProgress.setSecondaryProgress(currSec);
        getBinding().sbControllerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the drag is released, converting back to the service's unit:
            // progress 95 gives seek(95000) locally and seek(95) on the cloud service.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.setProgress(seekBar.getProgress());
                seekBar.setSecondaryProgress(seekBar.getProgress());
                mAudioService.seek(seekBar.getProgress() * (isCloudService() ? 1 : 1000));
            }
        });
        // Sets the play/pause icon from the service's current state rather than assuming playback.
        if (mAudioService.isPlaying()) {
            getBinding().ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause_circle));
        } else {
            getBinding().ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_circle));
        }
    }
    public void onViewClick(View view) {
        if (R.id.iv_play_forward == view.getId()) {
            // Skipping forward only works while playing; taps while paused are ignored.
            if (mAudioService != null && mAudioService.isPlaying()) {
                // If less than 10 s remain, it seeks to 1 s before the end; otherwise it jumps 10
                // s ahead. For example, with a local length of 120000 and a time of 115000, 125000
                // would exceed the length, so it seeks to 119000.
                if (mAudioService.getLength() <= ((int) mAudioService.getTime() + (isCloudService() ? 10 : 10000))) {
                    mAudioService.seek((int) (mAudioService.getLength() - (!isCloudService() ? 1000 : 1)));
                } else {
                    mAudioService.seek((int) mAudioService.getTime() + (!isCloudService() ? (10 * 1000) : (10)));
                }
            }
        } else if (R.id.iv_play_back == view.getId()) {
            if (mAudioService != null && mAudioService.isPlaying()) {
                // In the first 10 s it seeks to 0, so the target never goes negative; for example,
                // a time of 4000 goes to 0 and a time of 30000 goes to 20000.
                if (mAudioService.getTime() <= (isCloudService() ? 10 : 10000) ) {
                    mAudioService.seek(0);
                } else {
                    mAudioService.seek((int) mAudioService.getTime() - (!isCloudService() ? (10 * 1000) : (10)));
                }
            }
        } else if (R.id.iv_play == view.getId() || R.id.iv_invisible_play == view.getId()) {
            if (mAudioService == null) {
                return;
            }
            if (mAudioService.isPlaying()) {
                // The watchers are stopped before the pause and restarted after play, so the
                // finish and remaining-time helpers only count time while audio is playing.
                pauseWatcher();
                mAudioService.pause();
                getBinding().ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play_circle));
            } else if (!mAudioService.isPlaying()) {
                mAudioService.play();
                resumeWatcher();
                getBinding().ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause_circle));
            }
        } else if (R.id.tv_speed == view.getId()) {
            mDialog.setSpeed(mSpeed);
            mDialog.show();
        } else if (R.id.iv_play_mode == view.getId()) {
            // Toggles between mode 2 (move to the next task) and single mode; any mode other than
            // 2 switches to loop mode.
            if (mSiteService.getPlayerConfig().getMode() == 2) {
                mSiteService.setPlayerSingle();
                ToastUtils.showShort(R.string.play_mode_single);
                getBinding().ivPlayMode.setText(getString(R.string.font_play_single_mode));
            } else {
                mSiteService.setPlayerRecycle();
                ToastUtils.showShort(R.string.play_mode_circle_info);
                getBinding().ivPlayMode.setText(getString(R.string.font_play_circle_mode));
            }
        } else if (R.id.iv_audio_switch == view.getId()) {
            if (isPanelShow) {
                getBinding().ivAudioSwitch.setText(getString(R.string.font_more));
                // Slides the panel down by its height minus the switch's bottom edge, so the
                // switch stays on screen. The play button is moved sideways by half the screen
                // width, minus 32dp and half its own width, and lifted by 64dp. The other branch
                // resets both translations to 0.
                getBinding().rlAudioPanel.animate().translationY(getBinding().rlAudioPanel.getHeight() - getBinding().ivAudioSwitch.getBottom()).setDuration(500);
                getBinding().ivPlay.animate().translationX((getResources().getDisplayMetrics().widthPixels / 2 - ConvertUtils.dp2px(32)) - getBinding().ivPlay.getWidth() / 2).translationY(-ConvertUtils.dp2px(64)).setDuration(500);
            } else {
                getBinding().ivAudioSwitch.setText(getString(R.string.font_less));
                getBinding().rlAudioPanel.animate().translationY(ConvertUtils.dp2px(0)).setDuration(500);
                getBinding().ivPlay.animate().translationX(0).translationY(0).setDuration(500);
            }
            isPanelShow = !isPanelShow;
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent messageEvent) {
        // Only type 52 is handled: the screen closes when the learn control's deny reason is
        // kick_previous.
        switch (messageEvent.getType()) {
            case 52:
                TaskLearnControl learnControl = (TaskLearnControl) messageEvent.getMessageBody();
                if (learnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onShowAudioDocument(boolean isHasDoc, final String body) {
        // With a document, the HTML body is shown with inline images and custom tags, and its
        // links are made clickable; without one, only the empty-state view is shown.
        if (isHasDoc) {
            getBinding().rlNoAudioDoc.setVisibility(View.GONE);
            getBinding().tvAudioDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            getBinding().tvAudioDocument.setText(Html.fromHtml(body, new ESImageGetter(getContext(), getBinding().tvAudioDocument), new EduTagHandler()));
            getBinding().tvAudioDocument.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            getBinding().rlNoAudioDoc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveLessonItems(List<CourseItemBean> lessonItems) {
        // Items without a task are dropped, so every entry that playNext scans has a task.
        mCourseItems = CourseItemBean.newCourseItems(lessonItems);
        Iterator iterator = mCourseItems.iterator();
        while (iterator.hasNext()) {
            CourseItemBean next = (CourseItemBean) iterator.next();
            if (next.task == null) {
                iterator.remove();
            }
        }
    }

    @Override
    public void play(String url) {
        if (mAudioService != null) {
            mAudioService.loadMedia(new MediaWrapper(Uri.parse(url)));
        }
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent) {
    }

    /**
     * A finished task gets the greyed "already learned" style with an icon. For an unfinished task
     * the label depends on enableFinish: when it is 1 the already-learned text is shown, otherwise
     * the complete text.
     */
    private void setTaskFinishButtonBackground(boolean isLearned) {
        if (isLearned) {
            tvFinishTask.setTextColor(mContext.getResources().getColor(R.color.disabled2_hint_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_finish_left_icon, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_finish_button_bg));
            tvFinishTask.setText(getResources().getString(R.string.label_task_already_learn));
        } else {
            tvFinishTask.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
            tvFinishTask.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvFinishTask.setBackground(getResources().getDrawable(R.drawable.task_unfinish_button_grey_bg));
            tvFinishTask.setText(mCourse.enableFinish == 1 ? getResources().getString(R.string.label_task_already_learn) : getResources().getString(R.string.label_fask_finish_status_complate));
        }
    }

    /**
     * Does nothing for preview tasks. Any previous helper is uninvoked first, so rebinding from
     * playNext never leaves two helpers running.
     */
    private void bindTaskFinishHelper() {
        if (mCourse == null || mCourseTask == null) {
            return;
        }
        if (mCourseTask.isPreview()) {
            return;
        }
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
        mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourse.id)
                .setCourseTask(mCourseTask)
                .setEnableFinish(mCourse.enableFinish)
                .setType("audio")
                .setActionListener(new SimpleTaskFinishActionListener() {
                    @Override
                    public void onShowFinishDialog(TaskEvent taskEvent) {
                        // Posted as sticky so that subscribers registering later still receive the
                        // finished task (type 4), with its new result.
                        mCourseTask.result = taskEvent.getResult();
                        EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                        setTaskFinishButtonBackground(true);
                        // The finish event (66) is posted only when enableFinish is 0 and the
                        // finish came from the button tap; clearing mShowDialog makes it fire at
                        // most once per tap.
                        if (mCourse.enableFinish == 0 && mShowDialog) {
                            mShowDialog = false;
                            EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                        }
                    }
                })
                .setHolderTask(true)
                .build().get();
        // The helper is attached to this activity only after build, so the listener above is
        // already in place.
        mTaskFinishHelper.onInvoke(this);
        // Taps do nothing once the task is finished; finish() reports whether the dialog event
        // should follow.
        tvFinishTask.setOnClickListener(v -> {
            if (mCourseTask == null || mCourseTask.isFinished()) {
                return;
            }
            if (mTaskFinishHelper != null) {
                mShowDialog = mTaskFinishHelper.finish();
            }
        });
    }

    /**
     * Installs no watcher when the limit is 0 or negative. When the limit is reached, the listener
     * pauses the service and shows a dismiss-only alert.
     */
    private void bindMediaRemainWatcher() {
        if (mRemainTime <= 0) {
            return;
        }
        mMediaRemainTimeHelper = new MediaRemainTimeHelper.Builder()
                .setRemainTime(mRemainTime)
                .setRemainTimeListener(()-> {
                    if (mAudioService != null) {
                        mAudioService.pause();
                    }
                    ESAlertDialog.newInstance("提示", getString(R.string.lesson_had_reached_hint), "确定", null)
                            .setConfirmListener((fragment)-> fragment.dismiss())
                            .show(getSupportFragmentManager(), "ESAlertDialog");
                })
                .setType("audio")
                .build();
        mMediaRemainTimeHelper.onInvoke(this);

    }

    /**
     * pauseWatcher and resumeWatcher keep both helpers in step with the user's play and pause
     * taps.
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
     * Finds the current task in mCourseItems and, if a next item exists and is an audio task,
     * loads that task's document, switches mCourseTask, refreshes the finish button and rebinds
     * the finish helper. It returns false when there is no list, the current task is last, or the
     * next task is not audio.
     */
    private boolean playNext() {
        if (mCourseItems == null) {
            return false;
        }
        for (int i = 0; i < mCourseItems.size(); i++) {
            if (mCourseItems.get(i).task == null) {
                continue;
            }
            if (mCourseItems.get(i).task.id == mCourseTask.id && i < mCourseItems.size() - 1) {
                if (mCourseItems.get(i + 1).task != null && StringUtils.equals(mCourseItems.get(i + 1).task.type, "audio")) {
                    // The toolbar title is updated before mCourseTask is reassigned to the next
                    // item.
                    setTitle(mCourseItems.get(i + 1).task.title);
                    mPresenter.onLoadAudioDocument(mCourseItems.get(i + 1).task.id, true, mCourseTask.isPreview() ? 1: 0);
                    mCourseTask = mCourseItems.get(i + 1).task;
                    if (mCourseTask.isPreview()) {
                        tvFinishTask.setVisibility(View.INVISIBLE);
                    } else {
                        tvFinishTask.setVisibility(View.VISIBLE);
                        setTaskFinishButtonBackground(mCourseTask.isFinished());
                    }
                    bindTaskFinishHelper();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Created in init with the no-argument Handler constructor, so its messages are handled on the
     * thread that ran init. It reads the activity's binding, service and config directly.
     */
    public static class ProgressHandler extends Handler {
        private final AudioDocumentActivity2 mActivity;

        public ProgressHandler(AudioDocumentActivity2 activity) {
            WeakReference<AudioDocumentActivity2> reference = new WeakReference<>(activity);
            mActivity = reference.get();
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Switches to the pause icon and re-reads the length, so the end time and the
                // bar's maximum follow the currently loaded media.
                case 260:
                    mActivity.getBinding().ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pause_circle));
                    final int totalSec = (int) mActivity.mAudioService.getLength() / (mActivity.isCloudService() ? 1 : 1000);
                    mActivity.getBinding().tvEndTime.setText("" +TimeUtils.convertSec2Min(totalSec));
                    mActivity.getBinding().sbControllerProgress.setMax(totalSec);
                    break;
                // Shows the play icon. Mode 1 restarts the same media, mode 2 tries the next audio
                // task, and any other mode leaves playback stopped.
                case 265:
                    mActivity.getBinding().ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play_circle));
                    if (1 == mActivity.mSiteService.getPlayerConfig().getMode()) {
                        mActivity.mAudioService.play();
                    } else if (2 == mActivity.mSiteService.getPlayerConfig().getMode()) {
                        mActivity.playNext();
                    }
                    break;
                // Position update: the time is converted to seconds the same way as in
                // initAudioData (local 42000 gives 42) and drives the label, both progress bars
                // and the pause icon.
                case 267:
                    final int currSec = (int) mActivity.mAudioService.getTime() / (mActivity.isCloudService() ? 1 : 1000);
                    mActivity.getBinding().tvStartTime.setText("" + TimeUtils.convertSec2Min(currSec));
                    mActivity.getBinding().sbControllerProgress.setProgress(currSec);
                    mActivity.getBinding().sbControllerProgress.setSecondaryProgress(currSec);
                    mActivity.getBinding().ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.pause_circle));
                    break;
                // Only switches back to the play icon.
                case 262:
                    mActivity.getBinding().ivPlay.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.play_circle));
                    break;
                // Accepted without any UI change.
                case 261:
                    break;
            }
        }
    }


    /**
     * Forwards only types 260, 261, 262, 265 and 267 to ProgressHandler, and records the last type
     * seen in tempType.
     */
    @Override
    public void onMediaPlayerEvent(MediaEvent event) {
        switch (event.type) {
            case 261: {
                mHandler.sendEmptyMessage(event.type);
                break;
            }
            case 262: {
                mHandler.sendEmptyMessage(event.type);
                break;
            }
            case 265: {
                // 同一结束事件只处理一次
                if (event.type == tempType) {
                    return;
                }
                if (mTaskFinishHelper != null) {
                    // The finish helper is told that playback ended before the handler replays or
                    // advances.
                    mTaskFinishHelper.finishPlay();
                }
                mHandler.sendEmptyMessage(event.type);
                break;
            }
            case 260: {
                mHandler.sendEmptyMessage(event.type);
                break;
            }
            case 267: {
                mHandler.sendEmptyMessage(event.type);
                break;
            }
            default:
                break;
        }
        // Not reached for an ignored repeat of 265, but tempType already holds that value in that
        // case.
        tempType = event.type;
    }

    /**
     * Builds the cloud player parameters from the resource number and token, with SSL set to "1"
     * and a fixed debug host. The cast requires that the connected service is the cloud player.
     */
    @Override
    public void loadPlayer(String resNo, String mp3Token) {
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        builder.setSSL("1");
        builder.setDebugHost("http://play.qiqiuyun.net/");
        builder.setToken(mp3Token);
        ((ICloudPlayerService) mAudioService).loadPlayer(builder);
    }

    /**
     * False until a service is connected; the scale factors elsewhere (1 versus 1000) depend on
     * this result.
     */
    private boolean isCloudService() {
        return mAudioService != null && mAudioService instanceof ICloudPlayerService;
    }


}
