/*
 * Lists teachers as inflated rows with name and avatar under a label, or shows an empty note when
 * there are none. Tapping a row opens that teacher's profile through the router helper, passing
 * the teacher's id. Views are found in onFinishInflate, so showTeacher needs inflation first, and
 * every call rebuilds the list.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.util.FlutterRouterHelper;

/**
 * 授课老师：one row per teacher with avatar and name; tapping a row opens the teacher's profile.
 */
public class TeachersView extends LinearLayout {

    private TextView tvLabel;
    private TextView tvEmpty;
    private LinearLayout llTeachers;

    public TeachersView(Context context) {
        super(context);
    }

    public TeachersView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvLabel = findViewById(R.id.tv_label);
        tvEmpty = findViewById(R.id.tv_empty);
        llTeachers = findViewById(R.id.ll_teachers);
    }

    public void setLabel(String label) {
        tvLabel.setText(label);
    }

    public void showTeacher(Teacher[] teachers) {
        // Removing old rows first keeps repeated calls from duplicating teachers.
        llTeachers.removeAllViews();
        // Null and zero-length arrays are treated alike: both show the empty note and no rows.
        if (teachers == null || teachers.length == 0) {
            tvEmpty.setVisibility(VISIBLE);
            return;
        }
        tvEmpty.setVisibility(GONE);
        for (Teacher teacher : teachers) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_teacher, llTeachers, false);
            ((TextView) item.findViewById(R.id.tv_teacher_name)).setText(teacher.nickname);
            ImageView avatar = item.findViewById(R.id.iv_teacher_avatar);
            // With no avatar object no image is requested. Otherwise only the middle size is
            // loaded.
            if (teacher.avatar != null) {
                // Loads through the app's Glide entry with the shared course image options into
                // this row's avatar view.
                GlideApp.with(getContext()).load(teacher.avatar.middle).apply(Constants.IMAGE_COURSE_OPTION).into(avatar);
            }
            // The lambda captures this loop's teacher, so each row opens its own teacher's
            // profile.
            item.setOnClickListener(v -> FlutterRouterHelper.openStudentProfile(teacher.id));
            llTeachers.addView(item);
        }
    }
}
