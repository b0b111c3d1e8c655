/*
 * Shows past course sessions as paged grid cards for PageGridView. Each card shows its class name,
 * teacher, course name, and date, weekday and time, all taken from the DataListBean at that
 * position. Cards are sized from the parent's measured size so that two rows of two fill a page,
 * and null entries are bound as hidden cards.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.PageGridView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.DataListBean;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class HistoryCourseAdapter extends PageGridView.PagingAdapter<HistoryCourseAdapter.MyVH>
        implements PageGridView.OnItemClickListener {

    List<DataListBean> mData;
    Context mContext;

    public HistoryCourseAdapter(List<DataListBean> data, Context context) {
        this.mData = data;
        this.mContext = context;

    }

    @NonNull
    @Override
    public MyVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.history_course_item, viewGroup, false);

        //item随父元素的大小变化：高为1/2，宽为1/2
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A parent measured 800 px high and 1000 px wide gives cards 400 px high and 500 px wide;
        // an unmeasured parent gives 0 for both.
        layoutParams.height = viewGroup.getMeasuredHeight() / 2;
        layoutParams.width = viewGroup.getMeasuredWidth() / 2;
        view.setLayoutParams(layoutParams);


        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVH myVH, int position) {
        List list = getData();
        // The null check goes through getData, which returns the same mData list that the fields
        // below are read from; a null entry hides only the card frame.
        if (null == list.get(position)) {
            myVH.itemFrame.setVisibility(View.GONE);
        } else {
            myVH.itemFrame.setVisibility(View.VISIBLE);
            ShadowDrawable.setShadowDrawable(myVH.itemFrame, Color.parseColor("#ffffff"),
                    DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);


            myVH.classTxt.setText(mData.get(position).className);
            // The teacher line is "主讲： " followed by teacherName, with a space after the colon.
            myVH.authorId.setText("主讲： " + mData.get(position).teacherName);
            //拼装学程的内容和date:
            myVH.contentId.setText(mData.get(position).courseName);
            // Date, week and time are joined with single spaces, and week is shown as stored.
            myVH.timeId.setText(mData.get(position).classDate + " " + mData.get(position).week + " " + mData.get(position).classTime);


        }
    }

    /**
     * Integer form of the weekday mapping: 1 to 7 give the Monday through Sunday labels, and any
     * other value gives the Monday label.
     */
    private String getChineseWeekday(int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return "周一";
        }
    }

    @Override
    public int getItemCount() {
        // mData must be non-null; its size is the number of grid cells.
        return mData.size();

    }


    @Override
    public List getData() {
        return mData;
    }

    @Override
    public Object getEmpty() {
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position and
        // sized once per position.
        return position;
    }


    @Override
    public void onItemClick(PageGridView pageGridView, int position) {

    }

    public class MyVH extends RecyclerView.ViewHolder {

        public TextView classTxt;
        public FrameLayout itemFrame;
        public TextView authorId;
        public TextView contentId;
        public TextView timeId;

        public MyVH(@NonNull View itemView) {
            super(itemView);

            classTxt = itemView.findViewById(R.id.class_txt);
            itemFrame = itemView.findViewById(R.id.item_frame);
            authorId = itemView.findViewById(R.id.author_id);
            contentId = itemView.findViewById(R.id.content_id);
            timeId = itemView.findViewById(R.id.time_id);

        }
    }
}
