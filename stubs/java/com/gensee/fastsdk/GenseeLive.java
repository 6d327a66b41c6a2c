/*
 * Stand-in for the Gensee fast live SDK (vendor download, not served). A host that is not
 * rebuilt: initConfiguration records the application it was started with.
 */
package com.gensee.fastsdk;

import android.app.Application;

public class GenseeLive {

    private static Application sApplication;

    public static void initConfiguration(Application application) {
        sApplication = application;
    }

    public static boolean isInitialized() {
        return sApplication != null;
    }
}
