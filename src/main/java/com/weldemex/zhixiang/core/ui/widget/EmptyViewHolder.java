package com.weldemex.zhixiang.core.ui.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.databinding.ViewEmptyVisibleBinding;

/**
 * The placeholder row a list shows while it has no items.
 */
public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(ViewEmptyVisibleBinding binding) {
        super(binding.getRoot());
    }
}
