/*
 * Handles an incoming link by reading its "domainId" and "to" query parameters and passing them,
 * wrapped in a PushContent, to PushUtils.startTargetActivity. Every path through onCreate ends in
 * finish(), so the screen only passes the link on and closes. Any exception while reading the link
 * is logged and also closes it.
 */
package com.weldemex.zhixiang.core.ui.setting;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.push.PushContent;
import com.weldemex.zhixiang.core.util.PushUtils;

public class DeeplinkActivity extends AppCompatActivity {
    private static final String TAG = "DeeplinkActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink);
        try {
            Intent intent = getIntent();
            // With no intent or no data URI there is no link to parse, and the return keeps the
            // code below from calling methods on a null getData().
            if (intent == null || intent.getData() == null) {
                finish();
                return;
            }
            LogUtils.d(TAG, String.format("domainId:%s,to:%s", intent.getData().getQueryParameter("domainId"), intent.getData().getQueryParameter("to")));
            String domainId = intent.getData().getQueryParameter("domainId");
            String to = intent.getData().getQueryParameter("to");

            // Both parameters are required: StringUtils.isEmpty treats null and "" alike, so a
            // link with domainId=5 but no "to" is dropped.
            if (StringUtils.isEmpty(domainId) || StringUtils.isEmpty(to)) {
                finish();
                return;
            }
            PushContent pushContent = new PushContent();
            pushContent.setDomainId(domainId);
            pushContent.setTo(to);
            PushUtils.startTargetActivity(this, pushContent);
            // The target screen is started first, then this screen is closed so it does not stay
            // in the back stack.
            finish();
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            finish();
        }
    }
}
