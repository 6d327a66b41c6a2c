/*
 * A safety check that fails while the app is debuggable or a debugger is attached or awaited;
 * getTag returns its fixed name.
 */
package com.weldemex.zhixiang.core.util.safecheck;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import com.lzy.safecheck.ISafeCheck;

/**
 * 反调试：正式包被设为可调试、已连接或正在等待调试器时不通过
 */
public class MyDebugCheckTask implements ISafeCheck {
    private final Activity mActivity;

    public MyDebugCheckTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    public String getTag() {
        return "MyDebugCheckTask";
    }

    @Override
    public boolean check() {
        boolean debuggable = (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // True means the check passes: the flag is clear, no debugger is connected and none is
        // awaited.
        return !debuggable && !Debug.isDebuggerConnected() && !Debug.waitingForDebugger();
    }
}
