/*
 * A start-screen activity bound to ActivityStartBinding that overrides only the animation hook.
 */
package com.weldemex.zhixiang;

import com.weldemex.zhixiang.core.ui.app.start.StartActivity;
import com.weldemex.zhixiang.databinding.ActivityStartBinding;

public class KuozhiActivity extends StartActivity<ActivityStartBinding> {

    @Override
    protected void startAnim() {
        // Uses the inherited splash display as the start animation.
        startSplash();
    }
}
