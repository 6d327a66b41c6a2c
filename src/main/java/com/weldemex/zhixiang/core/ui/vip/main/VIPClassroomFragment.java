/*
 * Fills VIPGoodsFragment's three hooks for classrooms: VIPClassroomAdapter rows, a tap that opens
 * ClassroomActivity by classroom id, and pages fetched from the classroom service by level id.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomBean;
import com.weldemex.zhixiang.core.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.zhixiang.core.module.study.classroom.service.IClassroomService;
import com.weldemex.zhixiang.core.ui.study.classroom.ClassroomActivity;

import rx.Observable;

/**
 * The classrooms a VIP level gives; the total goes to the market's tab title (event 75).
 */
public class VIPClassroomFragment extends VIPGoodsFragment<ClassroomBean> {

    private final IClassroomService mClassroomService = new ClassroomServiceImpl();

    /**
     * The public no-argument constructor lets the framework recreate the fragment; the event code
     * is fixed here rather than in the arguments, so a recreated instance keeps it.
     */
    public VIPClassroomFragment() {
        super(75);
    }

    public static VIPClassroomFragment newInstance(int vipId) {
        return withVIPId(new VIPClassroomFragment(), vipId);
    }

    @Override
    protected BaseQuickAdapter<ClassroomBean, BaseViewHolder> createAdapter() {
        return new VIPClassroomAdapter(getContext());
    }

    @Override
    protected void openGoods(ClassroomBean classroom) {
        ClassroomActivity.launch(getContext(), classroom.id);
    }

    @Override
    protected Observable<DataPageResult<ClassroomBean>> getGoods(int vipId, int offset, int limit) {
        // Uses the same service call and sort key as the classroom preview in VIPMainPresenter.
        return mClassroomService.getClassroomByLevelId(vipId, offset, limit, "-price");
    }
}
