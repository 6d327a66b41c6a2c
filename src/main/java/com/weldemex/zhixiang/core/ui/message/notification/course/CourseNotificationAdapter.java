/*
 * Lists course and thread notifications in a RecyclerView, inflating one item layout per row and
 * filling its time, title, divider line and content. Rows accumulate through addNotificationItems,
 * which appends and redraws the whole list. onBindViewHolder picks the row's look from the
 * notification type. Question types hide the title and line, and the listed course and classroom
 * types show them. Both of these render the HTML message as plain text with a colored "check"
 * suffix, while any other type shows the raw message unchanged.
 */
package com.weldemex.zhixiang.core.ui.message.notification.course;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.commonlib.utils.TimeUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.message.im.Notify;
import com.weldemex.zhixiang.core.util.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseNotificationAdapter extends RecyclerView.Adapter<CourseNotificationAdapter.ViewHolder> {

    /**
     * Used for inflating rows and for looking up the suffix string and the highlight color.
     */
    private Context mContext;

    /**
     * Created once in the constructor and only ever appended to; getList hands out this same
     * instance, so changes made through it alter the rows without any notify call.
     */
    private List<Notify> mList;

    public CourseNotificationAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * addLists must not be null, because ArrayList.addAll reads it. For example, 10 rows plus a
     * page of 10 gives 20, and notifyDataSetChanged then rebinds every visible row, not only the
     * new ones.
     */
    public void addNotificationItems(List<Notify> addLists) {
        mList.addAll(addLists);
        notifyDataSetChanged();
    }

    public List<Notify> getList() {
        return mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_notify_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The title is always set first; visibility is then set in every branch because recycled
     * holders keep whatever a previous row left.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notify notify = mList.get(position);
        holder.titleView.setText(NotificationHelper.getName(notify.getType()));
        // A switch on a String throws NullPointerException if the type is null.
        switch (notify.getType()) {
            case "question.answered":
            case "question.created":
                holder.titleView.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                // Html.fromHtml turns the markup into styled text, and toString then drops that
                // styling, so only the appended suffix keeps a color.
                Spanned notifyContent = Html.fromHtml(notify.getMessage());
                holder.contentView.setText(coverContentColor(notifyContent.toString(), mContext.getString(R.string.check)));
                break;
            case "course.thread.post.at":
            case "course.thread.unelite":
            case "course.thread.unstick":
            case "course.thread.update":
            case "live.start":
            case "course.join":
            case "course.quit":
            case "course.thread.elite":
            case "course.thread.stick":
            case "course.thread.post.update":
            case "course.deadline":
            case "classroom.announcement.create":
            case "classroom.deadline":
            case "classroom.join":
            case "classroom.quit":
            case "course.announcement.create":
            case "live_start":
                holder.titleView.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                Spanned content = Html.fromHtml(notify.getMessage());
                holder.contentView.setText(coverContentColor(content.toString(), mContext.getString(R.string.check)));
                break;
            default:
                holder.titleView.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                // Unknown types get the message as-is, so any markup in it is shown literally.
                holder.contentView.setText(notify.getMessage());
                break;
        }
        holder.timeView.setText(TimeUtils.convertMills2Date(notify.getCreatedTime()));
    }

    /**
     * Appends doChange to current and colors only the appended part. For example, "New reply" (9
     * chars) plus "Check" (5 chars) gives a span from 9 to 14. SPAN_EXCLUSIVE_INCLUSIVE makes the
     * color extend to text later inserted at the end.
     */
    private SpannableString coverContentColor(String current, String doChange) {
        StringBuffer content = new StringBuffer(current+doChange);
        int start = current.length();
        int end = (current + doChange).length();
        SpannableString s = new SpannableString(content);
        int color = mContext.getResources().getColor(R.color.bg_3DCD7F);
        s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return s;
    }

    /**
     * Looks up the row's four views once per inflated item so that binding does not search the
     * layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView timeView,titleView, contentView;
        View line;

        public ViewHolder(View view) {
            super(view);
            timeView = (TextView)view.findViewById(R.id.tv_notify_time);
            titleView = (TextView) view.findViewById(R.id.tv_notify_title);
            line = view.findViewById(R.id.line);
            contentView = (TextView) view.findViewById(R.id.tv_notify_content);
        }
    }
}
