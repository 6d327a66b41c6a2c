/*
 * Binds a list of classroom reviews to list rows, showing at most the first five. The constructor
 * turns a null list into an empty one, so getCount and getView never dereference null. Each row is
 * inflated once, and its child views are cached in a ViewHolder stored as the row's tag; recycled
 * rows are simply refilled. Tapping an avatar reads the user id stored on that icon and opens the
 * user's profile through FlutterRouterHelper.
 */
package com.weldemex.zhixiang.core.ui.study.classroom.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.classroom.ClassroomReview;
import com.weldemex.zhixiang.core.module.Constants;
import com.weldemex.zhixiang.core.ui.widget.ReviewStarView;
import com.weldemex.zhixiang.core.util.FlutterRouterHelper;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassroomReview> mReviews;

    /**
     * The caller's list is kept by reference. A null list is replaced with an empty ArrayList, so
     * the adapter then reports zero rows.
     */
    public ReviewAdapter(Context context, List<ClassroomReview> reviews) {
        mContext = context;
        mReviews = reviews;
        if (mReviews == null) {
            mReviews = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        // 最多5条
        return Math.min(mReviews.size(), 5);
    }

    @Override
    public Object getItem(int position) {
        return mReviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the review
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only when no recycled row is supplied; a recycled row
        // brings its ViewHolder back through getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_detail_review, parent, false);
            holder = new ViewHolder();
            holder.mDesc = convertView.findViewById(R.id.tv_review_desc);
            holder.mName = convertView.findViewById(R.id.tv_review_name);
            holder.mTime = convertView.findViewById(R.id.tv_review_time);
            holder.mIcon = convertView.findViewById(R.id.iv_review_icon);
            holder.mStar = convertView.findViewById(R.id.v_review_star);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ClassroomReview review = mReviews.get(position);
        holder.mDesc.setText(review.getContent());
        holder.mName.setText(review.getUser().nickname);
        holder.mTime.setText(TimeUtils.convertWeekTime(review.getCreatedTime()));
        // The rating arrives as a string. It is parsed as a double and then cast to int, which
        // drops the fraction, so "4.5" shows 4 stars.
        holder.mStar.setRating((int)Double.parseDouble(review.getRating()));
        GlideApp.with(mContext).load(review.getUser().getAvatar()).apply(Constants.IMAGE_COURSE_OPTION).into(holder.mIcon);
        // The user id is stored on the icon so the single shared listener can tell which row was
        // tapped. jumpToMember later parses it back with Integer.parseInt.
        holder.mIcon.setTag(review.getUser().id);
        holder.mIcon.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * One listener instance serves every row; it turns the clicked view's tag into a string and
     * hands it to jumpToMember.
     */
    private View.OnClickListener mOnClickListener = v -> jumpToMember(v.getTag().toString());

    private void jumpToMember(String uuid) {
        FlutterRouterHelper.openStudentProfile(Integer.parseInt(uuid));
    }

    /**
     * Holds each row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mTime;
        TextView mDesc;
        ReviewStarView mStar;
    }
}
