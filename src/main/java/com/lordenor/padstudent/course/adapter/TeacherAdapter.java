/*
 * Binds each TeacherBean to a BaseQuickAdapter row, writing the name and loading the photo with
 * Glide.
 */
package com.lordenor.padstudent.course.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.TeacherBean;

public class TeacherAdapter extends BaseQuickAdapter<TeacherBean, BaseViewHolder> {

    public TeacherAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // Glide shows R.mipmap.head while the photo loads; mContext is inherited from
        // BaseQuickAdapter.
        Glide.with(mContext).load(item.getPhoto()).placeholder(R.mipmap.head).into(iv_avatar);
    }
}
