/*
 * Stand-in for the com.lzy.safecheck library (no registry serves it): one security check.
 * check() runs it and returns true only when the app passes.
 */
package com.lzy.safecheck;

public interface ISafeCheck {

    String getTag();

    boolean check();
}
