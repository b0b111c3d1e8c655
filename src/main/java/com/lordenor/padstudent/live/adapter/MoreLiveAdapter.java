/*
 * Fills the cells of a paging grid with live room cards built from a list of RoomBean. Each cell
 * is sized to half the grid's measured height and a third of its width, so a page holds three
 * columns and two rows. An entry equal to getEmpty(), which is null here, gets a hidden cell. Any
 * other entry shows class name, live type, title, teacher, date, a start or start-to-end time, and
 * a state label. getData hands the grid the same list the adapter binds from.
 */
package com.lordenor.padstudent.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.PageGridView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.live.bean.RoomBean;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class MoreLiveAdapter extends PageGridView.PagingAdapter<MoreLiveAdapter.MyVH>{
    List<RoomBean>data;
    Context mContext;

    public MoreLiveAdapter(List<RoomBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the view layout params, which
        // the next lines resize.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_item,parent,false);
        ViewGroup.LayoutParams layoutPar = view.getLayoutParams();
        // Uses the grid's measured size, so a 900x600 parent yields 300x300 cells. A parent that
        // has not been measured yet yields 0.
        layoutPar.height = parent.getMeasuredHeight() / 2;
        layoutPar.width = parent.getMeasuredWidth() / 3;
        view.setLayoutParams(layoutPar);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVH vh, int position) {
            Log.d("datas","进入"+position);
            // Visibility is set in both branches because a holder shown once as hidden must be
            // made visible again when it is bound to a real entry.
            if (data.get(position)==getEmpty()){
                Log.d("datas","数据为空"+position);
                vh.itemFrame.setVisibility(View.GONE);
            }else {
                Log.d("datas","数据非空"+position);
                vh.itemFrame.setVisibility(View.VISIBLE);
                vh.itemFrame.setBackgroundColor(Color.YELLOW);
                ShadowDrawable.setShadowDrawable(vh.itemFrame, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);

                // A null className clears the title. Any other value is shown through string
                // concatenation.
                if(data.get(position).className==getEmpty()){
                    vh.live_class_title.setText("");
                }else {
                    vh.live_class_title.setText(""+data.get(position).className);
                }
                // 0 shows the public live label and 1 shows the class live label. Any other value
                // leaves the label text unchanged.
                if (data.get(position).isAppoint == 0){
                    vh.live_class.setText("公开直播");
                }else if (data.get(position).isAppoint == 1){
                    vh.live_class.setText("班级直播");
                }
                vh.live_title.setText(""+data.get(position).liveTitle);
                vh.live_teacher.setText("主讲："+data.get(position).teacherName);
                String start = data.get(position).startTime;//开始
                String end = data.get(position).endTime;//结束
                Log.d("end", "" + end);
                Log.d("start", "" + start);
                // startTime is split at the first space: "D T" gives date "D" and hours " T". The
                // leading space in hours is trimmed below.
                String date = start.substring(0, start.indexOf(" "));
                String hours = start.substring(start.indexOf(" "));
                // Shows the date part of startTime followed by the entry's day text.
                vh.live_data.setText(date + " " + data.get(position).day);
                // With no end time, only the start time is shown. Otherwise endHours keeps its
                // leading space, giving "T1~ T2".
                if (end.isEmpty()) {//结束时间为空时进来
                    vh.live_time.setText("" + hours.trim());
                } else {//结束时间非空就到这来
                    // A non-empty endTime must also contain a space, or substring throws.
                    String endHours = end.substring(end.indexOf(" "));
                    vh.live_time.setText(hours.trim() + "~" + endHours);
                }
                // 0 means not started, 1 in progress and 2 ended. Only the ended state also sets a
                // text color.
                if (data.get(position).liveState == 0) {
                    vh.live_state.setText("未开始");
                } else if (data.get(position).liveState == 1) {
                    vh.live_state.setText("进行中");
                } else if (data.get(position).liveState == 2) {
                    vh.live_state.setTextColor(ContextCompat.getColor(mContext, R.color.orangeBtn));
                    vh.live_state.setText("已结束");
                }
                Log.d("datas" ,"数据加载完成");
            }
        }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Holds the cell's text views and its frame, which is the view hidden for empty entries and
     * given the shadow background.
     */
    public class MyVH extends RecyclerView.ViewHolder{
        public TextView live_title,live_class,live_class_title,live_teacher,live_data,live_time,live_state;
        public FrameLayout itemFrame;
        public MyVH(@NonNull View itemView) {
            super(itemView);
            live_title = itemView.findViewById(R.id.class_txt);
            itemFrame = itemView.findViewById(R.id.item_frame);
            live_class = itemView.findViewById(R.id.live_class);
            live_class_title = itemView.findViewById(R.id.live_class_title);
            live_teacher = itemView.findViewById(R.id.live_teacher);
            live_data = itemView.findViewById(R.id.live_data);
            live_time = itemView.findViewById(R.id.live_time);
            live_state = itemView.findViewById(R.id.live_state);
        }
    }

    @Override
    public List getData() {
        return data;
    }

    @Override
    public Object getEmpty() {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
