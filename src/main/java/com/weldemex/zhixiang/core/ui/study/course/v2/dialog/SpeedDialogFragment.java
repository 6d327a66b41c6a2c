/*
 * Bottom sheet listing each speed in Const.SPEED, with the speed saved in the player config
 * highlighted. Choosing a row closes the sheet, stores that speed through the school service, and
 * then posts it on the default EventBus.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.event.MessageEvent;
import com.weldemex.zhixiang.core.databinding.DialogPlayerRateChooseBinding;
import com.weldemex.zhixiang.core.databinding.ItemPlayerRateChooseBinding;
import com.weldemex.zhixiang.core.module.Const;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.widget.recycler.BaseBindingQuickAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * 课程学习页更多菜单里的倍速选择（底部弹出），列出 Const.SPEED。
 * 选中的倍速先保存，再以 MessageEvent(70) 发给正在播放的页面。
 */
public class SpeedDialogFragment extends BaseDialogFragment<DialogPlayerRateChooseBinding, IBasePresenter> {

    private final ISchoolService mSiteService = new SchoolServiceImpl();

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // A white window background fills the full width behind the list.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    protected void initView(View view) {
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The saved speed is read once, when the view is built.
        float selectSpeed = mSiteService.getPlayerConfig().getMultiple();
        BaseBindingQuickAdapter<Float, ItemPlayerRateChooseBinding> adapter =
                new BaseBindingQuickAdapter<Float, ItemPlayerRateChooseBinding>(Arrays.asList(Const.SPEED)) {
                    @Override
                    protected void convert(BaseBindingHolder<ItemPlayerRateChooseBinding> holder, Float speed) {
                        // The row text is the float's string form plus x, so 1.5f shows as 1.5x
                        // and 1.0f as 1.0x.
                        holder.getViewBinding().tvContent.setText(speed + "x");
                        // speed is a Float and selectSpeed a float, so == unboxes and compares
                        // values. A saved speed that is not in the list highlights no row.
                        holder.getViewBinding().tvContent.setSelected(speed == selectSpeed);
                    }
                };
        getBinding().recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            dismiss();
            Float speed = adapter.getItem(position);
            // The speed is saved before the event is posted, so a subscriber that reads the player
            // config sees the new value.
            mSiteService.setPlayerMultiple(speed);
            // The event carries the chosen speed as its payload, and subscribers tell it apart by
            // the code 70.
            EventBus.getDefault().post(new MessageEvent<>(speed, 70));
        });
    }
}
