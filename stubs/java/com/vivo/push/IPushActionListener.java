/*
 * Stand-in for the vivo push SDK (not on any registry): the outcome of turning push on (0 = on).
 */
package com.vivo.push;

public interface IPushActionListener {

    void onStateChanged(int state);
}
