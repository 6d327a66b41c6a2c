/*
 * Shows the items of one DiscoverItemRes.CourseClassroom block in a RecyclerView, as either grid
 * or row cards. setData supplies the block, and getItemCount stays 0 until then because
 * getListData falls back to an empty list. Each bind first sets the shared badges: VIP-free or
 * video max level, then certificate. It then hands the rest to the subclass through onBindView and
 * finishes with the viewer or learner count. Which layout family is inflated depends on whether
 * the instance is a DiscoverCourseItemAdapter.
 */
package com.weldemex.zhixiang.core.ui.app.find.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.ConvertUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.app.DiscoverItemRes;
import com.weldemex.zhixiang.core.module.school.service.ISchoolService;
import com.weldemex.zhixiang.core.module.school.service.SchoolServiceImpl;
import com.weldemex.zhixiang.core.util.core.BizHelper;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public abstract class BaseDiscoverCourseClassroomItemAdapter extends RecyclerView.Adapter<BaseDiscoverCourseClassroomItemAdapter.ViewHolder> {

    /**
     * View type for cards laid out in a grid; it is the default for any displayStyle other than
     * "row".
     */
    public final static int ITEM_TYPE_GRID = 1;

    public final static int ITEM_TYPE_LINER = 2;

    /**
     * Consulted on every bind to choose between the hit count, the student count or neither.
     */
    private final ISchoolService mSchoolService = new SchoolServiceImpl();

    /**
     * Null until setData is called; every position indexes into its items list.
     */
    private DiscoverItemRes.CourseClassroom mCourse;

    protected Context mContext;

    /**
     * Screen width in pixels, read once in the constructor.
     */
    protected int screenW;

    public BaseDiscoverCourseClassroomItemAdapter(Context context) {
        mContext = context;
        final Point screenSize = ScreenUtils.getScreenSize(context);
        screenW = screenSize.x;
    }


    @Override
    public int getItemViewType(int position) {
        // The type depends on the block, not on the item, so every row shares one type. The type
        // can be asked for before setData only if the count is non-zero, and the count is 0 while
        // mCourse is null.
        if (StringUtils.equals("row", mCourse.displayStyle)) {
            return ITEM_TYPE_LINER;
        }
        return ITEM_TYPE_GRID;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int holderLayoutId;
        // The course subclass gets the course layouts. Any other subclass, such as
        // DiscoverClassroomItemAdapter, gets the classroom layouts.
        if (this instanceof DiscoverCourseItemAdapter) {
            if (viewType == ITEM_TYPE_GRID) {
                holderLayoutId = R.layout.find_card_item_layout_course_grid;
            } else {
                holderLayoutId = R.layout.find_card_item_layout_course_liner;
            }
        } else {
            if (viewType == ITEM_TYPE_GRID) {
                holderLayoutId = R.layout.find_card_item_layout_classroom_grid;
            } else {
                holderLayoutId = R.layout.find_card_item_layout_classroom_liner;
            }

        }
        // Passing the parent with attachToRoot false gives the card the parent's layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(mContext)
                .inflate(holderLayoutId, parent, false);
        return new BaseDiscoverCourseClassroomItemAdapter.ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, final int position) {

        // Each branch hides the badge the other branch shows, because holders are recycled and a
        // badge from an earlier item would otherwise stay on screen. Items with vipLevelId > 0 get
        // the VIP-free badge. The rest get the max-level badge, whose backgrounds follow the grid
        // or linear view type. onBindView runs before setHitNum, so setHitNum has the final say on
        // tvHitNum.
        DiscoverItemRes.CourseClassroom.ItemsBean item = getItem(position);
        if (item.vipLevelId > 0) {
            holder.tvVideoMaxLevel.setVisibility(View.GONE);
            setVipFreeView(holder, item);
        } else {
            holder.tvVIPFree.setVisibility(View.GONE);
            BizHelper.setCourseVideoMaxLevel(holder.tvVideoMaxLevel, item.getVideoMaxLevel(),
                    (getItemViewType(position) == ITEM_TYPE_GRID ? R.drawable.bg_course_status_4k_sign_grid : R.drawable.bg_course_status_4k_sign_linear),
                    (getItemViewType(position) == ITEM_TYPE_GRID ? R.drawable.bg_course_status_2k_sign_grid : R.drawable.bg_course_status_2k_sign_linear));
        }
        setCertificateView(holder, item);
        onBindView(holder, item);
        setHitNum(holder, item);
    }

    /**
     * Protected so a subclass can change how the certificate icon is shown; the base version
     * follows hasCertificate.
     */
    protected void setCertificateView(ViewHolder holder, DiscoverItemRes.CourseClassroom.ItemsBean itemsBean) {
        holder.tvCertificateIcon.setVisibility(itemsBean.hasCertificate ? View.VISIBLE : View.GONE);
    }

    /**
     * A hidden price hides the VIP-free badge even for VIP items. Otherwise the badge follows
     * vipLevelId > 0.
     */
    private void setVipFreeView(ViewHolder viewHolder, DiscoverItemRes.CourseClassroom.ItemsBean itemsBean) {
        if (itemsBean.isHidePrice()) {
            viewHolder.tvVIPFree.setVisibility(View.GONE);
            return;
        }
        viewHolder.tvVIPFree.setVisibility(itemsBean.vipLevelId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The hit count takes precedence over the student count when the service enables both. The
     * number is formatted with %s, so any value type prints through its string form.
     */
    private void setHitNum(ViewHolder viewHolder, DiscoverItemRes.CourseClassroom.ItemsBean item) {
        if (mSchoolService.isShowCourseStudentHitNum()) {
            viewHolder.tvHitNum.setText(String.format("%s人浏览", item.hitNum));
        } else if (mSchoolService.isShowCourseStudentNum()) {
            viewHolder.tvHitNum.setText(String.format("%s人在学", item.studentNum));
        } else {
            viewHolder.tvHitNum.setVisibility(View.GONE);
        }
    }

    private void adjustImageSize(ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.flImgContainer.getLayoutParams();
        if (getItemViewType(position) == ITEM_TYPE_GRID) {
            int imgW = (screenW - ConvertUtils.dp2px(64)) / 2;
            int imgH = imgW * 9 / 16;
            layoutParams.width = imgW;
            layoutParams.height = imgH;
        } else {
            int imgW = layoutParams.width;
            int imgH = imgW * 9 / 16;
            layoutParams.width = imgW;
            layoutParams.height = imgH;
        }
        holder.flImgContainer.setLayoutParams(layoutParams);
    }

    /**
     * Empties the block's item list in place, so the data passed to setData is changed too. With
     * no block set, it clears a throwaway list and the count stays 0.
     */
    public void clear() {
        getListData().clear();
        notifyDataSetChanged();
    }

    /**
     * Replacing the block also replaces the view type of every row, so the full refresh is needed.
     */
    public void setData(DiscoverItemRes.CourseClassroom course) {
        mCourse = course;
        notifyDataSetChanged();
    }

    /**
     * Returns a new empty list on each call when no block is set, so changes to it are not kept.
     */
    private List<DiscoverItemRes.CourseClassroom.ItemsBean> getListData() {
        if (mCourse != null) {
            return mCourse.items;
        }
        return new ArrayList<>();
    }

    /**
     * A position outside the items list throws IndexOutOfBoundsException from List.get.
     */
    public DiscoverItemRes.CourseClassroom.ItemsBean getItem(int position) {
        return getListData().get(position);
    }

    @Override
    public int getItemCount() {
        return getListData().size();
    }

    /**
     * The position doubles as the stable id, so an item's id changes when the items before it
     * change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Called for each bind after the badges are set and before the hit count, to fill the cover,
     * title, price and click action.
     */
    public abstract void onBindView(ViewHolder holder, final DiscoverItemRes.CourseClassroom.ItemsBean item);

    /**
     * Holds the views of all four card layouts. A field is null when its id is absent from the
     * layout that was inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout findCardView;
        public ImageView coverView;
        public TextView priceView;
        public TextView unitView;
        public TextView tvName;
        public TextView tvPlaneName;
        public TextView tvSales;
        public View flImgContainer;
        public TextView tvVideoMaxLevel;
        public TextView tvVIPFree;
        public TextView tvHitNum;

        public TextView tvCertificateIcon;

        /**
         * 课程直播中
         */
        public LinearLayout llCourseLiveStatus;

        public LottieAnimationView lavCourseLiveIcon;

        public ImageView ivLivePoint;

        public TextView tvLiveStatus;

        public ViewHolder(View convertView) {
            super(convertView);
            this.flImgContainer = convertView.findViewById(R.id.flImgContainer);
            this.findCardView = (LinearLayout) convertView.findViewById(R.id.llayout_find_card_layout);
            this.coverView = (ImageView) convertView.findViewById(R.id.card_cover);
            this.tvVideoMaxLevel = (TextView) convertView.findViewById(R.id.tv_video_max_level);
            this.tvName = (TextView) convertView.findViewById(R.id.card_title);
            this.tvPlaneName = (TextView) convertView.findViewById(R.id.tv_plane_name);
            this.priceView = (TextView) convertView.findViewById(R.id.card_price);
            this.unitView = (TextView) convertView.findViewById(R.id.card_unit);
            this.tvCertificateIcon = convertView.findViewById(R.id.tv_certificateIcon);
            this.llCourseLiveStatus = convertView.findViewById(R.id.ll_course_live_status);
            this.lavCourseLiveIcon = convertView.findViewById(R.id.lav_course_live_icon);
            this.ivLivePoint = convertView.findViewById(R.id.iv_live_point);
            this.tvLiveStatus = convertView.findViewById(R.id.tv_live_status);
            this.tvSales = convertView.findViewById(R.id.tv_sales);
            this.tvVIPFree = convertView.findViewById(R.id.tv_vip_free);
            this.tvHitNum = convertView.findViewById(R.id.tv_hit_num);
        }
    }
}
