/*
 * Keeps its own copy of the favorite list: setData clears and refills it and rebinds everything,
 * while removeItem drops one row with a removal animation. Each bound row shows the title and
 * cover and wires two clicks: the row opens the course set page by id, and the menu icon hands the
 * row's current position to the listener, which can then use getItem and removeItem.
 */
package com.weldemex.zhixiang.core.ui.study.courseset.favorite.courseset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.bean.study.courseset.Study;
import com.weldemex.zhixiang.core.databinding.ItemMyCollectBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.study.courseset.CourseSetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of favorite course sets. A tap opens the course set; the menu icon reports the row's
 * position to the listener.
 */
public class MyFavoriteAdapter extends RecyclerView.Adapter<MyFavoriteAdapter.ViewHolder> {

    public interface OnFavoriteItemClickListener {
        void onMenuClick(int position);
    }

    private final Context mContext;
    /**
     * Changes made to the list passed to setData after the call do not reach this one.
     */
    private final List<Study> mData = new ArrayList<>();
    private OnFavoriteItemClickListener mListener;

    public MyFavoriteAdapter(Context context) {
        mContext = context;
    }

    public void setOnFavoriteItemClickListener(OnFavoriteItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<Study> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // A null list leaves the adapter empty.
        notifyDataSetChanged();
    }

    public Study getItem(int position) {
        return mData.get(position);
    }

    /**
     * The position must be valid; notifyItemRemoved lets later rows shift up without a full
     * rebind.
     */
    public void removeItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemMyCollectBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Study study = mData.get(position);
        holder.mBinding.cardTitle.setText(study.title);
        GlideApp.with(mContext)
                .load(study.cover != null && study.cover.middle != null ? study.cover.middle : "")
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(holder.mBinding.cardCover);
        holder.itemView.setOnClickListener(v -> CourseSetActivity.launch(mContext, study.id));
        holder.mBinding.ivMenu.setOnClickListener(v -> {
            if (mListener != null) {
                // Reads the position at click time, not at bind time, so it stays right after
                // earlier rows have been removed.
                mListener.onMenuClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemMyCollectBinding mBinding;

        ViewHolder(ItemMyCollectBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
