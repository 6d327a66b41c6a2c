/*
 * Shows the question banks bound to a product. There are at most two preview rows, a "view all"
 * link with the total when there are more than two, and a no-item message when the list is empty.
 * setData fills each row from an ItemBankBindInfo and its ItemBankExercisesProject, loads the
 * cover with Glide, and sets click handlers that open the bank list or one bank's exercise screen.
 * showPrice supplies each row's price text. Views are looked up in onFinishInflate, so setData
 * must run after inflation.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.commonlib.utils.GlideApp;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.ItemBankBindInfo;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.ui.study.ItemBankBindListActivity;
import com.weldemex.zhixiang.core.ui.study.itembank.exercises.unjoin.ItemBankExerciseActivity;

import java.util.List;

public class ItemBanksView extends LinearLayout {

    private LinearLayout llItemBank1;
    private LinearLayout llItemBank2;
    private TextView tvTitle;
    private TextView tvItemBankNum;
    private TextView tvNoItem;
    private TextView tvRightArrow;

    /**
     * The constructors pass straight to LinearLayout. All view lookups wait for onFinishInflate.
     */
    public ItemBanksView(Context context) {
        super(context);
    }

    public ItemBanksView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemBanksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemBanksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The two rows share child ids, so setData looks up their children inside each row rather
        // than on this view.
        llItemBank1 = findViewById(R.id.include_item_bank1);
        llItemBank2 = findViewById(R.id.include_item_bank2);
        tvTitle =   findViewById(R.id.tv_title);
        tvItemBankNum = findViewById(R.id.tv_item_bank_num);
        tvNoItem = findViewById(R.id.tv_no_item);
        tvRightArrow = findViewById(R.id.tv_right_arrow);
    }

    public void setLabel(String label) {
        tvTitle.setText(label);
    }

    public void setData(List<ItemBankBindInfo> bindData, int targetId, boolean isHidePrice) {
        // A null or empty list leaves only the no-item message showing.
        if (bindData == null || bindData.isEmpty()) {
            tvNoItem.setVisibility(VISIBLE);
            tvItemBankNum.setVisibility(GONE);
            tvRightArrow.setVisibility(GONE);
            llItemBank1.setVisibility(GONE);
            llItemBank2.setVisibility(GONE);
        } else {
            tvNoItem.setVisibility(GONE);
            // The link and arrow appear only when there are more than two entries, since two rows
            // are shown. For example, 3 entries show the link with "（3）", while 2 entries fill
            // both rows and show no link.
            if (bindData.size() > 2) {
                tvItemBankNum.setVisibility(VISIBLE);
                tvRightArrow.setVisibility(VISIBLE);
            } else {
                tvItemBankNum.setVisibility(GONE);
                tvRightArrow.setVisibility(GONE);
            }
            // The count text is set even when the link is hidden, with full-width parentheses
            // around the list size.
            tvItemBankNum.setText(StringUtils.getString(R.string.view_all_item_banks) + "（" + bindData.size() + "）");
            tvItemBankNum.setOnClickListener(v -> {
                // The list screen opens with the bind type taken from the first entry, plus the
                // target id and the hide-price flag captured from this call.
                ItemBankBindListActivity.launch(bindData.get(0).getBindType(), targetId, isHidePrice);
            });
            // Entries after index 1 are read but not shown. llItemBank2 is hidden first and made
            // visible again only when there is a second entry.
            llItemBank2.setVisibility(GONE);
            for (int i = 0; i < bindData.size(); i++) {
                ItemBankBindInfo bindInfo = bindData.get(i);
                ItemBankExercisesProject bankExercisesProject = bindInfo.getItemBankExercise();
                // Both rows are filled the same way. The index picks the row, so index 0 always
                // fills the first row of a non-empty list.
                if (i == 0) {
                    llItemBank1.setVisibility(VISIBLE);
                    TextView tvItemBankTitle = llItemBank1.findViewById(R.id.tv_title);
                    tvItemBankTitle.setText(bankExercisesProject.getTitle());
                    TextView tvChapterNum = llItemBank1.findViewById(R.id.tv_chapter_num);
                    // The counts are turned into text with + "", since setText with a plain int
                    // would be read as a resource id.
                    tvChapterNum.setText(bindInfo.getChapterExerciseNum()  + "");
                    TextView tvTestNum = llItemBank1.findViewById(R.id.tv_test_num);
                    tvTestNum.setText(bindInfo.getAssessmentNum() + "");
                    ImageView ivCover = llItemBank1.findViewById(R.id.iv_cover);
                    // The cover uses the middle-size image of the bank's cover.
                    GlideApp.with(getContext())
                            .load(bankExercisesProject.getCover().middle)
                            .into(ivCover);
                    TextView tvPrice = llItemBank1.findViewById(R.id.tv_price);
                    // The price text is still set when hidden, so only visibility decides whether
                    // it shows.
                    tvPrice.setVisibility(isHidePrice ? GONE : VISIBLE);
                    showPrice(tvPrice, bankExercisesProject);
                    llItemBank1.setOnClickListener(v -> {
                        // Opens the bank's exercise screen from the current top activity, with the
                        // bank's id and the mode "learn".
                        ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(), bankExercisesProject.getId(), "learn");
                    });
                } else if (i == 1) {
                    // Reached only when there is a second entry, and it undoes the GONE set before
                    // the loop.
                    llItemBank2.setVisibility(VISIBLE);
                    TextView tvItemBankTitle = llItemBank2.findViewById(R.id.tv_title);
                    tvItemBankTitle.setText(bankExercisesProject.getTitle());
                    TextView tvChapterNum = llItemBank2.findViewById(R.id.tv_chapter_num);
                    tvChapterNum.setText(bindInfo.getChapterExerciseNum()  + "");
                    TextView tvTestNum = llItemBank2.findViewById(R.id.tv_test_num);
                    tvTestNum.setText(bindInfo.getAssessmentNum() + "");
                    ImageView ivCover = llItemBank2.findViewById(R.id.iv_cover);
                    GlideApp.with(getContext())
                            .load(bankExercisesProject.getCover().middle)
                            .into(ivCover);
                    TextView tvPrice = llItemBank2.findViewById(R.id.tv_price);
                    tvPrice.setVisibility(isHidePrice ? GONE : VISIBLE);
                    showPrice(tvPrice, bankExercisesProject);
                    llItemBank2.setOnClickListener(v -> {
                        ItemBankExerciseActivity.launch(ActivityUtils.getTopActivity(), bankExercisesProject.getId(), "learn");
                    });
                }
            }
        }
    }

    public void showPrice(TextView tvPrice, ItemBankExercisesProject itemBankExercisesProject) {
        // A price of zero or less shows the free string. Otherwise the price with its unit comes
        // from getPrice2.
        if (itemBankExercisesProject.getPrice() > 0) {
            tvPrice.setText(itemBankExercisesProject.getPrice2().getPriceWithUnit());
        } else {
            tvPrice.setText(R.string.free_course_project);
        }
    }
}
