/*
 * Shows the user's favorited course sets in a pull-to-refresh list and lets each one be
 * unfavorited or shared. lazyLoadData calls autoRefresh, onRefresh asks the presenter to
 * subscribe, and the loaded list comes back through showComplete into the adapter. Tapping an item
 * opens a menu; confirming a cancel calls the goods service to delete the favorite and then drops
 * that row from the adapter. Because dismissLoadingDialog is overridden, ending any loading dialog
 * also stops the refresh animation.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.courseset;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.databinding.FragmentMineTabBinding;
import com.weldemex.zhixiang.core.module.study.courseSet.service.CourseSetServiceImpl;
import com.weldemex.zhixiang.core.module.study.courseSet.service.ICourseSetService;
import com.weldemex.zhixiang.core.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.zhixiang.core.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.standard.BaseVPFragment;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;
import com.weldemex.zhixiang.core.ui.widget.dialog.MoreDialog;
import com.weldemex.zhixiang.core.ui.widget.recycler.easyrecycler.decoration.SpaceDecoration;
import com.weldemex.zhixiang.core.util.ShareHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

public class MyFavoriteFragment extends BaseVPFragment<FragmentMineTabBinding, MyFavoriteContract.Presenter> implements MyFavoriteContract.View {
    private final ICourseSetService mCourseSetService = new CourseSetServiceImpl();
    private MyFavoriteAdapter myFavoriteAdapter;

    /**
     * The tab position goes into the arguments Bundle under "index" rather than a constructor, so
     * Android restores it when it recreates the fragment.
     */
    public static Fragment newInstance(int index) {
        MyFavoriteFragment ft = new MyFavoriteFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        ft.setArguments(args);
        return ft;
    }

    @Override
    protected MyFavoriteContract.Presenter createPresenter() {
        return new MyFavoritePresenter(this);
    }

    @Override
    protected void initView(View view) {
        initSmartRefreshLayout();
        getBinding().rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Items are spaced 16dp apart, with padding on the side edges but not at the start or
        // around headers and footers.
        SpaceDecoration spaceDecoration = new SpaceDecoration(ConvertUtils.dp2px(16));
        spaceDecoration.setPaddingEdgeSide(true);
        spaceDecoration.setPaddingStart(false);
        spaceDecoration.setPaddingHeaderFooter(false);
        getBinding().rvContent.addItemDecoration(spaceDecoration);
        // The shared tab layout has a divider that this list does not use.
        view.findViewById(R.id.v_breakline).setVisibility(View.GONE);
        myFavoriteAdapter = new MyFavoriteAdapter(getActivity());
        getBinding().rvContent.setAdapter(myFavoriteAdapter);
        // The click hands over the adapter position, which showMoreDialog uses both to read the
        // item and later to remove it.
        myFavoriteAdapter.setOnFavoriteItemClickListener(this::showMoreDialog);
    }

    private void showMoreDialog(int position) {
        // The item is read once here, so the share and cancel callbacks below act on the same
        // Study even if the list changes while the menu is open.
        Study study = myFavoriteAdapter.getItem(position);
        new MoreDialog(mContext).init(mContext.getString(R.string.cancel_favorite_text), new MoreDialog.MoreCallBack() {
            @Override
            public void onMoveClick(View view, final Dialog dialog) {
                dialog.dismiss();
                // Cancelling takes two steps: the menu closes first, and nothing is removed unless
                // the user also confirms this alert.
                ESAlertDialog.newInstance("",
                        mContext.getString(R.string.cancel_favorite_hint),
                        mContext.getString(R.string.course_exit_confirm),
                        mContext.getString(R.string.course_exit_cancel))
                        .setConfirmListener(dialogFragment -> {
                            dialogFragment.dismiss();
                            cancelFavoriteCourseSet(study, position);
                        }).setCancelListener(DialogFragment::dismiss)
                        .show(getFragmentManager(), "ESAlertDialog");
            }

            @Override
            public void onShareClick(View view, Dialog dialog) {
                // The share link is the app host plus "/course_set/" plus the id, for example host
                // + "/course_set/42". The image falls back to an empty string when the cover or
                // its middle size is null. This callback leaves the menu open.
                ShareHelper.builder().init(mContext).setTitle(study.title).setText(study.summary)
                        .setUrl(WeldemexApp.app.host + "/course_set/" + study.id)
                        .setImageUrl(study.cover != null && null != study.cover.middle ? study.cover.middle : "").build().share();
            }

            @Override
            public void onCancelClick(View view, Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void cancelFavoriteCourseSet(Study study, int position) {
        // The delete call uses the item's goodsId, not its id, together with the current API
        // token.
        new GoodsServiceImpl().deleteFavorite(study.goodsId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions, true) {
                    @Override
                    public void onNext(Boolean result) {
                        // The row is removed at the position captured when the menu opened. The
                        // Boolean result is not checked, so any emitted value removes the row.
                        myFavoriteAdapter.removeItem(position);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        MyFavoriteFragment.this.showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        // This calls the fragment's own override, so finishing the delete also
                        // ends any running pull-to-refresh.
                        MyFavoriteFragment.this.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.subscribe();
    }

    @Override
    protected void lazyLoadData() {
        autoRefresh();
    }

    @Override
    public void showComplete(List<Study> courseSets) {
        myFavoriteAdapter.setData(courseSets);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // Finishing the refresh here covers both the presenter's load and the delete request,
        // since both end by dismissing the loading dialog.
        finishRefresh();
    }
}
