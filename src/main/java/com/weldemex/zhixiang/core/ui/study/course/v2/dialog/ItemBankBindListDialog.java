/*
 * Shows a bottom sheet, three quarters of the screen high, that lists the item banks bound to an
 * order; tapping one opens its exercise screen. newInstance stores the list in the arguments as a
 * Serializable. initView reads the list back, hands it to a quick adapter and adds 12dp of spacing
 * above each row.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.IntentUtilsEx;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.databinding.FragmentItemBankBindListDialogBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.study.adapter.ItemBankBindInOrderAdapter;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;

import java.io.Serializable;
import java.util.List;

public class ItemBankBindListDialog extends BaseDialogFragment<FragmentItemBankBindListDialogBinding, IBasePresenter> {

    private ItemBankBindInOrderAdapter mAdapter;
    private List<ItemBankBindInfo> mList;

    public static ItemBankBindListDialog newInstance(List<ItemBankBindInfo> list) {
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the runtime list type is Serializable, as
        // ArrayList is.
        args.putSerializable("list", (Serializable) list);
        ItemBankBindListDialog dialog = new ItemBankBindListDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void setDialogStyle() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.BOTTOM;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // The multiplication runs before the integer division, so a 2400 px screen gives 3
                // * 2400 / 4 = 1800 px.
                wlp.height = 3 * ScreenUtils.getScreenHeight() / 4;
                window.setAttributes(wlp);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().setCanceledOnTouchOutside(true);
                getDialog().setCancelable(true);
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Unchecked cast: the value is whatever newInstance stored under "list".
        mList = (List<ItemBankBindInfo>) IntentUtilsEx.getSerializableExtra(getArguments(), "list");
        mAdapter = new ItemBankBindInOrderAdapter();
        getBinding().rvItemBankList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getBinding().rvItemBankList.setAdapter(mAdapter);
        int space = ConvertUtils.dp2px(12);
        getBinding().rvItemBankList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the first, gets 12dp above it, so the list also starts 12dp
                // below its top edge.
                outRect.top = space;

            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ItemBankBindInfo itemBankBindInfo = mAdapter.getItem(position);
                // Launches on the top activity rather than the dialog's host and always passes the
                // mode "learn". The dialog stays open behind the new screen.
                ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(), itemBankBindInfo.getItemBankExerciseId(), "learn");
            }
        });
        // Called after the click listener is set, so the rows can be tapped as soon as they
        // appear.
        mAdapter.setList(mList);
        getBinding().ivClose.setOnClickListener(v -> dismiss());
    }
}
