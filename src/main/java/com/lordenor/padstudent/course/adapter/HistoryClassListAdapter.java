/*
 * Lays out one class's lessons as paged grid cards for PageGridView. Each card shows the class
 * name, the teacher, the lesson number with its title, and the date, weekday and time. The class
 * name and teacher come from the constructor and are the same on every card; the rest comes from
 * the HistoryListBean at that position. Cards are sized from the parent's measured size so that
 * three rows of two fill the grid, and null entries are bound as hidden cards.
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
import com.lordenor.padstudent.course.bean.HistoryListBean;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class HistoryClassListAdapter extends PageGridView.PagingAdapter<HistoryClassListAdapter.MyVH>
        implements PageGridView.OnItemClickListener {
    List<HistoryListBean> mData;
    Context mContext;
    private String teacher;
    private String className;

    public HistoryClassListAdapter(List<HistoryListBean> data, Context context, String teacher, String className) {
        this.mData = data;
        this.mContext = context;
        this.teacher = teacher;
        this.className = className;

    }

    @NonNull
    @Override
    public MyVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_item, viewGroup, false);

        //item随父元素的大小变化：高为1/3，宽为1/2
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Uses integer division on the parent's current measurement: a parent 900 px high and 600
        // px wide gives 300×300 px cards, and an unmeasured parent gives 0×0.
        layoutParams.height = viewGroup.getMeasuredHeight() / 3;
        layoutParams.width = viewGroup.getMeasuredWidth() / 2;
        view.setLayoutParams(layoutParams);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVH myVH, int position) {
        List list = getData();
        // A null entry keeps its slot in the grid but hides the card frame.
        if (null == list.get(position)) {
            myVH.itemFrame.setVisibility(View.GONE);
        } else {
            myVH.itemFrame.setVisibility(View.VISIBLE);

            ShadowDrawable.setShadowDrawable(myVH.itemFrame, Color.parseColor("#ffffff"),
                    DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
            // The lesson line below reads "第<sortNum>讲 <name>", so sortNum 3 and name "Fractions"
            // give "第3讲 Fractions".
            myVH.classTxt.setText(className);
            myVH.authorId.setText("主讲：" + teacher);
            //拼装学程的内容和date:
            myVH.contentId.setText("第" + ((HistoryListBean) list.get(position)).sortNum + "讲 " + ((HistoryListBean) list.get(position)).name);
            // Joins beginDate, week and time with single spaces.
            myVH.timeId.setText(((HistoryListBean) list.get(position)).beginDate + " " + ((HistoryListBean) list.get(position)).week + " " + ((HistoryListBean) list.get(position)).time);

        }
    }


    /**
     * Maps "1" to "7" to the Monday through Sunday labels. Any other string gets the Monday label,
     * and a null argument throws in the switch.
     */
    private String getChineseWeekday(String dayOfWeek) {
        switch (dayOfWeek) {
            case "1":
                return "周一";
            case "2":
                return "周二";
            case "3":
                return "周三";
            case "4":
                return "周四";
            case "5":
                return "周五";
            case "6":
                return "周六";
            case "7":
                return "周日";
            default:
                return "周一";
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
    public Object getEmpty() {
        return "";
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so a holder is reused only
        // for the same position and is sized once for it.
        return position;
    }


    /**
     * Clicks reported by PageGridView are accepted and ignored.
     */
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
