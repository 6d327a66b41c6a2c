package com.weldemex.zhixiang.core.ui.app.dialog;

import android.os.Bundle;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.school.SchoolFraudInfo;
import com.weldemex.zhixiang.core.ui.widget.dialog.ESAlertDialog;

/**
 * Warns that the server has flagged the current school as a possible fraud. It can only be closed
 * with its button.
 */
public class SchoolFraudDialog extends ESAlertDialog {

    public static SchoolFraudDialog newInstance(SchoolFraudInfo schoolFraud) {
        Bundle bundle = new Bundle();
        bundle.putString("title", StringUtils.getString(R.string.school_fraud_title));
        bundle.putCharSequence("message", StringUtils.getString(R.string.school_fraud_message));
        bundle.putString("positive_message_id", StringUtils.getString(R.string.school_fraud_confirm));
        bundle.putString("negative_message_id", "");
        SchoolFraudDialog dialog = new SchoolFraudDialog();
        dialog.setArguments(bundle);
        dialog.setDialogCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
