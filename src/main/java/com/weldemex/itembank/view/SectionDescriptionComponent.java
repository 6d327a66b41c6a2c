/*
 * Fills three text views from one section bean each time setSection runs, after inflating its own
 * layout once in the constructor. The shown strings come from resource templates, so their wording
 * and order live in those resources.
 */
package com.weldemex.itembank.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.itembank.R;
import com.weldemex.itembank.bean.AssessmentSectionBean;

/**
 * The heading of a section: its name and description, its question count and its total score.
 */
public class SectionDescriptionComponent extends RelativeLayout {

    private final TextView mTvDesc;
    private final TextView mTvNumber;
    private final TextView mTvScore;

    public SectionDescriptionComponent(Context context) {
        this(context, null);
    }

    public SectionDescriptionComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.assessment_component_description_view, this, true);
        // These ids must exist in the inflated layout; findViewById returns null otherwise and
        // setSection would fail.
        mTvDesc = findViewById(R.id.section_desc);
        mTvNumber = findViewById(R.id.section_description_number);
        mTvScore = findViewById(R.id.section_item_score_label);
    }

    /**
     * The score is shown only when the answer sheet is scored.
     */
    public void setSection(AssessmentSectionBean section, boolean needScore) {
        String desc = section.getName();
        if (!TextUtils.isEmpty(section.getDescription())) {
            // A description is joined to the name with a full-width colon; with none, only the
            // name shows.
            desc = desc + "：" + section.getDescription();
        }
        mTvDesc.setText(desc);
        // The count is the size of the question list, so the section must carry a non-null list.
        mTvNumber.setText(String.format(getContext().getString(R.string.assessment_section_question_count),
                String.valueOf(section.getItemQuestions().size())));
        // An empty or null total hides the score even when scoring is asked for.
        if (needScore && !TextUtils.isEmpty(section.getTotalScore())) {
            mTvScore.setVisibility(VISIBLE);
            mTvScore.setText(String.format(getContext().getString(R.string.assessment_section_total_score), section.getTotalScore()));
        } else {
            mTvScore.setVisibility(GONE);
        }
    }
}
