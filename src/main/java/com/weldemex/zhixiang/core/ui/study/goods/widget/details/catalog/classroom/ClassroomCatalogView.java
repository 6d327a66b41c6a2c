/*
 * A RelativeLayout that lists a classroom's courses in a vertical RecyclerView and opens the one
 * tapped. The list view is looked up in onFinishInflate, so setData must be called after
 * inflation. setData stores the goods, the target id of its selected spec and the course list,
 * then builds the adapter. A tap picks the course at that position and uses the selected spec's
 * member flag to open either the study screen (with the classroom id) or the course-set screen in
 * "show" mode.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details.catalog.classroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.ui.study.classroom.catalog.ClassCatalogueAdapter;
import com.weldemex.zhixiang.core.ui.study.course.v2.CourseStudyActivity;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;

import java.util.List;

public class ClassroomCatalogView extends RelativeLayout {

    RecyclerView  mRvClass;
    private Goods mGoods;
    private List<CourseProject> mCourseList;
    private ClassCatalogueAdapter mClassAdapter;
    /**
     * Target id of the goods' selected spec, passed to CourseStudyActivity for members; it stays 0
     * until setData runs.
     */
    private int mClassRoomId = 0;
    private Context mContext;

    public ClassroomCatalogView(Context context) {
        this(context, null);
    }

    public ClassroomCatalogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRvClass = findViewById(R.id.lv_catalog);
    }

    /**
     * Each call builds a new adapter and click listener rather than updating the old ones; goods
     * and its selected spec must be non-null or this throws.
     */
    public void setData(Goods goods, List<CourseProject> classroomCourses) {
        this.mGoods = goods;
        this.mClassRoomId = goods.getSelectedSpecs().getTargetId();
        this.mCourseList = classroomCourses;
        initAdapter();
    }

    private void initAdapter() {
        // The member flag is read here for the adapter and again at click time, so both see the
        // spec selected when the click happens only if it has not changed since.
        mClassAdapter = new ClassCatalogueAdapter(mCourseList, mGoods.getSelectedSpecs().isMember());
        mRvClass.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvClass.setAdapter(mClassAdapter);
        mClassAdapter.setOnItemClickListener(new ClassCatalogueAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // position indexes the same list handed to the adapter, so the list must not be
                // changed without a new setData call.
                CourseProject course = mCourseList.get(position);
                if (mGoods.getSelectedSpecs().isMember()) {
                    CourseStudyActivity.launch(getContext(), course.id, mClassRoomId);
                } else {
                    CourseSetActivity.launch(getContext(), course.courseSet.id, course.id, "show");
                }
            }

            @Override
            public void lastLearnTaskClick(int position) {

            }
        });
    }
}
