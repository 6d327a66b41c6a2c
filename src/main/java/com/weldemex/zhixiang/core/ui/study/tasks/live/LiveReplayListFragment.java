/*
 * Shows a back button and a vertical list of strings taken from the fragment's arguments under the
 * key "list", with one row per string and its text in tvName. createArguments builds that bundle.
 * Row taps are forwarded to the listener passed to the constructor or newInstance.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.live;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.databinding.FragmentReplayListBinding;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.standard.BaseFragment;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class LiveReplayListFragment extends BaseFragment<FragmentReplayListBinding, IBasePresenter> {

    private OnItemClickListener mOnItemClickListener;

    public LiveReplayListFragment(OnItemClickListener onItemClickListener) {
        super();
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Leaves the listener null, so row taps are ignored; Android uses this no-argument constructor
     * when it recreates the fragment, so an instance recreated that way loses its listener.
     */
    public LiveReplayListFragment() {
        super();
    }

    public static LiveReplayListFragment newInstance(OnItemClickListener onItemClickListener) {
        return new LiveReplayListFragment(onItemClickListener);
    }

    /**
     * The key must match the one initView reads with getStringArrayList, or the list shows no
     * rows.
     */
    public static Bundle createArguments(ArrayList<String> list) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("list", list);
        return bundle;
    }

    @Override
    protected void initView(View view) {
        // The back icon goes through the same onBackPressed path as the system back action.
        getBinding().ivBack.setOnClickListener(v -> onBackPressed());
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_replay_list,
                        getStringArrayList("list")) {
                    @Override
                    protected void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
                        baseViewHolder.setText(R.id.tvName, s);
                    }
                };
        getBinding().recyclerView.setAdapter(adapter);
        // The null check covers instances made with the no-argument constructor; the adapter, row
        // view and position are passed through unchanged.
        adapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(baseQuickAdapter, view1, i);
            }
        });
    }

}
