/*
 * Shows a full-height side panel of the video definitions the player can use and reports the one
 * the user picks through a callback. The options do not come from fragment arguments; they come
 * from LargeIntentDataHolder under KEY_DATA (a map whose values are the options) and
 * KEY_SELECT_DATA (the current choice). The caller must therefore store both before initView runs.
 * SHD, HD and SD are drawn as plain text labels, and every other definition is drawn as a
 * resolution card in either a 4K or a 2K style. Tapping any row dismisses the dialog and then
 * passes that row's definition to the callback.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.dialog;

import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.DialogPlayerDefinitionChooseBinding;
import com.weldemex.zhixiang.core.databinding.ItemPlayerDefinitionChooseBinding;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;
import com.weldemex.zhixiang.core.ui.widget.recycler.BaseBindingQuickAdapter;
import com.weldemex.zhixiang.core.util.LargeIntentDataHolder;
import com.weldemex.zhixiang.core.util.StringUtilsEx;
import com.weldemex.zhixiang.core.util.common.NormalCallback;

import java.util.ArrayList;
import java.util.Map;

public class PlayerDefinitionChooseDialogFragment extends BaseDialogFragment<DialogPlayerDefinitionChooseBinding, IBasePresenter> {

    /**
     * Holder key for the map of available definitions; only the map's values are used.
     */
    public static final String KEY_DATA = "data";
    /**
     * Holder key for the definition that is currently active, used only to mark the selected row.
     */
    public static final String KEY_SELECT_DATA = "select_data";
    private ISchoolService mSiteService = new SchoolServiceImpl();
    private BaseBindingQuickAdapter<ResourceDefinition, ItemPlayerDefinitionChooseBinding> mAdapter;
    private NormalCallback<ResourceDefinition> mCallback;

    @Override
    protected void setDialogStyle() {
        // The window is MATCH_PARENT both ways with right gravity and the menu background
        // drawable, so the panel layout decides how much of the screen looks covered.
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
        // The rows follow the iteration order of whatever map the caller stored. The map must be
        // present, because its values are copied into the adapter's list.
        Map<?, ResourceDefinition> map = (Map<?, ResourceDefinition>) LargeIntentDataHolder.get(KEY_DATA);
        ResourceDefinition selectData = (ResourceDefinition) LargeIntentDataHolder.get(KEY_SELECT_DATA);
        // A tap on the root outside any row closes the panel.
        getBinding().getRoot().setOnClickListener(v -> dismiss());
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new BaseBindingQuickAdapter<ResourceDefinition, ItemPlayerDefinitionChooseBinding>(new ArrayList<>(map.values())) {

            @Override
            protected void convert(BaseBindingHolder<ItemPlayerDefinitionChooseBinding> baseBindingHolder, ResourceDefinition resourceDefinition) {
                // ResourceDefinition is an enum (it has name()), so identity comparison with its
                // constants and with selectData is exact.
                if (resourceDefinition == ResourceDefinition.SHD
                        || resourceDefinition == ResourceDefinition.HD
                        || resourceDefinition == ResourceDefinition.SD) {
                    baseBindingHolder.getViewBinding().clVideoRes.setVisibility(View.GONE);
                    baseBindingHolder.getViewBinding().tvContent.setVisibility(View.VISIBLE);
                    baseBindingHolder.getViewBinding().tvContent.setText(StringUtilsEx.getDefinitionStringName(
                            getContext(), resourceDefinition.name()));
                    // Only the row matching the current definition is drawn in its selected state.
                    baseBindingHolder.getViewBinding().tvContent.setSelected(resourceDefinition == selectData);
                } else {
                    baseBindingHolder.getViewBinding().clVideoRes.setVisibility(View.VISIBLE);
                    baseBindingHolder.getViewBinding().tvContent.setVisibility(View.GONE);
                    // Any definition outside SHD, HD and SD that is not VIDEO_4K takes the 2K
                    // texts and badge.
                    if (resourceDefinition == ResourceDefinition.VIDEO_4K) {
                        baseBindingHolder.getViewBinding().tvVideoRes.setText(R.string.video_4k_text);
                        baseBindingHolder.getViewBinding().tvVideoResHint.setText(R.string.video_4k_intro);
                        baseBindingHolder.getViewBinding().tvVideoMaxLevel.setText(R.string.video_4k);
                        baseBindingHolder.getViewBinding().tvVideoMaxLevel.setBackgroundResource(R.drawable.bg_video_status_4k_sign);
                        if (resourceDefinition == selectData) {
                            // Gold gradient text for the selected 4K item
                            LinearGradient mLinearGradient = new LinearGradient(0, 0, baseBindingHolder.getViewBinding().tvVideoRes.getPaint().getTextSize() * baseBindingHolder.getViewBinding().tvVideoRes.getText().length(), 0, ColorUtils.getColor(R.color.color_FCEABE), ColorUtils.getColor(R.color.color_F7D27B), Shader.TileMode.CLAMP);
                            baseBindingHolder.getViewBinding().tvVideoRes.getPaint().setShader(mLinearGradient);
                            baseBindingHolder.getViewBinding().tvVideoResHint.getPaint().setShader(mLinearGradient);
                        } else {
                            // Unselected 4K rows only clear the selected flag; the selected state
                            // itself is shown by the gradient above.
                            baseBindingHolder.getViewBinding().tvVideoRes.setSelected(false);
                            baseBindingHolder.getViewBinding().tvVideoResHint.setSelected(false);
                        }
                    } else {
                        baseBindingHolder.getViewBinding().tvVideoRes.setText(R.string.video_2k_text);
                        baseBindingHolder.getViewBinding().tvVideoResHint.setText(R.string.video_2k_intro);
                        baseBindingHolder.getViewBinding().tvVideoMaxLevel.setText(R.string.video_2k);
                        baseBindingHolder.getViewBinding().tvVideoMaxLevel.setBackgroundResource(R.drawable.bg_video_status_2k_sign);
                        // 2K rows show the current choice through the selected state on both
                        // texts, not through a gradient.
                        baseBindingHolder.getViewBinding().tvVideoRes.setSelected(resourceDefinition == selectData);
                        baseBindingHolder.getViewBinding().tvVideoResHint.setSelected(resourceDefinition == selectData);
                    }
                }


            }
        };
        getBinding().recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 8dp gap above every row except the first, so the list starts flush with
                // the top.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = ConvertUtils.dp2px(8);
                }
            }
        });
        getBinding().recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Dismisses first and then reads the item and calls back; the adapter still holds its
            // data after dismissal.
            dismiss();
            ResourceDefinition item = mAdapter.getItem(position);
            if (mCallback != null) {
                mCallback.success(item);
            }
        });
    }

    /**
     * Returns this so the caller can chain it onto construction before showing the dialog.
     */
    public PlayerDefinitionChooseDialogFragment setOnEventListener(NormalCallback<ResourceDefinition> listener) {
        mCallback = listener;
        return this;
    }
}
