/*
 * Binds certificates to item_course_certificate rows, writing each name into tvName; the rows are
 * recycled by BaseQuickAdapter.
 */
package com.weldemex.zhixiang.core.ui.certificate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.zhixiang.core.R;
import com.weldemex.zhixiang.core.bean.certificate.Certificate;

/**
 * One row per certificate of a course or classroom: its name.
 */
public class CourseCertificateAdapter extends BaseQuickAdapter<Certificate, BaseViewHolder> {

    public CourseCertificateAdapter() {
        super(R.layout.item_course_certificate);
    }

    @Override
    protected void convert(BaseViewHolder holder, Certificate certificate) {
        // A null name leaves the text view empty.
        holder.setText(R.id.tvName, certificate.getName());
    }
}
