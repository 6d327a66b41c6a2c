/*
 * Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager, JitPack only): a listener that
 * ignores every tap, for callers overriding only the ones they need.
 */
package me.bakumon.statuslayoutmanager.library;

import android.view.View;

public class DefaultOnStatusChildClickListener implements OnStatusChildClickListener {

    @Override
    public void onEmptyChildClick(View view) {
    }

    @Override
    public void onErrorChildClick(View view) {
    }

    @Override
    public void onCustomerChildClick(View view) {
    }
}
