/*
 * Stand-in for MobTech ShareSDK's Platform (vendor repository, not served). A host that is not
 * rebuilt: it records what was asked and answers, on the main thread, like a device without the
 * platforms' apps or accounts: showUser (sign-in) and share fail (WeChat ones with
 * WechatClientNotExistException), so nothing is signed in or shared.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Signs in (if needed) and fetches the user's info; account is null for the signed-in user. */
    public void showUser(String account) {
        deliver(l -> l.onError(this, ACTION_USER_INFOR, notAvailable()));
    }

    public void share(ShareParams params) {
        deliver(l -> l.onError(this, ACTION_SHARE, notAvailable()));
    }

    public void removeAccount(boolean removeCookie) {
        mDb.set(null, null);
    }

    private Throwable notAvailable() {
        if (mName.startsWith("Wechat")) {
            return new WechatClientNotExistException();
        }
        return new IllegalStateException(mName + " client is not installed or not authorized");
    }

    private interface Delivery {
        void to(PlatformActionListener listener);
    }

    private void deliver(Delivery delivery) {
        final PlatformActionListener listener = mListener;
        if (listener != null) {
            MAIN.post(() -> delivery.to(listener));
        }
    }

    /** What to share. */
    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<>();

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

    }
}
