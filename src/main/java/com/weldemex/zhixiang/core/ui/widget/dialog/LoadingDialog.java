package com.weldemex.zhixiang.core.ui.widget.dialog;

/**
 * A spinner over the screen while a task is prepared; the user cannot cancel it. The item bank's
 * loading dialog serves here too.
 */
public class LoadingDialog extends com.weldemex.itembank.view.LoadingDialog {

    public static LoadingDialog newInstance() {
        LoadingDialog dialog = new LoadingDialog();
        dialog.setCancelable(false);
        return dialog;
    }
}
