/*
 * Shows the replay names from the argument bundle in a plain ListView. Tapping a row dismisses the
 * dialog and then forwards the click to the listener passed to newInstance, so the position is the
 * index into replayList. The names live in the arguments, but the listener is only a field.
 * onCreateView therefore checks for it, and show(FragmentManager) commits only while the manager's
 * state is not yet saved.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * 回放列表弹窗：每行一个回放名，点击交给调用方并关闭弹窗。
 */
public class LiveReplayListDialogFragment extends DialogFragment {

    /**
     * Argument key for the replay names.
     */
    private static final String LIST = "list";

    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * The listener lives only in this instance; a dialog restored by the system closes itself.
     */
    public static LiveReplayListDialogFragment newInstance(ArrayList<String> replayList, AdapterView.OnItemClickListener listener) {
        Bundle bundle = new Bundle();
        // Storing the list in the arguments keeps it available when the fragment is recreated from
        // saved state.
        bundle.putStringArrayList(LIST, replayList);
        LiveReplayListDialogFragment fragment = new LiveReplayListDialogFragment();
        fragment.setArguments(bundle);
        fragment.mOnItemClickListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1,
                requireArguments().getStringArrayList(LIST)));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissing with state loss allowed avoids the exception a normal dismiss throws
            // after the host has saved its state.
            dismissAllowingStateLoss();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        // With no listener, a tap could do nothing, so the dialog closes right away. A view is
        // still returned because onCreateView must provide one.
        if (mOnItemClickListener == null) {
            dismissAllowingStateLoss();
        }
        return listView;
    }

    public void show(FragmentManager manager) {
        // Committing the show transaction after state is saved would throw, so in that case the
        // call does nothing and no dialog appears.
        if (!manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
        }
    }
}
