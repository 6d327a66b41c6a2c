/*
 * Shows a full-screen debug panel anchored to the bottom with two settings. The HTTP proxy
 * checkbox reads its initial state from the app service and writes each change back through it.
 * The AI server row shows the static server URL and opens an input dialog that, on save, replaces
 * that static value for the running process.
 */
package com.weldemex.zhixiang.core.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldemex.aiassistant.AIConst;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.DialogDebugOptionBinding;
import com.weldemex.zhixiang.core.module.app.service.AppServiceImpl;
import com.weldemex.zhixiang.core.module.app.service.IAppService;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseDialogFragment;

public class DebugOptionDialog extends BaseDialogFragment<DialogDebugOptionBinding, IBasePresenter> {
    /**
     * Created per dialog instance; the proxy switch is read and saved through this service.
     */
    private final IAppService mAppService = new AppServiceImpl();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is applied here in onCreate, before the dialog window is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Override
    protected void setDialogStyle() {
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.BottomSheetDialogAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the panel, but the back key still does.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(true);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initToolBar("调试选项");
        getBinding().cbHttpProxy.setChecked(mAppService.getNetProxySwitch());
        // Each toggle is saved immediately; there is no separate confirm step.
        getBinding().cbHttpProxy.setOnCheckedChangeListener((buttonView, isChecked) -> mAppService.saveNetProxySwitch(isChecked));
        getBinding().tvAiServer.setText(AIConst.AI_SERVER_URL);
        getBinding().tvAiServer.setOnClickListener(v -> showAiServerDialog());
    }

    private void showAiServerDialog() {
        EditText editText = new EditText(mActivity);
        editText.setText(getBinding().tvAiServer.getText().toString());
        new AlertDialog.Builder(mActivity)
                .setTitle("设置 AI 服务器地址")
                .setView(editText)
                .setPositiveButton("保存", (dialog, which) -> {
                    String url = editText.getText().toString().trim();
                    // Blank or whitespace-only input is ignored, leaving both the static URL and
                    // the label unchanged.
                    if (!url.isEmpty()) {
                        // Only the static field is changed, so code reading it later in this
                        // process sees the new address, but nothing here persists it.
                        AIConst.AI_SERVER_URL = url;
                        getBinding().tvAiServer.setText(url);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
