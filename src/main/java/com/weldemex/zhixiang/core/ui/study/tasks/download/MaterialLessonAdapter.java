/*
 * Backs a RecyclerView list of course materials. Each row shows a file-type icon, a title, an
 * optional description and a subtitle that reflects the download state, and the list has an edit
 * mode for picking items. setData keeps the caller's list as given, and selection is stored by
 * flipping each bean's isSelected flag in place, so callers see it through the same objects. In
 * edit mode, getSelectNum recomputes isAllSelect, which selectAllItem then reads to decide whether
 * to select or clear every selectable item. Row clicks go to the listener together with the
 * position and the bean.
 */
package com.weldemex.zhixiang.core.ui.study.tasks.download;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.zhixiang.core.ui.widget.ESNewIconView;
import com.weldemex.zhixiang.core.util.FormatFileSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class MaterialLessonAdapter extends RecyclerView.Adapter<MaterialLessonAdapter.MyViewHolder> {

    /**
     * Null until setData is called; getItemCount treats null as empty, but the other accessors
     * need the list to be set.
     */
    private List<MaterialLessonBean> mList;
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnClickListener;
    /**
     * When true, rows show a selection marker and rows that cannot be selected are grayed out.
     */
    private boolean editMode;
    /**
     * Whether every selectable item was selected when getSelectNum last ran; selectItem and
     * selectAllItem do not update it.
     */
    public boolean isAllSelect;

    MaterialLessonAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MaterialLessonBean> data) {
        mList = data;

        notifyDataSetChanged();
    }

    /**
     * Flips edit mode, clears every item's selection and redraws each row, so both entering and
     * leaving edit mode start with nothing selected. Returns the new mode.
     */
    public boolean toggleEditMode() {
        if (editMode) {
            editMode = false;
        } else {
            editMode = true;
        }

        for (int position = 0; position < mList.size(); position++) {
            mList.get(position).isSelected = false;
            notifyItemChanged(position);
        }

        return editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }


    /**
     * Only selectable items are toggled, but the row is redrawn either way.
     */
    public void selectItem(int position) {
        MaterialLessonBean item = getItem(position);
        if (item.canSelect()) {
            item.isSelected = !item.isSelected;
        }
        notifyItemChanged(position);
    }

    /**
     * Works as a toggle driven by isAllSelect, so getSelectNum must run first for the flag to be
     * current. Example: with 3 selectable items and 2 of them selected, getSelectNum sets
     * isAllSelect to false, and this call then selects all 3.
     */
    public void selectAllItem() {
        for (MaterialLessonBean item : getData()) {
            if (item.canSelect()) {
                item.isSelected = !isAllSelect;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a Point whose x is the number of selectable items and whose y is how many of those
     * are selected, and refreshes isAllSelect. When no item is selectable, both counts are 0 and
     * isAllSelect becomes true.
     */
    public Point getSelectNum() {
        int allNum = 0;
        int selectNum = 0;
        for (MaterialLessonBean item : getData()) {
            if (item.canSelect()) {
                allNum++;
                if (item.isSelected) {
                    selectNum++;
                }
            }
        }

        Point p = new Point(allNum, selectNum);
        if (allNum == selectNum) {
            isAllSelect = true;
        } else {
            isAllSelect = false;
        }

        return p;
    }

    /**
     * Collects items by isSelected alone, without checking canSelect, and keeps list order.
     */
    public List<MaterialLessonBean> getSelectedItem() {
        List<MaterialLessonBean> data = new ArrayList<>();
        for (MaterialLessonBean item : getData()) {
            if (item.isSelected) {
                data.add(item);
            }
        }

        return data;
    }

    public List<MaterialLessonBean> getData() {
        return mList;
    }

    /**
     * The position must lie inside the current list.
     */
    public MaterialLessonBean getItem(int position) {
        return getData().get(position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, MaterialLessonBean bean);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //在这里是进行LayoutInflater的设置，用来加载
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_material, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        MaterialLessonBean bean = mList.get(position);
        holder.tvTitle.setText(bean.title);
        if (TextUtils.isEmpty(bean.description)) {
            holder.tvDescription.setVisibility(View.GONE);
        } else {
            holder.tvDescription.setVisibility(View.VISIBLE);
            holder.tvDescription.setText(bean.description);
        }


        // fileType chooses the icon; "other" and any value not listed both get the default icon.
        // Switching on a String throws if fileType is null.
        switch (bean.fileType) {
            case ("doc"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_word);
                break;
            case ("pdf"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_pdf);
                break;
            case ("ppt"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_ppt);
                break;
            case ("xls"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_xslx);
                break;
            case ("txt"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_txt);
                break;
            case ("package"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_zip);
                break;
            case ("image"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_img);
                break;
            case ("audio"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_audio);
                break;
            case ("video"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_video);
                break;
            case ("link"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_link);
                break;
            case ("other"):
                holder.ivIcon.setImageResource(R.drawable.icon_material_def);
                break;
            default:
                holder.ivIcon.setImageResource(R.drawable.icon_material_def);
                break;
        }

        // This test uses the separate type field, not fileType. Link items hide the state icon and
        // the progress bar and show only the external-link label.
        if (StringUtils.equals("link", bean.type)) {
            holder.ivState.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
            holder.tvSubtitle.setText(mContext.getString(R.string.external_links));
        } else {
            // A status code other than 0 to 4 leaves the state views and subtitle as the recycled
            // row last had them.
            switch (bean.status) {
                // 未下载
                case (0):
                    holder.ivState.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.ivState.setImageResource(R.drawable.icon_material_download);
                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
                    holder.tvSubtitle.setText(FormatFileSizeUtils.formatFileSize(mContext, bean.fileSize));
                    break;
                // 下载中
                case (1):
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.progressBar.setBackgroundResource(R.drawable.icon_material_downloading);

                    // The new drawable takes the old progress drawable's bounds so that it is
                    // drawn in the same area.
                    Drawable myDrawable = mContext.getResources().getDrawable(R.drawable.oval_green_1_progress);
                    myDrawable.setBounds(holder.progressBar.getProgressDrawable().getBounds());
                    holder.progressBar.setProgressDrawable(myDrawable);

                    // Percent downloaded, computed in double: 512000 of 2048000 bytes gives 0.25,
                    // times 100, cast to 25. When fileSize is 0 the division gives infinity or
                    // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
                    holder.progressBar.setProgress((int) (bean.progress / (bean.fileSize * 1.0) * 100));

                    String downloadedSize = FormatFileSizeUtils.formatFileSize(mContext, bean.progress);
                    String sizeText = downloadedSize + "/" + FormatFileSizeUtils.formatFileSize(mContext, bean.fileSize);
                    // The text reads downloaded/total, and it is split at the length of the
                    // downloaded part so each side gets its own colour span.
                    SpannableStringBuilder builder = new SpannableStringBuilder(sizeText);
                    ForegroundColorSpan red = new ForegroundColorSpan(mContext.getResources().getColor(R.color.bg_3DCD7F));
                    ForegroundColorSpan white = new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_3));
                    builder.setSpan(red, 0, downloadedSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(white, downloadedSize.length(), sizeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvSubtitle.setText(builder);
                    break;
                // 等待下载
                case (3):
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    holder.progressBar.setBackgroundResource(R.drawable.icon_material_downloading);

                    Drawable myDrawable1 = mContext.getResources().getDrawable(R.drawable.oval_green_1_progress);
                    myDrawable1.setBounds(holder.progressBar.getProgressDrawable().getBounds());
                    holder.progressBar.setProgressDrawable(myDrawable1);

                    // Waiting items show the downloading style with an empty bar.
                    holder.progressBar.setProgress(0);
                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.font_3));
                    holder.tvSubtitle.setText(mContext.getString(R.string.waiting_download));
                    break;
                // 已完成
                case (2):
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
                    holder.tvSubtitle.setText(mContext.getString(R.string.downloaded));
                    break;
                // 下载失败
                case (4):
                    holder.ivState.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);

                    // A failed item keeps its partial progress, drawn with the red drawable and a
                    // retry label.
                    holder.progressBar.setBackgroundResource(R.drawable.icon_material_download_error);

                    Drawable myDrawable2 = mContext.getResources().getDrawable(R.drawable.oval_red_1_progress);
                    myDrawable2.setBounds(holder.progressBar.getProgressDrawable().getBounds());
                    holder.progressBar.setProgressDrawable(myDrawable2);

                    holder.progressBar.setProgress((int) (bean.progress / (bean.fileSize * 1.0) * 100));
                    holder.tvSubtitle.setTextColor(mContext.getResources().getColor(R.color.secondary_color));
                    holder.tvSubtitle.setText(mContext.getString(R.string.download_error_redownload));
                    break;
            }
        }

        // The lambda captures the position and bean at bind time; a click throws unless
        // setOnItemClickListener has been called.
        holder.clItem.setOnClickListener(v -> mOnClickListener.onItemClick(v, position, bean));

        //设置选中按钮状态
        setDownloadSelectedViewStatus(bean, holder);
    }

    /**
     * 设置编辑模式下的选中按钮状态
     *
     * @param item
     * @param holder
     */
    private void setDownloadSelectedViewStatus(MaterialLessonBean item, MyViewHolder holder) {
        // Unselectable rows hide the marker with INVISIBLE, which keeps its space so the rows line
        // up, and are grayed out. The selected or unselected marker look below is still applied to
        // those rows. Outside edit mode the marker is GONE and the normal colours return.
        if (isEditMode()) {
            if (item.canSelect()) {
                holder.ivDownloadSelected.setVisibility(View.VISIBLE);
                setNormalItemView(holder);
            } else {
                holder.ivDownloadSelected.setVisibility(View.INVISIBLE);
                setGrayItemView(holder);
            }
            if (item.isSelected) {
                holder.ivDownloadSelected.setText(R.string.lesson_download_finish);
                holder.ivDownloadSelected.setBackground(null);
                holder.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.bg_3DCD7F));
            } else {
                holder.ivDownloadSelected.setText("");
                holder.ivDownloadSelected.setBackgroundResource(R.drawable.bg_course_cache_unselect);
                holder.ivDownloadSelected.setTextColor(mContext.getResources().getColor(R.color.secondary2_font_color));
            }
        } else {
            holder.ivDownloadSelected.setVisibility(View.GONE);
            setNormalItemView(holder);
        }
    }


    /**
     * Leaves tvSubtitle's colour alone, since the status branch sets it. setGrayItemView runs
     * after that branch and overrides it with gray.
     */
    private void setNormalItemView(MyViewHolder holder) {
        holder.ivIcon.setImageTintList(ColorStateList.valueOf(ColorUtils.getColor(R.color.main_color)));
        holder.tvTitle.setTextColor(ColorUtils.getColor(R.color.font_0));
        holder.tvDescription.setTextColor(ColorUtils.getColor(R.color.font_3));
    }

    private void setGrayItemView(MyViewHolder holder) {
        holder.ivIcon.setImageTintList(ColorStateList.valueOf(ColorUtils.getColor(R.color.font_999999)));
        holder.tvTitle.setTextColor(ColorUtils.getColor(R.color.font_999999));
        holder.tvSubtitle.setTextColor(ColorUtils.getColor(R.color.font_999999));
        holder.tvDescription.setTextColor(ColorUtils.getColor(R.color.font_999999));
    }

    @Override
    public int getItemCount() {
        // An adapter with no data yet shows no rows.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Looks up each child view once per inflated row so that binding does not repeat the
     * findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private View clItem;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvDescription;
        private ImageView ivState;
        private ProgressBar progressBar;
        private ESNewIconView ivDownloadSelected;

        private MyViewHolder(@NonNull View itemView) {
            super(itemView);

            clItem = itemView.findViewById(R.id.cl_item);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvDescription = itemView.findViewById(R.id.tv_description);
            ivState = itemView.findViewById(R.id.iv_state);
            progressBar = itemView.findViewById(R.id.progress_bar);
            ivDownloadSelected = itemView.findViewById(R.id.iv_download_selected);
        }
    }
}
