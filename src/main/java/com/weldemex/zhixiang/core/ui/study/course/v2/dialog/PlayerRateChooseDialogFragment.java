/*
 * Shows a full-height side panel of playback speeds taken from Const.SPEED and highlights the
 * speed currently stored in the player config. Tapping a speed dismisses the panel, saves that
 * speed as the new multiple through the school service and then passes it to the callback. The
 * service is therefore both where the highlight comes from and where the new speed is written.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.DialogPlayerRateChooseBinding;
import com.weldemex.zhixiang.core.databinding.ItemPlayerRateChooseBinding;
import com.weldemex.zhixiang.core.module.Const;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.widget.recycler.BaseBindingQuickAdapter;
import com.weldemex.zhixiang.core.util.common.NormalCallback;

import java.util.Arrays;

public class PlayerRateChooseDialogFragment extends BaseDialogFragment<DialogPlayerRateChooseBinding, IBasePresenter> {

    private ISchoolService mSiteService = new SchoolServiceImpl();
    private BaseBindingQuickAdapter<Float, ItemPlayerRateChooseBinding> mAdapter;
    private NormalCallback<Float> mCallback;

    @Override
    protected void setDialogStyle() {
        // Same window setup as the definition picker: the window fills the screen with right
        // gravity and the menu background, and tapping outside closes it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        window.setBackgroundDrawableResource(R.drawable.bg_player_menu_choose);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initView(View view) {
        getBinding().getRoot().setOnClickListener(v -> dismiss());
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Read once when the view is built, so the highlight does not change while the panel is
        // open.
        float selectSpeed = mSiteService.getPlayerConfig().getMultiple();
        mAdapter = new BaseBindingQuickAdapter<Float, ItemPlayerRateChooseBinding>(Arrays.asList(Const.SPEED)) {

            @Override
            protected void convert(BaseBindingHolder<ItemPlayerRateChooseBinding> baseBindingHolder, Float aFloat) {
                // Uses Float's string form, so 1.5 gives "1.5x" and 1 gives "1.0x".
                baseBindingHolder.getViewBinding().tvContent.setText(aFloat + "x");
                // selectSpeed is a primitive float, so aFloat is unboxed and compared by value
                // rather than by reference. The match is exact only when the stored multiple is
                // the same float value as the Const.SPEED entry.
                baseBindingHolder.getViewBinding().tvContent.setSelected(aFloat == selectSpeed);
            }
        };
        getBinding().recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            dismiss();
            float item = mAdapter.getItem(position);
            // Saved before the callback runs, so a callback that reads the player config already
            // sees the new speed.
            mSiteService.setPlayerMultiple(item);
            if (mCallback != null) {
                mCallback.success(item);
            }
        });
    }

    /**
     * Returns this so it can be chained before the dialog is shown.
     */
    public PlayerRateChooseDialogFragment setOnEventListener(NormalCallback<Float> listener) {
        mCallback = listener;
        return this;
    }
}
