package com.weldemex.zhixiang.core.ui.study.errorbook.detail.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.ErrorBookDetailFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.module.study.errorbook.service.ErrorBookServiceImpl;
import com.weldemex.zhixiang.core.module.study.errorbook.service.IErrorBookService;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程 / 班级错题筛选：从错题本的筛选条件（wrong_book/{poolId}/condition）取课程（班级取课程）列表，
 * 选中后把条件交给页面。
 */
public class CourseFilterDialog extends DialogFragment {

    private final int mPoolId;
    private final TargetType mTargetType;
    private final IErrorBookService mErrorBookService = new ErrorBookServiceImpl();
    private OnEventListener mOnEventListener;
    private final List<ErrorBookDetailFilter.PlansBean> mCourses = new ArrayList<>();

    public CourseFilterDialog(int poolId, TargetType targetType) {
        mPoolId = poolId;
        mTargetType = targetType;
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    /**
     * @param extras the error book page's own extras, kept as the dialog's arguments
     */
    public void show(FragmentManager manager, Bundle extras) {
        if (isAdded()) {
            return;
        }
        setArguments(extras);
        show(manager, "CourseFilterDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error_book_filter)
                .setItems(new String[]{getString(R.string.error_book_filter_all)}, null)
                .create();
        (mTargetType == TargetType.classroom ? mErrorBookService.getClassroomFilter(mPoolId, null, null)
                : mErrorBookService.getCourseFilter(mPoolId, null, null))
                .subscribe(new BaseSubscriber<ErrorBookDetailFilter>() {
                    @Override
                    public void onNext(ErrorBookDetailFilter filter) {
                        mCourses.clear();
                        if (filter.getCourses(mTargetType) != null) {
                            mCourses.addAll(filter.getCourses(mTargetType));
                        }
                        List<String> titles = new ArrayList<>();
                        titles.add(getString(R.string.error_book_filter_all));
                        titles.addAll(filter.getCourseTitles(mTargetType));
                        if (dialog.getListView() != null) {
                            dialog.getListView().setAdapter(new android.widget.ArrayAdapter<>(requireContext(),
                                    android.R.layout.simple_list_item_1, titles));
                        }
                    }
                });
        dialog.setOnShowListener(d -> dialog.getListView().setOnItemClickListener((parent, view, which, id) -> choose(which)));
        return dialog;
    }

    private void choose(int which) {
        HashMap<String, String> params = new HashMap<>();
        if (which > 0) {
            String key = mTargetType == TargetType.classroom ? "classroomCourseSetId" : "courseId";
            params.put(key, mCourses.get(which - 1).getId());
        }
        if (mOnEventListener != null) {
            mOnEventListener.onEvent(params);
        }
        dismissAllowingStateLoss();
    }

    public interface OnEventListener {
        void onEvent(HashMap<String, String> filterParams);
    }
}
