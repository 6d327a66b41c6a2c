/*
 * RecyclerView adapter that binds one DownloadCourseBean per row. The beans are the course
 * summaries built by CourseCacheHelper from data_m3u8, shown in the same ItemMineCacheBinding
 * layout as the newer cache list. setData replaces the whole list and refreshes every row.
 */
package com.weldemex.zhixiang.core.ui.study.download.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.download.DownloadCourseBean;
import com.weldemex.zhixiang.core.databinding.ItemMineCacheBinding;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.study.download.v2.CourseCacheManagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the old (v1) video cache: cover, title, cached lesson count and size. A tap opens the
 * course's cache manager in offline mode.
 */
public class MyVideoCacheAdapter extends RecyclerView.Adapter<MyVideoCacheAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Starts out empty, so getItemCount returns 0 before setData is called.
     */
    private List<DownloadCourseBean> mDataList = new ArrayList<>();

    public MyVideoCacheAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DownloadCourseBean> dataList) {
        // A null list becomes an empty list, so binding never reads null. A non-null list is kept
        // by reference, not copied.
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemMineCacheBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DownloadCourseBean bean = mDataList.get(position);
        holder.mBinding.tvTitle.setText(bean.getTitle());
        // The count is the length of the cached lesson id array. For example, a course whose
        // records hold lessons {12, 15} shows 2. The size is the byte total CourseCacheHelper
        // summed from the lesson folders.
        holder.mBinding.tvCacheInfo.setText(mContext.getString(R.string.mine_cache_info, bean.getCachedLessonIds().length,
                ConvertUtils.byte2FitMemorySize(bean.getCachedSize())));
        // A null picture, which CourseCacheHelper produces when the course is not cached, is never
        // handed to Glide.
        GlideApp.with(mContext)
                .load(bean.getPicture() == null ? "" : bean.getPicture())
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into(holder.mBinding.ivCover);
        // Set again on every bind because holders are recycled. getId is passed where
        // CourseCacheManagerActivity expects the course id.
        holder.itemView.setOnClickListener(v -> CourseCacheManagerActivity.toActivity(mContext, bean.getId(), true));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the inflated binding so each bind reaches its views directly.
         */
        final ItemMineCacheBinding mBinding;

        ViewHolder(ItemMineCacheBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }
}
