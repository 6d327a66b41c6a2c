// Stand-in for com.noober.background.BLAutoInjectController (BackgroundLibrary, not served):
// the switch that lets the library inject its attribute-driven backgrounds into every inflated view.
// The stand-in views below read no bl_ attributes, so the switch is only recorded.
package com.noober.background;

public class BLAutoInjectController {

    private static boolean sEnableAutoInject = true;

    public static void setEnableAutoInject(boolean enable) {
        sEnableAutoInject = enable;
    }
}
