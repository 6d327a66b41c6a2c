/*
 * Builds the tip banner entirely in code, with fixed text, text colour, padding and background,
 * and the text vertically centred.
 */
package com.weldemex.itembank.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.weldemex.itembank.R;

/**
 * The banner over a personality test's questions: there is no right or wrong answer.
 */
public class AIPersonalityView extends AppCompatTextView {
    public AIPersonalityView(Context context) {
        super(context);
        // Converts 12 dp to pixels with the display density and uses it as padding on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_VERTICAL);
        setText(R.string.item_card_ai_personality_tips);
        setTextColor(ContextCompat.getColor(context, R.color.item_card_37393D));
        setBackgroundResource(R.color.item_card_option_selected);
    }
}
