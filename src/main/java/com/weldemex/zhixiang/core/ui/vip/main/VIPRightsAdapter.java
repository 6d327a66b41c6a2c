/*
 * Binds a flat list of VIP rights entries, choosing the header or the item layout by each entry's
 * type. Headers get a title by kind and a "more" link; items get a cover, title, subtitle and a
 * price coloured by whether the entry is free. Clicks go to the one listener, looked up at click
 * time, so it can be set after binding.
 */
package com.weldemex.zhixiang.core.ui.vip.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.plugin.VIPAdapterItemEntity;
import com.weldemex.zhixiang.core.module.Constants;

import java.util.List;

/**
 * The rights of a VIP level as one list: type 0 the course header, 1 a course, 2 the classroom
 * header, 3 a classroom. A header's "more" reports its type; an item tap reports the item.
 */
public class VIPRightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_COURSE_HEADER = 0;
    /**
     * Types 1 and 3, and any other type, use the item layout.
     */
    private static final int TYPE_CLASSROOM_HEADER = 2;

    private final Context mContext;
    private final List<VIPAdapterItemEntity> mItems;
    private VIPItemClickListener mListener;

    public VIPRightsAdapter(Context context, List<VIPAdapterItemEntity> items) {
        mContext = context;
        // The caller's list is kept, not copied; changes to it need a notify call to show.
        mItems = items;
    }

    public void setOnClickListener(VIPItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean header = viewType == TYPE_COURSE_HEADER || viewType == TYPE_CLASSROOM_HEADER;
        View view = LayoutInflater.from(mContext)
                .inflate(header ? R.layout.item_vip_rights_header : R.layout.item_vip_rights, parent, false);
        // An anonymous subclass because RecyclerView.ViewHolder is abstract; views are looked up
        // again on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VIPAdapterItemEntity item = mItems.get(position);
        View view = holder.itemView;
        if (item.getType() == TYPE_COURSE_HEADER || item.getType() == TYPE_CLASSROOM_HEADER) {
            TextView title = view.findViewById(R.id.tv_rights_title);
            // Type 0 gets the courses title, type 2 the classrooms title.
            title.setText(item.getType() == TYPE_COURSE_HEADER ? R.string.vip_rights_courses : R.string.vip_rights_classrooms);
            view.findViewById(R.id.tv_rights_more).setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onMoreClick(item.getType());
                }
            });
            // Headers stop here, so the item binding below does not run on a header row.
            return;
        }
        ImageView cover = view.findViewById(R.id.iv_rights_cover);
        GlideApp.with(mContext).load(item.getCover()).apply(Constants.IMAGE_COURSE_OPTION).into(cover);
        ((TextView) view.findViewById(R.id.tv_rights_item_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_rights_subtitle)).setText(item.getSubtitle());
        TextView price = view.findViewById(R.id.tv_rights_price);
        price.setText(item.getPrice());
        // Free entries use main_color, the others bg_FF8922.
        price.setTextColor(ColorUtils.getColor(item.isFree() ? R.color.main_color : R.color.bg_FF8922));
        // The lambda captures the entry bound now, so a recycled row reports its new entry after
        // rebinding.
        view.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        });
    }

    public interface VIPItemClickListener {
        /**
         * The type passed is the header's own, 0 or 2.
         */
        void onMoreClick(int type);

        void onItemClick(VIPAdapterItemEntity item);
    }
}
