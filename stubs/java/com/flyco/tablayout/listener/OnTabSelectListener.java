/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout, not served): told when a tab is tapped, with
 * onTabReselect when it already was the current one.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
