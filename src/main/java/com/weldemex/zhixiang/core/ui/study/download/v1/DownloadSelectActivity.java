/*
 * Lets the user pick lessons of a course to download and choose a video definition, then tracks
 * each lesson's download state. The course id and project arrive in the launch intent. The
 * presenter loads the course's lessons and hands them back through setListViewEvents, where
 * composeLessonItems splits them into chapter groups and child lessons for an expandable list.
 * Clicks toggle each lesson's isSelected flag, and the download button sends selected lessons to
 * the presenter with the chosen definition. Status changes reach the adapter from a broadcast
 * receiver and from EventBus events, and both skip the update until the adapter exists.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.download.M3U8DbModel;
import com.weldemex.zhixiang.core.bean.study.task.LessonItemBean;
import com.weldemex.zhixiang.core.databinding.ActivityDownloadSelectBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.download.receiver.DownloadStatusReceiver;
import com.weldemex.zhixiang.core.ui.study.download.v1.adapter.DownloadSelectAdapter;
import com.weldemex.zhixiang.core.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.zhixiang.core.ui.widget.dialog.PopupDialog;
import com.weldemex.zhixiang.core.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadSelectActivity extends BaseActivity<ActivityDownloadSelectBinding, DownloadSelectContract.Presenter> implements DownloadSelectContract.View {
    /**
     * 50 MB in bytes; onDownloadClick converts it to MB for its check, giving 50 * 1024 * 1024 /
     * 1048576.0 = 50.0.
     */
    public static final long LIMIT_SIZE = 50 * 1024 * 1024;
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_PROJECT = "course_project";
    public static final String CHAPTER_TOP = "前言";
    int mCourseId;
    CourseProject mCourseProject;
    /**
     * Definition code passed to the presenter with each download: 3, 2 or 1 from the popup menu's
     * items, and the default 2 matches the menu_video_hd choice.
     */
    int mCurVideoDefinition = 2;
    PopupMenu mPopupMenu;
    DownloadSelectAdapter mAdapter;
    /**
     * Flat lesson list from the presenter, which the download button iterates. Select-all iterates
     * mChildItems instead, which hold these same lesson objects, so flags set there show up here.
     */
    List<LessonItemBean> mLessonList;
    /**
     * Group headers and child lists are matched by index; composeLessonItems drops headers that
     * end up with no child list.
     */
    List<LessonItemBean> mGroupItems = new ArrayList<>();
    List<List<LessonItemBean>> mChildItems = new ArrayList<>();
    /**
     * Created on the first resume and kept registered until onDestroy, so status broadcasts are
     * still handled while the activity is paused.
     */
    DownloadStatusReceiver mDownloadStatusReceiver;

    private IAppService mAppService = new AppServiceImpl();

    /**
     * The project travels as a Serializable extra and is read back with
     * IntentUtilsEx.getSerializableExtra.
     */
    public static void launch(Context context, int courseId, CourseProject courseProject) {
        Intent intent = new Intent(context, DownloadSelectActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(COURSE_PROJECT, courseProject);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        // A missing id falls back to 0.
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mCourseProject = (CourseProject) IntentUtilsEx.getSerializableExtra(intent, COURSE_PROJECT);
    }

    @Override
    protected DownloadSelectContract.Presenter createPresenter() {
        // Needs mCourseProject to be read from the intent already.
        return new DownloadSelectPresenter(this, mCourseProject);
    }

    @Override
    protected void initView() {
        initToolBar(R.string.download_lesson);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops each return to the foreground from registering a second receiver.
        if (mDownloadStatusReceiver == null) {
            mDownloadStatusReceiver = new DownloadStatusReceiver((intent) -> {
                int lessonId = intent.getIntExtra("lessonId", 0);
                // 0 is the default for a missing extra, so such broadcasts are dropped.
                if (lessonId == 0) {
                    return;
                }
                // The broadcast only supplies the lesson id; the state shown comes from the stored
                // record for the current user and app domain.
                M3U8DbModel m3u8DbModel = M3U8Util.queryM3U8Model(mContext, ApiTokenUtils.getUserInfo().id, lessonId, WeldemexApp.app.domain, M3U8Util.ALL);
                if (null != mAdapter) {
                    updateListViewItemStatus(lessonId, m3u8DbModel);
                }
            });
            registerReceiver(mDownloadStatusReceiver, new IntentFilter("android.intent.action.DOWNLOAD_STATUS"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadStatusReceiver != null) {
            // Paired with the single registration in onResume rather than with onPause.
            unregisterReceiver(mDownloadStatusReceiver);
        }
    }

    private void init() {
        // Anchored to the definition label, which both opens the menu and shows the chosen item's
        // title.
        mPopupMenu = new PopupMenu(this, (getBinding()).tvVideoDefinitionOption);
        mPopupMenu.getMenuInflater().inflate(R.menu.video_definition_option_menu, mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            // Maps menu items to definition codes; an unmatched item leaves the code unchanged but
            // still copies its title to the label.
            if (itemId == R.id.menu_video_shd) {
                mCurVideoDefinition = 3;
            } else if (itemId == R.id.menu_video_hd) {
                mCurVideoDefinition = 2;
            } else if (itemId == R.id.menu_video_sd) {
                mCurVideoDefinition = 1;
            }
            (getBinding()).tvVideoDefinitionOption.setText(item.getTitle().toString());
            return true;
        });
        (getBinding()).tvVideoDefinitionOption.setOnClickListener(v -> onVideoDefinitionOption(v));
        (getBinding()).tvSelectAll.setOnClickListener(v -> onSelectAllClick(v));
        (getBinding()).tvDownload.setOnClickListener(v -> onDownloadClick(v));
    }

    @Override
    protected void loadData() {
        // The presenter delivers the lessons back through setListViewEvents.
        mPresenter.onLoadCourseTask(mCourseId);
    }

    public void onDownloadClick(View v) {
        // available space in MB
        double spaceSize = ConvertUtils.byte2MemorySize(SDCardUtils.getExternalAvailableSize(), 1048576);
        // Below 50 MB a toast is shown and the method carries on to the network check.
        if (spaceSize < LIMIT_SIZE / 1048576.0) {
            ToastUtils.showShort(R.string.download_memory_size);
        }

        // Off Wi-Fi with mobile-data video disabled, the user must answer a dialog. Downloads then
        // happen inside its callback, and the return skips the direct loop below.
        if (!AppUtil.isWiFiConnect(this) && !mAppService.isWatchVideoByGPRSEnabled()) {
            PopupDialog popupDialog = PopupDialog.createMuilt(this, getString(R.string.notification),
                    getString(R.string.play_with_4g_info), type -> {
                        // Only callback type 2 starts downloads; each started lesson is
                        // deselected, so pressing download again does not queue it a second time.
                        if (type == 2 && mLessonList != null) {
                            for (LessonItemBean lessonItemBean : mLessonList) {
                                if (lessonItemBean.isSelected) {
                                    (mPresenter).download(lessonItemBean, mCurVideoDefinition);
                                    lessonItemBean.isSelected = false;
                                }
                            }
                        }
                    });
            popupDialog.setOkText(getString(R.string.yes));
            popupDialog.setCancelText(getString(R.string.no));
            popupDialog.setCanceledOnTouchOutside(false);
            popupDialog.show();
            return;
        }

        if (mLessonList == null) {
            return;
        }
        for (LessonItemBean lessonItemBean : mLessonList) {
            // Locked lessons are skipped even if they are flagged as selected.
            if (lessonItemBean.lock) {
                continue;
            }
            if (lessonItemBean.isSelected) {
                lessonItemBean.isSelected = false;
                (mPresenter).download(lessonItemBean, mCurVideoDefinition);
            }
        }
    }

    public void onVideoDefinitionOption(View v) {
        mPopupMenu.show();
    }

    public void onSelectAllClick(View v) {
        // The label's current text holds the select-all state; comparing it with the two string
        // resources decides whether to select or clear.
        if((getBinding()).tvSelectAll.getVisibility() == View.VISIBLE && (getBinding()).tvSelectAll.getText().equals(getString(R.string.select_all))){
            (getBinding()).tvSelectAll.setText(getString(R.string.select_all_cancel));
            for (List<LessonItemBean> childItem : mChildItems) {
                for (LessonItemBean lessonItemBean : childItem) {
                    if (lessonItemBean.lock) {
                        continue;
                    }
                    // Only lessons without an M3U8 record get selected; lessons that already have
                    // one keep their flag.
                    if(lessonItemBean.m3u8Model == null){
                        lessonItemBean.isSelected = true;
                    }
                }
            }
        }else if((getBinding()).tvSelectAll.getVisibility() == View.VISIBLE && (getBinding()).tvSelectAll.getText().equals(getString(R.string.select_all_cancel))){

            (getBinding()).tvSelectAll.setText(getString(R.string.select_all));
            for (List<LessonItemBean> childItem : mChildItems) {
                for (LessonItemBean lessonItemBean : childItem) {
                    // Clearing ignores the lock flag but still leaves lessons with an M3U8 record
                    // untouched.
                    if(lessonItemBean.m3u8Model == null){
                        lessonItemBean.isSelected = false;
                    }
                }
            }
        }

        // The adapter is null until the lesson list arrives.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListViewEvents(List<LessonItemBean> lessonList) {
        // Stored even when null; with no list, neither download loop sends anything.
        mLessonList = lessonList;
        if (lessonList == null) {
            return;
        }

        composeLessonItems(lessonList);
        int groupItemSize = mGroupItems.size();
        int childItemSize = mChildItems.size();
        // lessons before the first chapter get a leading group
        if (groupItemSize < childItemSize) {
            LessonItemBean lessonItemBean = new LessonItemBean();
            lessonItemBean.title = CHAPTER_TOP;
            // Put at index 0 so the extra first child list gets this header.
            mGroupItems.add(0, lessonItemBean);
        }

        mAdapter = new DownloadSelectAdapter(this, mGroupItems, mChildItems);
        (getBinding()).elDownload.setAdapter(mAdapter);
        // Every group starts expanded.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            (getBinding()).elDownload.expandGroup(i);
        }

        (getBinding()).elDownload.setOnChildClickListener((ExpandableListView.OnChildClickListener) (parent, v, groupPosition, childPosition, id) -> {
            LessonItemBean bean = mAdapter.getChild(groupPosition, childPosition);
            // Returning true consumes the click, so a locked lesson's selection is not toggled
            // here.
            if (bean.lock) {
                ToastUtils.showShort(R.string.lesson_task_lock);
                return true;
            }
            bean.isSelected = !bean.isSelected;
            mAdapter.notifyDataSetChanged();

            // Returning false lets the list run its default child-click handling after the toggle.
            return false;
        });

        (getBinding()).elDownload.setOnGroupClickListener((ExpandableListView.OnGroupClickListener) (parent, v, groupPosition, id) -> {
            // Only rows whose tag is the adapter's GroupPanel get an indicator update.
            if (v.getTag() instanceof DownloadSelectAdapter.GroupPanel) {
                DownloadSelectAdapter.GroupPanel groupPanel = (DownloadSelectAdapter.GroupPanel) v.getTag();
                // The expanded state is read before the list's default handling toggles it, since
                // false is returned below.
                if (parent.isGroupExpanded(groupPosition)) {
                    groupPanel.ivIndicator.setText(getString(R.string.font_less));
                } else {
                    groupPanel.ivIndicator.setText(getString(R.string.font_more));
                }
            }
            return false;
        });
    }

    @Override
    public void updateListViewItemStatus(int lessonId, M3U8DbModel m3u8DbModel) {
        // mAdapter must exist here; the receiver and onDownloadStatus both check it before
        // calling.
        mAdapter.updateDownloadStatus(lessonId, m3u8DbModel);
    }

    // Splits the flat lesson list into chapter groups and their child lessons
    private void composeLessonItems(List<LessonItemBean> lessonList) {
        // Collects the lessons of the current group; a new list starts after each lesson that is
        // followed by a chapter row.
        List<LessonItemBean> lessonItemBeans = new ArrayList<>();
        int itemSize = lessonList.size();

        int unitBaseSize = 0;
        int chapterBaseSize = 0;

        for (int i = 0; i < itemSize; i++) {
            LessonItemBean lessonItemBean = lessonList.get(i);
            String itemType = lessonItemBean.itemType;
            String type = lessonItemBean.type;
            // A row counts as a chapter only when both itemType and type are "chapter"; either
            // field being null throws here.
            if (itemType.equals("chapter") && type.equals("chapter")) {

                // Chapters are numbered from 1 in list order, so the third chapter titled X
                // becomes "第3章 X"; the title is rewritten on the bean itself.
                lessonItemBean.title = String.format("第%s章 %s", ++chapterBaseSize, lessonItemBean.title);

                if (mGroupItems.size() != 0) {
                    // The previous chapter received no lessons, so its header is replaced to keep
                    // groups and child lists aligned by index.
                    if (mChildItems.size() < mGroupItems.size()) {
                        mGroupItems.remove(mGroupItems.size() - 1);
                    }
                }

                mGroupItems.add(lessonItemBean);
            } else {
                if (type.equals("unit")) {
                    // Unit numbering runs across the whole course and is never reset per chapter,
                    // so a chapter that follows three units starts at "第4节".
                    lessonItemBean.title = String.format("第%s节 %s", ++unitBaseSize, lessonItemBean.title);
                }

                // Lessons that come before any chapter get an untitled placeholder group.
                if (mGroupItems.size() == 0) {
                    LessonItemBean tempNode = new LessonItemBean();
                    tempNode.title = "";
                    mGroupItems.add(tempNode);
                }

                lessonItemBeans.add(lessonItemBean);
                // The last row closes the current child list, and the break ends the loop.
                if (i == itemSize - 1) {
                    mChildItems.add(lessonItemBeans);
                    break;
                }

                // Peeks at the next row: if it is a chapter, the current child list is closed and
                // a fresh one started.
                LessonItemBean lastLessonItemBean = lessonList.get(i + 1);
                if (lastLessonItemBean.itemType.equals("chapter")
                        && lastLessonItemBean.type.equals("chapter")) {
                    mChildItems.add(lessonItemBeans);
                    lessonItemBeans = new ArrayList<>();
                }
            }
        }

        // A trailing chapter with no lessons is dropped.
        if (mGroupItems.size() != 0) {
            if (mChildItems.size() < mGroupItems.size()) {
                mGroupItems.remove(mGroupItems.size() - 1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatus(MessageEvent<Integer> messageEvent) {
        // Types 10 and 11 carry the lesson id as the message body; any other type is ignored.
        int messageType = messageEvent.getType();
        // An event can arrive before the lesson list has loaded and built the adapter.
        if (null == mAdapter) {
            return;
        }
        // A fresh model carrying only the finish flag goes to the adapter, whereas the receiver
        // path passes the stored record.
        M3U8DbModel m3u8DbModel = new M3U8DbModel();

        switch (messageType) {
            case 10:
                // Type 10 sets finish to 0 and type 11 sets it to 1.
                m3u8DbModel.finish = 0;
                updateListViewItemStatus(messageEvent.getMessageBody(), m3u8DbModel);
                break;
            case 11:
                m3u8DbModel.finish = 1;
                updateListViewItemStatus(messageEvent.getMessageBody(), m3u8DbModel);
                break;
            default:
                break;
        }
    }
}
