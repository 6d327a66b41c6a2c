/*
 * Binds exercise module titles to rows and marks the row at mSelectPosition as selected. A tap
 * moves the selection to the tapped row, refreshes every row, then passes the position to the
 * listener. setData and setSelectItem both replace state and redraw the whole list.
 */
package com.weldemex.zhixiang.core.ui.study.itembank.exercises.study.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ExerciseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of module titles above the item bank catalogue; the selected module is highlighted and a
 * tap reports the row's position.
 */
public class ItemBankExerciseStudyHeaderAdapter extends RecyclerView.Adapter<ItemBankExerciseStudyHeaderAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Starts empty, so getItemCount is zero before setData. setData puts in an empty list for
     * null, so the field is never null.
     */
    private List<ExerciseModule> mModules = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Defaults to the first row. It is not checked against the list size, so a value past the end
     * simply leaves no row selected.
     */
    private int mSelectPosition = 0;

    public ItemBankExerciseStudyHeaderAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ExerciseModule> modules) {
        mModules = modules == null ? new ArrayList<>() : modules;
        notifyDataSetChanged();
    }

    public void setSelectItem(int position) {
        mSelectPosition = position;
        // A full refresh is used so that both the previously selected row and the new one redraw.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_item_bank_exercise_header, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvHeader.setText(mModules.get(position).getTitle());
        holder.tvHeader.setSelected(position == mSelectPosition);
        holder.itemView.setOnClickListener(v -> {
            // Read when the click happens, not taken from the bound position, so it stays right
            // after rows move. It is RecyclerView.NO_POSITION (-1) while the row is being removed,
            // and then no row matches the selection.
            int adapterPosition = holder.getAdapterPosition();
            // The selection is updated before the listener runs, so the new highlight is already
            // requested when the listener is told.
            setSelectItem(adapterPosition);
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, adapterPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mModules.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        ViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
