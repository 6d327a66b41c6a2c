/*
 * Stand-in for ethanhua Skeleton (com.ethanhua:skeleton, not served): a placeholder screen shown
 * while content loads.
 */
package com.ethanhua.skeleton;

public interface SkeletonScreen {

    void show();

    void hide();
}
