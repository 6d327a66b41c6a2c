/*
 * Shows the lesson list of one open course under its cover image, with a share button in a custom
 * toolbar. launch passes the course id, title and cover as intent extras, which initIntentData
 * reads back before initView builds the list and the click handlers. loadData then fetches the
 * lessons and hands them to the adapter, and a tapped lesson is either refused with a short
 * message or opened through LessonLearnTaskHelper in open-course mode.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.databinding.ActivityOpenCourseListBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.study.course.service.CourseServiceImpl;
import com.weldemex.zhixiang.core.module.study.course.service.ICourseService;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.ui.study.adapter.OpenCourseLessonAdapter;
import com.weldemex.zhixiang.core.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.zhixiang.core.util.ShareHelper;
import com.weldemex.zhixiang.core.util.http.SimpleSubscriber;

import java.util.List;

public class OpenCourseListActivity extends BaseActivity<ActivityOpenCourseListBinding, IBasePresenter> {

    private int mCourseId;
    private String mTitle;
    private String mCover;
    private final ICourseService mCourseService = new CourseServiceImpl();
    private OpenCourseLessonAdapter mAdapter;
    private TextView tvShare;

    /**
     * Starts from whatever activity is on top, so callers need no context of their own; the three
     * extra keys must match those read in initIntentData.
     */
    public static void launch(int courseId, String title, String cover) {
        Activity topActivity = ActivityUtils.getTopActivity();
        Intent intent = new Intent(topActivity, OpenCourseListActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("title", title);
        intent.putExtra("cover", cover);
        topActivity.startActivity(intent);
    }

    @Override
    protected int getCustomToolbarViewId() {
        return R.layout.include_toolbar_open_course_list;
    }

    @Override
    protected View getCustomToolbarView() {
        View view = super.getCustomToolbarView();
        // The share button is taken from the custom toolbar here, and initView assumes this
        // already happened when it sets the click listener.
        tvShare = view.findViewById(R.id.iv_share);
        return view;
    }

    @Override
    protected void initIntentData(Intent intent) {
        super.initIntentData(intent);
        mCover = intent.getStringExtra("cover");
        // A missing course id falls back to 0.
        mCourseId = intent.getIntExtra("courseId", 0);
        mTitle = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar(mTitle, true);
        GlideApp.with(this).load(mCover).apply(Constants.IMAGE_COURSE_OPTION).into(getBinding().ivCover);
        mAdapter = new OpenCourseLessonAdapter();
        getBinding().rvContent.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped row is highlighted before the status checks, so a lesson that is then
            // refused still shows as selected.
            mAdapter.setOneItemSelected(position);
            CourseTaskBean courseItem = mAdapter.getItem(position);
            // Unpublished lessons only show a "stay tuned" message.
            if (StringUtils.equals("unpublished", courseItem.status)) {
                ToastUtils.showShort("敬请期待");
                return;
            }
            // A closed live lesson with no replay generated has nothing to play, so the user is
            // told the live session has ended.
            if (StringUtils.equals("closed", courseItem.getProgressStatus())
                    && StringUtils.equals("ungenerated", courseItem.getReplayStatus())) {
                ToastUtils.showShort("直播已结束");
                return;
            }
            // Any other lesson is opened in open-course mode using this course id and the lesson's
            // own id.
            new LessonLearnTaskHelper
                    .Builder(this)
                    .setCourseTaskBean(courseItem)
                    .setCourseMode(LessonLearnTaskHelper.CourseMode.open)
                    .build()
                    .toLearnTask(mCourseId, courseItem.id);
        });
        tvShare.setOnClickListener(view -> {
            ShareHelper
                    .builder()
                    .init(this)
                    .setTitle(mTitle)
                    .setUrl(String.format("%s/open/course/%d", WeldemexApp.app.host, mCourseId))
                    .setImageUrl(mCover)
                    .build()
                    .share();
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The fetched list replaces the adapter's contents in onSuccess; nothing else is done with
        // the result here.
        mCourseService.getCourseLessons(mCourseId).subscribe(new SimpleSubscriber<List<CourseTaskBean>>() {
            @Override
            public void onSuccess(List<CourseTaskBean> openCourseLessons) {
                mAdapter.setList(openCourseLessons);
            }
        });
    }
}
