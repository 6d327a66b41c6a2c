/*
 * Shows course thread rows in a RecyclerView followed by exactly one footer row. Callers fill the
 * list with setData for a first page and AddFooterItem for later pages, then set the paging state
 * with changeMoreStatus, which redraws only the footer. The footer text follows that state and is
 * hidden while there are no rows. Row clicks go to the listener set with setOnItemClickListener,
 * which is read at click time.
 */
package com.weldemex.zhixiang.core.ui.study.thread.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.thread.QAResultBean;
import com.weldemex.zhixiang.core.module.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Course threads with a footer that shows the paging state: 0 pull up for more, 1 loading,
 * 2 no more.
 */
public class CourseQAAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three states are public so the presenter can pass them through the view to
     * changeMoreStatus.
     */
    public static final int PULL_UP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int LOAD_END = 2;

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context mContext;
    private final List<QAResultBean.ResourcesBean> mList = new ArrayList<>();
    /**
     * Starts as pull-up, so a footer bound before any status change offers more.
     */
    private int mLoadMoreStatus = PULL_UP_LOAD_MORE;
    private OnItemClickListener mOnItemClickListener;

    public CourseQAAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces all rows; a null list leaves the adapter with only the footer.
     */
    public void setData(List<QAResultBean.ResourcesBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the existing rows, despite the name; a null list only triggers
     * a redraw.
     */
    public void AddFooterItem(List<QAResultBean.ResourcesBean> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * The last position is always the footer, because getItemCount is the row count plus one, so
     * only the footer is redrawn.
     */
    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at position mList.size(): with 3 rows, positions 0 to 2 are items and 3
        // is the footer.
        return position == mList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Never zero: an empty list still yields one position, the footer.
        return mList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(mContext).inflate(R.layout.item_load_more_footer, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_qa, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer text is chosen from the state: 1 shows loading, 2 shows no more, and any other
        // value shows pull-up.
        if (holder instanceof FooterHolder) {
            int text = mLoadMoreStatus == LOADING_MORE ? R.string.hgoods_loading_more
                    : mLoadMoreStatus == LOAD_END ? R.string.hgoods_no_more : R.string.hgoods_pull_up_more;
            ((FooterHolder) holder).tvStatus.setText(text);
            ((FooterHolder) holder).tvStatus.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        QAResultBean.ResourcesBean bean = mList.get(position);
        itemHolder.tvContent.setText(bean.getTitle());
        itemHolder.tvKind.setText(StringUtils.equals("question", bean.getType()) ? R.string.hgoods_kind_question : R.string.hgoods_kind_topic);
        itemHolder.tvCommentNum.setText(bean.getPostNum());
        itemHolder.tvTime.setText(bean.getShowTime());
        // A thread without a user clears the name and the avatar load, so a recycled row does not
        // keep an earlier user's data.
        if (bean.getUser() != null) {
            itemHolder.tvUserName.setText(bean.getUser().getNickname());
            GlideApp.with(mContext).load(bean.getUser().getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(itemHolder.ivUserIcon);
        } else {
            itemHolder.tvUserName.setText("");
            GlideApp.with(mContext).clear(itemHolder.ivUserIcon);
        }
        // The listener is looked up when the click happens, so one set after binding still
        // receives clicks; with none set, clicks do nothing.
        itemHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, bean);
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView ivUserIcon;
        TextView tvUserName;
        TextView tvKind;
        TextView tvContent;
        TextView tvTime;
        TextView tvCommentNum;

        ItemHolder(View itemView) {
            super(itemView);
            ivUserIcon = itemView.findViewById(R.id.iv_user_icon);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvKind = itemView.findViewById(R.id.tv_kind);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvCommentNum = itemView.findViewById(R.id.tv_comment_num);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView tvStatus;

        FooterHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tv_load_status);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, QAResultBean.ResourcesBean bean);
    }
}
