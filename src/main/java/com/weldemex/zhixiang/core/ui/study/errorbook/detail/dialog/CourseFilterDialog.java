/*
 * onCreateDialog builds the layout in code, a 48dp tab bar over a list, and queries the classroom
 * or the course filter endpoint according to mTargetType. Once the filter arrives, the first tab
 * is selected and its choices fill the list; picking a tab refills it. Picking an entry updates
 * mParams and the tab's label, hands a copy of mParams to the listener and dismisses. mParams and
 * mMenus live on the instance, so conditions from earlier choices carry into later ones while the
 * same dialog is reused.
 */
package com.weldemex.zhixiang.core.ui.study.errorbook.detail.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.errorbook.ErrorBookDetailFilter;
import com.weldemex.zhixiang.core.bean.study.errorbook.FilterMenu;
import com.weldemex.zhixiang.core.bean.study.errorbook.TargetType;
import com.weldemex.zhixiang.core.module.study.errorbook.service.ErrorBookServiceImpl;
import com.weldemex.zhixiang.core.module.study.errorbook.service.IErrorBookService;
import com.weldemex.zhixiang.core.ui.study.errorbook.detail.view.ErrorBookCourseFilterTabView;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程 / 班级错题筛选：从错题本的筛选条件（wrong_book/{poolId}/condition）取课程（班级取课程）和来源列表，
 * 上方的选项卡（ErrorBookCourseFilterTabView）切换列表，选中一项后把累计的条件交给页面。
 */
public class CourseFilterDialog extends DialogFragment {

    private final int mPoolId;
    /**
     * TargetType.classroom picks the classroom endpoint and the classroom parameter keys; any
     * other value, null included, picks the course ones.
     */
    private final TargetType mTargetType;
    private final IErrorBookService mErrorBookService = new ErrorBookServiceImpl();
    private OnEventListener mOnEventListener;
    /**
     * Accumulated conditions keyed by request parameter name; an entry is removed when its tab is
     * set back to all.
     */
    private final HashMap<String, String> mParams = new HashMap<>();
    private final List<FilterMenu> mMenus = new ArrayList<>();
    /**
     * Null until the filter request succeeds; showChoices shows nothing before then.
     */
    private ErrorBookDetailFilter mFilter;
    private ErrorBookCourseFilterTabView mTabView;
    private ListView mListView;

    public CourseFilterDialog(int poolId, TargetType targetType) {
        mPoolId = poolId;
        mTargetType = targetType;
        // Tab order is course then source, so index 0, selected after loading, is the course tab.
        mMenus.add(new FilterMenu(FilterMenu.Type.course));
        mMenus.add(new FilterMenu(FilterMenu.Type.source));
    }

    /**
     * For the system, which re-creates a dialog that was open when its page was restored.
     */
    public CourseFilterDialog() {
        // Pool id 0 and no target type; with no listener set, onCreateDialog closes such an
        // instance at once.
        this(0, null);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    /**
     * @param extras the error book page's own extras, kept as the dialog's arguments
     */
    public void show(FragmentManager manager, Bundle extras) {
        // Showing an already added fragment again would throw, so a second call is ignored.
        if (isAdded()) {
            return;
        }
        setArguments(extras);
        show(manager, "CourseFilterDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mOnEventListener == null) {
            // Re-created by the system without the page's listener: it closes, and the page's filter opens a new one.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        mTabView = new ErrorBookCourseFilterTabView(requireContext());
        content.addView(mTabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(48)));
        mListView = new ListView(requireContext());
        content.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTabView.setData(mMenus);
        mTabView.setOnClickItemListener((index, menu) -> showChoices(menu));
        mListView.setOnItemClickListener((parent, view, which, id) -> choose(which));

        (mTargetType == TargetType.classroom ? mErrorBookService.getClassroomFilter(mPoolId, null, null)
                : mErrorBookService.getCourseFilter(mPoolId, null, null))
                .subscribe(new BaseSubscriber<ErrorBookDetailFilter>() {
                    @Override
                    public void onNext(ErrorBookDetailFilter filter) {
                        mFilter = filter;
                        mTabView.selectItemView(0);
                        showChoices(mTabView.getSelectedItemData());
                    }
                });
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error_book_filter)
                .setView(content)
                .create();
    }

    private void showChoices(FilterMenu menu) {
        if (mFilter == null) {
            return;
        }
        List<String> titles = new ArrayList<>();
        // Position 0 is always all, so a list position n maps to entry n - 1 of the filter's
        // lists, which must be in the same order as their titles.
        titles.add(getString(R.string.error_book_filter_all));
        titles.addAll(menu.getType() == FilterMenu.Type.course ? mFilter.getCourseTitles(mTargetType) : mFilter.getSourceTitles(mTargetType));
        mListView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    private void choose(int which) {
        FilterMenu menu = mTabView.getSelectedItemData();
        boolean classroom = mTargetType == TargetType.classroom;
        String key;
        String value = null;
        String des = null;
        if (menu.getType() == FilterMenu.Type.course) {
            key = classroom ? "classroomCourseSetId" : "courseId";
            // For example, with a course target, picking position 3 sets courseId to the id of
            // getCourses' third entry (index 2).
            if (which > 0) {
                ErrorBookDetailFilter.PlansBean course = mFilter.getCourses(mTargetType).get(which - 1);
                value = course.getId();
                des = course.getTitle();
            }
        } else {
            key = classroom ? "classroomMediaType" : "courseMediaType";
            if (which > 0) {
                ErrorBookDetailFilter.SourceType source = mFilter.getSources(mTargetType).get(which - 1);
                // The source condition is the enum constant's name.
                value = source.name();
                des = source.getTitle();
            }
        }
        // Position 0 removes the key and resets the tab label instead of storing a value.
        if (value == null) {
            mParams.remove(key);
            menu.reset();
        } else {
            mParams.put(key, value);
            menu.setDes(des);
        }
        mTabView.updateItemViewData(menu);
        if (mOnEventListener != null) {
            // A copy is passed, so later changes to mParams do not reach what the listener holds.
            mOnEventListener.onEvent(new HashMap<>(mParams));
        }
        // Every choice closes the dialog, whether or not a listener is set.
        dismissAllowingStateLoss();
    }

    public interface OnEventListener {
        void onEvent(HashMap<String, String> filterParams);
    }
}
