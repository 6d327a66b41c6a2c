/*
 * Shows the selected spec's title and the short names of that spec's services, both read from the
 * Goods passed to setData. Both text views are looked up in onFinishInflate, so setData and
 * setSelectCoursePlanListener work only after inflation.
 */
package com.weldemex.zhixiang.core.ui.study.goods.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.goods.Specs;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选规格和服务：the selected spec's title (tapping it asks to choose another spec) and the short
 * names of the services that come with it.
 */
public class GoodsServicesView extends LinearLayout {

    private TextView tvSelectSpecs;
    private TextView tvServices;

    public GoodsServicesView(Context context) {
        super(context);
    }

    public GoodsServicesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvSelectSpecs = findViewById(R.id.tv_select_specs);
        tvServices = findViewById(R.id.tv_services);
    }

    public void setSelectCoursePlanListener(OnClickListener listener) {
        tvSelectSpecs.setOnClickListener(listener);
    }

    public void setData(Goods goods) {
        Specs specs = goods.getSelectedSpecs();
        // A null spec title is passed as an empty string, so the formatted label never shows the
        // text "null".
        tvSelectSpecs.setText(getContext().getString(R.string.hgoods_selected_specs, specs.getTitle() == null ? "" : specs.getTitle()));
        List<String> names = new ArrayList<>();
        // A null services list leaves names empty, which hides the services line below.
        if (specs.getServices() != null) {
            for (Specs.Service service : specs.getServices()) {
                names.add(service.shortName);
            }
        }
        // Names join with a middle dot: "A" and "B" give "A · B". An empty list gives an empty
        // string, and the line is then hidden.
        tvServices.setText(TextUtils.join(" · ", names));
        tvServices.setVisibility(names.isEmpty() ? GONE : VISIBLE);
    }
}
