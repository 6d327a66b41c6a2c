/*
 * Shows a course lesson's slides one page at a time and reports reading progress and task
 * completion. Arguments give an optional list of slide URLs plus course and task data, and
 * `initView` sets up a progress record helper and, for members, a finish helper. `loadData`
 * restores the saved slide number, then either shows the given URLs in a `ViewPager` or asks the
 * presenter for the slides, which come back through `showPTT` or `loadPlayer`. Both display paths
 * update the shared 1-based `mCurrentPPTPosition` on each page change and call `finishPPTTask`
 * when the last page is reached.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.ppt;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.zhixiang.commonlib.utils.EncryptUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.common.TaskEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.DownloadTaskDbModel;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.FragmentPptShowBinding;
import com.weldemex.zhixiang.core.module.study.coursecache.dao.helper.LessonDownloadHelper;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.module.user.dao.helper.UserHelper;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;
import com.weldemex.zhixiang.core.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.BaseTaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.SimpleTaskFinishActionListener;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.zhixiang.core.ui.study.common.helper.TaskRecordHelper;
import com.weldemex.zhixiang.core.ui.study.course.CourseTaskFinishListener;
import com.weldemex.zhixiang.core.util.PathHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PPTPlayFragment extends BaseFragment<FragmentPptShowBinding, PPTLessonPresenter> implements
        PPTLessonContract.View, CourseTaskFinishListener {

    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    /**
     * 1-based number of the slide on screen. It is set from the saved record in `loadData` and on
     * every page change, and read back by the record listener built in `initView`.
     */
    private int mCurrentPPTPosition;
    /**
     * Toggled only by the screen button; the button label follows it.
     */
    private boolean mIsFullScreen;
    /**
     * Fallback ids from the arguments, used when the course or task bean is absent.
     */
    private int mTaskId;
    private int mCourseId;
    private boolean mIsMember;
    /**
     * Created only for members on a non-preview task with a nonzero id, otherwise null, so every
     * use checks for null first.
     */
    private BaseTaskFinishHelper mTaskFinishHelper;
    /**
     * Set from the result of `finish()` in `doFinish` and cleared the first time the finish dialog
     * event is posted, so that event goes out at most once per finish.
     */
    private boolean mShowDialog;

    /**
     * Builds one page per slide URL and, as the pager's change listener, keeps the page label and
     * completion check in step with swipes.
     */
    public class PPTPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private List<String> mImages;

        public PPTPageAdapter(List<String> pptItems) {
            mImages = pptItems;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // `instantiateItem` returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.ppt_lesson_item, container, false);
            PhotoView photoView = view.findViewById(R.id.ppt_lesson_image);
            // The zoom view stays disabled while the progress indicator shows, and is enabled only
            // once a bitmap has arrived.
            photoView.setEnabled(false);
            showImage(mImages.get(position), view, photoView);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        /**
         * Prefers a downloaded copy when the new download scheme is on and the URLs came from the
         * arguments. The local file is found by host, media id and the MD5 of the URL; otherwise
         * the image loads from the URL.
         */
        private void showImage(String imgUrl, final View itemView, final PhotoView photoView) {
            if (LessonDownloadHelper.isSupportNewLessonDownload() && mPPTUrls != null) {
                File pptFile = PathHelper.getPPTFile(mTargetHost, mMediaId, EncryptUtils.md5(imgUrl));
                if (pptFile != null) {
                    GlideApp.with(getContext()).asBitmap().load(pptFile).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            itemView.findViewById(R.id.ppt_lesson_progress).setVisibility(View.GONE);
                            photoView.setEnabled(true);
                            photoView.setImageBitmap(resource);
                        }
                    });
                    // Skips the network load once a local file is found.
                    return;
                }
            }

            GlideApp.with(getContext()).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    itemView.findViewById(R.id.ppt_lesson_progress).setVisibility(View.GONE);
                    photoView.setEnabled(true);
                    photoView.setImageBitmap(resource);
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The pager index is 0-based but the label is 1-based; with 5 slides, index 4 shows
            // "5/5" and also triggers the finish check.
            setPageInfoView(position + 1, mImages.size());
            if (position == mImages.size() - 1) {
                finishPPTTask();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Null means the slides must be fetched through the presenter; non-null also allows local file
     * lookup in `showImage`.
     */
    private ArrayList mPPTUrls;
    private String mTaskTitle;
    private TaskRecordHelper mTaskRecordHelper;
    /**
     * Host part of the app's base URL, used as part of the local slide path.
     */
    protected String mTargetHost;
    private int mUserId;
    /**
     * Stays 0 when no download record exists for this user and task.
     */
    private int mMediaId;

    @Override
    protected void initArgumentsData() {
        mPPTUrls = getStringArrayList("ppt_urls");
        mTaskTitle = getString("task_title");
        mCourseProject = (CourseProject) getSerializable("course_project");
        mCourseTask = (CourseTaskBean) getSerializable("course_task");
        mCourseId = getInt("course_id", 0);
        mTaskId = getInt("task_id", 0);
        mIsMember = getBoolean("is_member", false);
    }

    @Override
    protected PPTLessonPresenter createPresenter() {
        return new PPTLessonPresenter();
    }

    @Override
    protected void initView(View view) {
        Uri uri = Uri.parse(WeldemexApp.app.host);
        if (uri != null) {
            mTargetHost = uri.getHost();
        }
        mUserId = UserHelper.getUserId();
        // The download record is looked up with the argument task id, not with the task bean's id.
        DownloadTaskDbModel m3U8ModelForFinish = LessonDownloadHelper.queryM3U8ModelForFinish(mUserId, mTaskId);
        mMediaId = m3U8ModelForFinish != null ? m3U8ModelForFinish.mediaId : 0;

        getBinding().pptPagePrev.setOnClickListener(this::onPPTPagePrev);
        getBinding().pptPageNext.setOnClickListener(this::onPPTPageNext);

        // Each id falls back to the argument value when its bean is missing. The listener reports
        // the current slide, so saved progress is the slide last shown.
        mTaskRecordHelper = new TaskRecordHelper.Builder()
                .setContext(getContext())
                .setUserId(ApiTokenUtils.getUserInfo() == null ? 0 : ApiTokenUtils.getUserInfo().id)
                .setCourseId(mCourseProject == null ? mCourseId : mCourseProject.id)
                .setTaskId(mCourseTask == null ? mTaskId : mCourseTask.id)
                .setTaskRecordListener(() -> mCurrentPPTPosition)
                .build();
        mTaskRecordHelper.onInvoke(this);
        // Finish tracking applies only to members on a real, non-preview task.
        if (mCourseTask != null && mCourseTask.id != 0 && mIsMember && !mCourseTask.isPreview()) {
            initTaskFinishHelper();
        }

        if (mCourseTask != null) {
            UserHelper.upStudyHistory(mCourseTask.id);
        }

        // Sets the initial button label from the full-screen flag.
        setFullScreenView();
    }

    private void initTaskFinishHelper() {
        // Needs a non-null `mCourseProject`, since its id and finish setting are read here.
        mTaskFinishHelper = new TaskFinishHelper.Builder()
                .setCourseId(mCourseProject.id)
                .setCourseTask(mCourseTask)
                .setEnableFinish(mCourseProject.enableFinish)
                .setType("ppt")
                .setActionListener(new SimpleTaskFinishActionListener() {
                    @Override
                    public void onShowFinishDialog(TaskEvent taskEvent) {
                        // The task event is posted on every call; the taskEvent post happens only
                        // when `doFinish` armed `mShowDialog`.
                        EventBus.getDefault().post(new MessageEvent<>(mCourseTask, 4));
                        if (mShowDialog) {
                            mShowDialog = false;
                            EventBus.getDefault().post(new MessageEvent<>(taskEvent, 66));
                        }
                    }

                    @Override
                    public void onFinish(TaskEvent taskEvent) {
                        super.onFinish(taskEvent);
                        // After the base handling, completion goes through the same event posting
                        // as a dialog request.
                        onShowFinishDialog(taskEvent);
                    }
                })
                .build().get();
        mTaskFinishHelper.onInvoke(this);
    }

    private void finishPPTTask() {
        // Completion is reported only for members on an unfinished task of type "ppt" whose
        // activity finish type is "end". That requires `mCourseTask.activity` to be present.
        if (mIsMember && mCourseTask != null && !mCourseTask.isFinished() && StringUtils.equals("ppt", mCourseTask.type) && StringUtils.equals("end", mCourseTask.activity.finishType)) {
            if (mTaskFinishHelper != null) {
                mTaskFinishHelper.stickyFinish();
            }
        }
    }

    @Override
    public void doFinish() {
        if (mTaskFinishHelper != null) {
            // The result of `finish()` decides whether the next finish callback also posts the
            // dialog event.
            mShowDialog = mTaskFinishHelper.finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the screen button label in line with orientation after a rotation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getBinding().pptPageScreen.setText(R.string.font_shrink_screen);
        } else {
            getBinding().pptPageScreen.setText(R.string.font_full_screen);
        }
    }

    @Override
    public void loadData() {
        mTaskRecordHelper.get().subscribe(new BaseSubscriber<Integer>(mSubscriptions) {
            @Override
            public void onNext(Integer position) {
                // A saved position of 0 means no record, so the view starts on slide 1.
                mCurrentPPTPosition = position == 0 ? 1 : position;
                // Argument URLs are shown directly; otherwise the presenter fetches the slides,
                // through the cloud resource call when supported or as a plain URL list.
                if (mPPTUrls != null) {
                    showPTT(mPPTUrls);
                } else {
                    if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                        // The last argument is 1 only for a non-member on a free task, and 0 in
                        // every other case.
                        mPresenter.getTaskResource(mCourseProject.id, mCourseTask.id, mIsMember || mCourseTask.isFree != 1 ? 0 : 1);
                    } else {
                        mPresenter.getPPTList(mCourseProject.id, mCourseTask.id);
                    }
                }
            }
        });
    }

    @Override
    public void setToolsVisible(boolean visible) {
        getBinding().pptLessonTools.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPTT(List<String> pptUrls) {
        if (pptUrls == null || pptUrls.isEmpty()) {
            ToastUtils.showShort("课时暂无PPT!");
            return;
        }

        PPTPageAdapter adapter = new PPTPageAdapter(pptUrls);
        getBinding().pptPageStart.setText(String.format("%d/%d", mCurrentPPTPosition, pptUrls.size()));
        getBinding().pptViewpager.setAdapter(adapter);
        getBinding().pptViewpager.addOnPageChangeListener(adapter);
        // Converts the 1-based saved position to a pager index; a saved 3 opens index 2.
        getBinding().pptViewpager.setCurrentItem(mCurrentPPTPosition - 1);
        // The pager reports no selection for the item it already shows, so the first item is
        // passed to the listener here.
        if (getBinding().pptViewpager.getCurrentItem() == 0) {
            adapter.onPageSelected(0);
        }
        // Attached once slides exist, so the button does nothing before content is shown.
        getBinding().pptPageScreen.setOnClickListener(view -> {
            toggleFullScreenView();
        });
    }

    private void toggleFullScreenView() {
        mIsFullScreen = !mIsFullScreen;
        setFullScreenView();
        // The event is posted after the label is updated.
        EventBus.getDefault().post(new MessageEvent<>(5));
    }

    private void setFullScreenView() {
        getBinding().pptPageScreen.setText(mIsFullScreen ? R.string.font_shrink_screen : R.string.font_full_screen);
    }

    @Override
    public void loadPlayer(String resNo, String token) {
        initCloudView();
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        builder.setToken(token);
        builder.setSSL("1");
        builder.setDebugHost("http://play.qiqiuyun.net/");
        // The player takes the same 1-based slide number restored in `loadData`.
        builder.setInitPos(mCurrentPPTPosition);
        builder.addPlayerEventListener(new PlayerEventListener() {
            @Override
            public void onPrepared(String metas) {

            }

            @Override
            public void onPageChanged(int currentPage, int numPages) {
                setPageInfoView(currentPage, numPages);
                // The player's page numbers are compared directly with the page count, so the last
                // page is `currentPage == numPages`.
                if (currentPage == numPages) {
                    finishPPTTask();
                }
            }
        });
        // Releases any previously loaded resource before loading the new one.
        getBinding().resourcePlayer.release();
        getBinding().resourcePlayer.load(builder.build());
    }

    private void initCloudView() {
        getBinding().pptViewpager.setVisibility(View.GONE);
        getBinding().resourcePlayer.setVisibility(View.VISIBLE);
        getBinding().pptPagePrev.setVisibility(View.VISIBLE);
        getBinding().pptPageNext.setVisibility(View.VISIBLE);
        getBinding().pptPageScreen.setOnClickListener(view -> {
            toggleFullScreenView();
        });
    }

    private void setPageInfoView(int currentPage, int numPages) {
        // Every page-change path goes through here, so the progress record always sees the latest
        // slide.
        mCurrentPPTPosition = currentPage;
        getBinding().pptPageStart.setText(mCurrentPPTPosition + "/" + numPages);
    }

    public void onPPTPagePrev(View view) {
        // The previous and next buttons drive only the resource player, not the image pager.
        if (getBinding().resourcePlayer != null) {
            getBinding().resourcePlayer.prevPage();
        }
    }

    public void onPPTPageNext(View view) {
        if (getBinding().resourcePlayer != null) {
            getBinding().resourcePlayer.nextPage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the `onInvoke` registration made in `initTaskFinishHelper`.
        if (mTaskFinishHelper != null) {
            mTaskFinishHelper.onUnInvoke();
        }
    }
}
