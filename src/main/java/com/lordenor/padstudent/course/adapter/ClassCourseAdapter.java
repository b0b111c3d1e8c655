/*
 * Feeds course entries to a PageGridView as cards, each half the grid's measured width and half
 * its height. Each non-null DataListBean shows class name, teacher, content and time on a white
 * shadowed card. A null entry hides its card. getEmpty returns an empty string to PageGridView,
 * and item clicks are received but ignored.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.PageGridView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.DataListBean;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class ClassCourseAdapter extends PageGridView.PagingAdapter<ClassCourseAdapter.MyVH>
        implements PageGridView.OnItemClickListener {

    List<DataListBean> mData;
    Context mContext;
    public ClassCourseAdapter(List<DataListBean> mData,Context context){
        this.mData=mData;
        this.mContext=context;
    }

    @Override
    public MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=LayoutInflater.from(mContext).inflate(R.layout.course_item,parent,false);
        // getLayoutParams is non-null here because the view was inflated against parent.
        ViewGroup.LayoutParams layoutParams=itemView.getLayoutParams();//取itemView当前的布局参数
        // Uses the parent's size as measured at creation. For example, an 800×600 grid gives
        // 400×300 cards. If the parent has not been measured yet, both values are 0.
        layoutParams.height=parent.getMeasuredHeight()/2;
        layoutParams.width=parent.getMeasuredWidth()/2;
        itemView.setLayoutParams(layoutParams);//使设置好的布局参数应用到itemView上
        return new MyVH(itemView);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        // getData returns mData, so this is the same entry the text fields below read. A null
        // entry hides its card.
        if (getData().get(position)==null){
            holder.itemFrame.setVisibility(View.GONE);
        }else {
            holder.itemFrame.setVisibility(View.VISIBLE);
            // The card background is solid white, and #33000000 is black at about 20% alpha for
            // the shadow.
            ShadowDrawable.setShadowDrawable(holder.itemFrame, Color.parseColor("#ffffff"),
                    DensityUtils.dip2px(8f), Color.parseColor("#33000000"), DensityUtils.dip2px(10f),0,0);
            holder.classTxt.setText(mData.get(position).className);
            holder.authorId.setText(mData.get(position).teacherName);
            holder.contentId.setText(mData.get(position).content);
            holder.timeId.setText(mData.get(position).classTime);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public List getData() {
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public Object getEmpty() {
        return "";
    }

    @Override
    public void onItemClick(PageGridView parent, int position) {

    }

    public class MyVH extends RecyclerView.ViewHolder {
        public TextView classTxt;
        public FrameLayout itemFrame;
        public TextView authorId;
        public TextView contentId;
        public TextView timeId;
        public MyVH(View itemView) {
            super(itemView);
            classTxt = itemView.findViewById(R.id.class_txt);
            itemFrame = itemView.findViewById(R.id.item_frame);
            authorId=itemView.findViewById(R.id.author_id);
            contentId=itemView.findViewById(R.id.content_id);
            timeId=itemView.findViewById(R.id.time_id);
        }
    }
}
