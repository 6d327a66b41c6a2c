/*
 * Lists an exercise's members in pages of 20 with a quick adapter and its load-more module. The
 * exercise id comes from the launch intent, and loadData fetches offset zero. Each load-more
 * request uses the number of rows already shown as its offset. A reply at offset zero replaces the
 * list, later replies append, and load-more ends once the rows reach the server's total.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.member;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.http.DataPageResult;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.zhixiang.core.databinding.ActivityItemBankExerciseMemberBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.zhixiang.core.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseActivity;
import com.weldemex.zhixiang.core.util.FlutterRouterHelper;
import com.weldemex.zhixiang.core.util.http.BaseSubscriber;

/**
 * 题库学员：the members of an item bank exercise, 20 a page; tapping one opens their profile.
 */
public class ItemBankExerciseMemberActivity extends BaseActivity<ActivityItemBankExerciseMemberBinding, IBasePresenter> {

    /**
     * The extra key shared by launch and initIntentData.
     */
    private static final String EXERCISE_ID = "exercise_id";
    private static final int LIMIT = 20;

    private final IItemBankExerciseService mExerciseService = new ItemBankExerciseServiceImpl();
    /**
     * Zero when the intent has no such extra.
     */
    private int mExerciseId;
    private MemberAdapter mAdapter;

    public static void launch(Context context, int exerciseId) {
        Intent intent = new Intent(context, ItemBankExerciseMemberActivity.class);
        intent.putExtra(EXERCISE_ID, exerciseId);
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData(Intent intent) {
        mExerciseId = intent.getIntExtra(EXERCISE_ID, 0);
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.hgoods_members), true);
        mAdapter = new MemberAdapter();
        getBinding().rvMembers.setLayoutManager(new LinearLayoutManager(this));
        getBinding().rvMembers.setAdapter(mAdapter);
        // Both this click and convert read getUser directly, so every member row must carry a
        // user.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                FlutterRouterHelper.openStudentProfile(mAdapter.getItem(position).getUser().id));
        // The offset equals the rows loaded so far: after two full pages it is 40.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMembers(mAdapter.getData().size()));
    }

    @Override
    protected void loadData() {
        loadMembers(0);
    }

    private void loadMembers(int offset) {
        mExerciseService.getItemExerciseMember(mExerciseId, offset, LIMIT, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<ItemBankExerciseMember>>() {
                    @Override
                    public void onNext(DataPageResult<ItemBankExerciseMember> result) {
                        // Offset zero marks a first load, so the list is replaced. Any other
                        // offset appends to it.
                        if (offset == 0) {
                            mAdapter.setList(result.data);
                        } else {
                            mAdapter.addData(result.data);
                        }
                        // Load-more ends when paging is missing or all rows are in hand. With a
                        // total of 45, pages of 20, 20 and 5 reach 45 and end it. After the second
                        // page 40 < 45, so the load completes and waits for the next scroll.
                        if (result.paging == null || mAdapter.getData().size() >= result.paging.getTotal()) {
                            mAdapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            mAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Implementing LoadMoreModule is what gives this adapter the load-more module used above.
     */
    private static class MemberAdapter extends BaseQuickAdapter<ItemBankExerciseMember, BaseViewHolder> implements LoadMoreModule {

        MemberAdapter() {
            super(R.layout.item_member_row);
        }

        @Override
        protected void convert(BaseViewHolder helper, ItemBankExerciseMember member) {
            // Shows the member's user nickname, and below it loads the avatar with the shared
            // avatar image options.
            helper.setText(R.id.tv_member_name, member.getUser().nickname);
            GlideApp.with(getContext()).load(member.getUser().getAvatar())
                    .apply(Constants.IMAGE_AVATAR_OPTION)
                    .into((ImageView) helper.getView(R.id.iv_member_avatar));
        }
    }
}
