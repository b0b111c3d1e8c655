/*
 * Fills a PageGridView paging grid with course cards, each cell sized to half the grid's measured
 * width and a third of its measured height, so six cards fill the grid's area. A null entry in the
 * data list gives a hidden cell, and any other entry fills class name, teacher, lesson number with
 * content, and date, weekday and time. getItemViewType returns the position itself, so every
 * position gets its own view type and holders are reused only for the same position. getData and
 * getEmpty supply the values the PagingAdapter base class asks for.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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

public class CourseAdapter extends PageGridView.PagingAdapter<CourseAdapter.MyVH> implements PageGridView.OnItemClickListener{
    /**
     * Held as given by the constructor; getData returns this same list, and null entries are
     * allowed.
     */
    List<DataListBean> mData;
    Context mContext;//activity context

    public CourseAdapter(List<DataListBean> mData,Context mContext){
        this.mData = mData;
        this.mContext = mContext;
    }



    @Override
    public CourseAdapter.MyVH onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("SHX","onCreateViewHolder");
        View v = LayoutInflater.from(mContext).inflate(R.layout.course_item,parent,false);
        // Not null here: inflating against the parent with attachToRoot false gives the view
        // LayoutParams from the parent.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Uses the parent's measured size, so the grid must be measured before holders are
        // created. An 800×600 grid gives 400-pixel-wide, 200-pixel-high cells; an unmeasured grid
        // gives 0×0 cells.
        params.height = parent.getMeasuredHeight()/3;
        params.width = parent.getMeasuredWidth()/2;
        v.setLayoutParams(params);
        return new CourseAdapter.MyVH(v);
    }

    @Override
    public void onBindViewHolder(MyVH holder, int position) {
        Log.d("SHX","onBindViewHolder ");

        if(mData.get(position)==null){
            // GONE hides the card for a null entry while the position still counts in
            // getItemCount.
            holder.itemFrame.setVisibility(View.GONE);
            Log.d("SHX", "CourseAdapter 1 ");
        }else {
            // Turned back to VISIBLE because a holder hidden by an earlier null bind at this
            // position can be reused here.
            holder.itemFrame.setVisibility(View.VISIBLE);
            // White card with a translucent black shadow and zero x and y offsets, applied again
            // on each bind.
            ShadowDrawable.setShadowDrawable(holder.itemFrame, Color.parseColor("#ffffff"),
                    DensityUtils.dip2px(8), Color.parseColor("#33000000"),
                    DensityUtils.dip2px(10), 0, 0);
            holder.classTxt.setText(mData.get(position).className);
            holder.authorId.setText("主讲："+mData.get(position).teacherName);
            // Renders as 第, the sortNo, 讲, a space, then the content.
            holder.contentId.setText("第"+mData.get(position).sortNo+"讲 "+mData.get(position).content);
            holder.timeId.setText(mData.get(position).classDate+" "+mData.get(position).week+" "+mData.get(position).classTime);
            Log.d("SHX","第"+position+"个  "+"onBindViewHolder: "+mData.get(position).className+"     "+mData.get(position).content);
        }
    }

    @Override
    public int getItemCount() {
        // Counts null entries too, and mData must not be null.
        return mData.size();
    }

    @Override
    public List getData() {
        return mData;
    }

    @Override
    public void onItemClick(PageGridView view, int position) {

    }

    /**
     * Maps 1 to 7 to the Monday to Sunday labels. default shares case 1, so any other value, such
     * as 0 or 8, gives the Monday label.
     */
    private String getChineseWeekday(int weekday) {
        String chineseWeekday = null;
        switch (weekday) {
            case 1:
            default:
                chineseWeekday = "周一";
                break;
            case 2:
                chineseWeekday = "周二";
                break;
            case 3:
                chineseWeekday = "周三";
                break;
            case 4:
                chineseWeekday = "周四";
                break;
            case 5:
                chineseWeekday = "周五";
                break;
            case 6:
                chineseWeekday = "周六";
                break;
            case 7:
                chineseWeekday = "周日";
                break;
        }
        return chineseWeekday;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type, so onCreateViewHolder runs for each new position
        // and holders never move between positions.
        return position;
    }

    @Override
    public Object getEmpty() {
        return "";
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
            authorId =  itemView.findViewById(R.id.author_id);
            contentId =  itemView.findViewById(R.id.content_id);
            timeId =  itemView.findViewById(R.id.time_id);
        }
    }
}
