/*
 * Lists the user's item bank exercises inside the study page's tabs. The base list fragment gets
 * its adapter from createAdapter and its data from getListData, which calls
 * findMyStudyItemBankExercises. initView adds child click handling on top of the base setup: the
 * gift icon opens a notice dialog, and the row root opens the exercise study screen.
 */
package com.weldemex.zhixiang.core.ui.study;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.ui.study.adapter.StudyItemBankExercisesListAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;

import java.util.Objects;

/**
 * 题库练习用户列表
 */
public class StudyItemBankExercisesListFragment extends BaseStudyTypeListFragment<StudyItemBankExercisesListAdapter> {

    @Override
    protected StudyItemBankExercisesListAdapter createAdapter() {
        return new StudyItemBankExercisesListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        findMyStudyItemBankExercises();
    }

    /**
     * The tab position is stored under the "index" argument key, the same way as the sibling list
     * fragments.
     */
    public static StudyItemBankExercisesListFragment newInstance(int index) {
        StudyItemBankExercisesListFragment fragment = new StudyItemBankExercisesListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // Click wiring runs after super.initView and only when mAdapter is set, so a missing
        // adapter skips it without failing.
        if (null != mAdapter) {
            // BaseQuickAdapter only sends child clicks for ids added here, so both the gift icon
            // and the row root have to be listed.
            mAdapter.addChildClickViewIds(R.id.iv_item_bank_gift_info, R.id.root);
            mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if (view.getId() == R.id.iv_item_bank_gift_info) {
                        // The dialog has no title and one confirm button that just dismisses it.
                        // Its message is the item's bind title followed by the fixed suffix.
                        ESAlertDialog.newInstance("", mAdapter.getItem(position).getBindTitle() + "赠送的题库", "确定", "")
                                .setShowTitle(false)
                                .setMessageColor(R.color.bg_37393D)
                                .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                                    @Override
                                    public void onClick(DialogFragment dialog) {
                                        dialog.dismiss();
                                    }
                                }).show(getActivity().getSupportFragmentManager());
                    } else {
                        if (view.getId() == R.id.root) {
                            // requireNonNull throws a NullPointerException if the adapter has no
                            // item at this position, instead of launching with a missing exercise
                            // id.
                            ItemBankExerciseStudyActivity.launch(mContext, Objects.requireNonNull(mAdapter.getItem(position)).getExerciseId());
                        }
                    }
                }
            });
        }
    }

}
