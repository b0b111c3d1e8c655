/*
 * Fills a paging grid with live course cards built from a list of AttendLiveBean, using a
 * three-by-two cell layout derived from the grid's measured size. A null entry gets a hidden cell.
 * Any other entry shows its live type and, depending on that type, class name, title and teacher,
 * then date, time range and state. Tapping a visible card enters the live room through
 * LiveSDKWithUI, using the entry's studentCode, HomePageActivity.StudentName, the header image
 * from SPUtils and the Student user type. getData and getEmpty report the backing list and an
 * empty-string marker to PageGridView.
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

import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.commonlib.view.PageGridView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.home.activity.HomePageActivity;
import com.lordenor.padstudent.live.bean.AttendLiveBean;
import com.lordenor.padstudent.utils.SPUtils;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class StayLiveAdapter extends PageGridView.PagingAdapter<StayLiveAdapter.MyVH>implements PageGridView.OnItemClickListener {
     /**
      * The same list returned by getData. onBindViewHolder reads it both directly and through
      * getData with casts.
      */
     List<AttendLiveBean>data;
     Context mContext;

    public StayLiveAdapter(List<AttendLiveBean> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

   @NonNull
    @Override
    public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so layout params exist for the resize
        // below.
        View view= LayoutInflater.from(mContext).inflate(R.layout.live_course_item,parent,false);
        ViewGroup.LayoutParams layoutPar = view.getLayoutParams();
        // Half the measured height and a third of the measured width. A 1200x800 grid gives
        // 400x400 cells, and an unmeasured grid gives 0.
        layoutPar.height = parent.getMeasuredHeight() / 2;
        layoutPar.width = parent.getMeasuredWidth() / 3;
        view.setLayoutParams(layoutPar);
        return new MyVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyVH holder, int position) {
        // Tests for null directly rather than against getEmpty(), which returns an empty string
        // here.
        if (getData().get(position)==null){
            ///当前引的数据是空的，直接不显示
            holder.itemFrame.setVisibility(View.GONE);
        }else {
            holder.itemFrame.setVisibility(View.VISIBLE);
            ShadowDrawable.setShadowDrawable(holder.itemFrame, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);

            // The cast is needed because getData returns a raw List. Type 0 clears the class title
            // and fills title and teacher.
            if (((AttendLiveBean) getData().get(position)).isAppoint == 0) {
                holder.live_class.setText("公开直播");
                holder.live_class_title.setText("");
                holder.live_title.setText(((AttendLiveBean) getData().get(position)).liveTitle);
                holder.live_teacher.setText("主讲：" + ((AttendLiveBean) getData().get(position)).teacherName);
            } else if (((AttendLiveBean) getData().get(position)).isAppoint == 1) {
                // Reference comparison with getEmpty(). When it matches, only the type label is
                // set, and title, teacher and class title keep whatever text the view had.
                if (((AttendLiveBean) getData().get(position)).className==getEmpty()){
                    ///当前班级名称无的时候
                    holder.live_class.setText("班级直播");
                }else {
                    //班级名称存在的时候
                    holder.live_class.setText("班级直播");
                    holder.live_class_title.setText(((AttendLiveBean) getData().get(position)).className);
                    holder.live_title.setText(((AttendLiveBean) getData().get(position)).liveTitle);
                    holder.live_teacher.setText("主讲：" + ((AttendLiveBean) getData().get(position)).teacherName);
                }

            }
            String start = data.get(position).startTime;//开始
            String end = data.get(position).endTime;//结束
            Log.d("end",""+end);
            Log.d("start",""+start);
            // startTime must contain a space. "D T" gives date "D" and hours " T", whose leading
            // space is trimmed when shown.
            String date = start.substring(0, start.indexOf(" "));
            String hours = start.substring(start.indexOf(" "));
            holder.live_data_my.setText(date+" " + data.get(position).day);
            if (end.isEmpty()) {//结束时间为空时进来
                //只显示开始时间
                holder.live_time_my.setText(""+hours.trim());
            } else {//结束时间非空就到这来
                // Trimmed here, unlike hours, so the comparison below sees the bare time. A
                // non-empty endTime must contain a space.
                String endHours = end.substring(end.indexOf(" ")).trim();
                Log.d("rongrongLIVE",""+endHours);
                // A midnight end is shown as the end of the same day, so start "D 08:00:00" and
                // end "D 00:00:00" display "08:00:00~23:59:59".
                if("00:00:00".equals(endHours)){
                    endHours ="23:59:59";
                }
                holder.live_time_my.setText(hours.trim() +"~"+endHours );
            }
            // 0 means not started, 1 in progress and 2 ended. Only ended sets a color, using
            // fontred.
            if (data.get(position).liveState == 0) {
                holder.live_state_my.setText("未开始");
            } else if (data.get(position).liveState == 1) {
                holder.live_state_my.setText("进行中");
            } else if (data.get(position).liveState == 2) {
                holder.live_state_my.setTextColor(ContextCompat.getColor(mContext, R.color.fontred));
                holder.live_state_my.setText("已结束");
            }
            // The listener is attached to the whole card and reads the entry again at tap time,
            // using the position captured at bind time.
            holder.itemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The join-code model carries the student code, the display name, the avatar
                    // and the user type that the SDK's room entry needs.
                    LPJoinCodeEnterRoomModel lpJoinCodeEnterRoomModel = new LPJoinCodeEnterRoomModel(((AttendLiveBean) getData().get(position)).studentCode,HomePageActivity.StudentName, SPUtils.getSPUtils().getHeaderImage(), LPConstants.LPUserType.Student);
                    LiveSDKWithUI.enterRoom(mContext,lpJoinCodeEnterRoomModel);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public void onItemClick(PageGridView gridView, int position) {

    }

    /**
     * Caches the card's views. live_title is bound to the class_txt view id.
     */
    public class MyVH extends RecyclerView.ViewHolder{
        public TextView live_title,class_txt,live_data_my,live_time_my,live_state_my,
                live_class,live_class_title,live_teacher;
        public FrameLayout itemFrame;
        public MyVH(@NonNull View itemView) {
            super(itemView);
            live_title = itemView.findViewById(R.id.class_txt);
            itemFrame = itemView.findViewById(R.id.item_frame);
            live_data_my =itemView.findViewById(R.id.live_data_my);
            live_time_my =itemView.findViewById(R.id.live_time_my);
            live_state_my =itemView.findViewById(R.id.live_state_my);
            live_class =itemView.findViewById(R.id.live_class);
            live_class_title =itemView.findViewById(R.id.live_class_title);
            live_teacher =itemView.findViewById(R.id.live_teacher);
        }
    }

    @Override
    public List getData() {
        return data;
    }

    @Override
    public Object getEmpty() {
        return "";
    }
}
