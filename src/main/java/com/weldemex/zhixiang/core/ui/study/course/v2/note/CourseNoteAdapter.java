/*
 * Binds each Note to one row of the course note list. It loads the author's avatar with Glide and
 * turns the HTML body into trimmed plain text.
 */
package com.weldemex.zhixiang.core.ui.study.course.v2.note;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.note.Note;
import com.weldemex.zhixiang.core.module.Constants;

/**
 * 笔记列表的一行：作者头像、昵称、时间、去掉 HTML 的内容和点赞数。
 */
public class CourseNoteAdapter extends BaseQuickAdapter<Note, BaseViewHolder> {

    /**
     * The context used as the Glide scope for avatar loads.
     */
    private final Context mContext;

    public CourseNoteAdapter(Context context) {
        super(R.layout.item_course_note);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Note item) {
        // getUser() is read without a null check, so each note is expected to carry a user.
        GlideApp.with(mContext).load(item.getUser().getAvatar())
                .apply(Constants.IMAGE_AVATAR_OPTION)
                .into((ImageView) holder.getView(R.id.ivHead));
        holder.setText(R.id.tvName, item.getUser().nickname);
        holder.setText(R.id.tvTime, item.getShowTime());
        // Html.fromHtml strips the markup. toString drops the spans, and trim removes the blank
        // lines that block tags leave at the ends.
        holder.setText(R.id.tvContent, Html.fromHtml(item.getContent()).toString().trim());
        holder.setText(R.id.tvNum, String.valueOf(item.getLikeNum()));
    }
}
