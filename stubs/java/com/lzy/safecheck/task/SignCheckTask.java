/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it): passes only when one of the
 * certificates that sign the app's package has the given SHA-1 fingerprint ("AB:CD:..." form,
 * case ignored). A package without readable signatures fails.
 */
package com.lzy.safecheck.task;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.lzy.safecheck.ISafeCheck;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignCheckTask implements ISafeCheck {

    private final Activity mActivity;
    private final String mExpectedSha1;

    public SignCheckTask(Activity activity, String sha1) {
        mActivity = activity;
        mExpectedSha1 = sha1;
    }

    @Override
    public String getTag() {
        return "SignCheckTask";
    }

    @Override
    public boolean check() {
        if (mExpectedSha1 == null) {
            return false;
        }
        for (Signature signature : signatures()) {
            if (mExpectedSha1.equalsIgnoreCase(fingerprint(signature.toByteArray()))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private Signature[] signatures() {
        PackageManager pm = mActivity.getPackageManager();
        String pkg = mActivity.getPackageName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES);
                if (info.signingInfo != null) {
                    Signature[] signers = info.signingInfo.getApkContentsSigners();
                    return signers == null ? new Signature[0] : signers;
                }
                return new Signature[0];
            }
            Signature[] signatures = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES).signatures;
            return signatures == null ? new Signature[0] : signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return new Signature[0];
        }
    }

    private static String fingerprint(byte[] cert) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(cert);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
