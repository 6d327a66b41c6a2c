/*
 * A vertical layout on a white background that holds one padded text view and shows an item's
 * material in it as HTML. setTvMaterial hides the whole component when the material is empty and
 * otherwise shows it with the parsed text. As a Component it has the name "material" and keeps no
 * mediator.
 */
package com.weldemex.itembank.components.material;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldemex.itembank.R;
import com.weldemex.itembank.components.Component;
import com.weldemex.itembank.mediator.Mediator;
import com.weldemex.itembank.utils.ConvertUtils;
import com.weldemex.itembank.utils.html.HtmlHelper;

/**
 * The material of an item (the text its questions share), shown above the questions. Items
 * without material show nothing.
 */
public class MaterialComponent extends LinearLayout implements Component {

    private final TextView mTvMaterial;

    public MaterialComponent(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTvMaterial = new TextView(context);
        // 16 dp is converted to pixels, so the padding keeps the same size on any screen density.
        int padding = ConvertUtils.dp2px(16);
        mTvMaterial.setPadding(padding, padding, padding, padding);
        mTvMaterial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvMaterial.setTextColor(ContextCompat.getColor(context, R.color.item_card_37393D));
        setBackgroundResource(android.R.color.white);
        addView(mTvMaterial, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public String getName() {
        return "material";
    }

    @Override
    public void setMediator(Mediator mediator) {
        // The material only shows; it sends nothing to the card.
    }

    public void setTvMaterial(String material) {
        // TextUtils.isEmpty is true for both null and "", and GONE also frees the space the
        // component took in the card.
        if (TextUtils.isEmpty(material)) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set back each time, so a component hidden for empty material shows again
        // when it is given new text.
        setVisibility(VISIBLE);
        // Paragraph tags are removed before HtmlHelper builds the styled text.
        mTvMaterial.setText(HtmlHelper.getHtmlTextSpan(getContext(), ConvertUtils.removePTag(material), mTvMaterial));
    }
}
