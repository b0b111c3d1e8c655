/*
 * Shows MessageBean notifications in a RecyclerView, one row per entry. Each row gets an icon and
 * heading from the entry's messageType code, a dot while isRead is "0", and the entry's title and
 * createTime. The list can come through the constructor or be swapped with setList. Taps go to the
 * MyItemClick registered through setOnItemClick, together with the row's current adapter position.
 */
package com.lordenor.padstudent.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.MessageBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Backing rows. This stays null after the no-argument constructor until setList is called, and
     * getItemCount then reports zero rows.
     */
    private List<MessageBean> list;
    /**
     * Tap receiver registered through setOnItemClick; the click listener set in onBindViewHolder
     * calls it directly.
     */
    private MyItemClick myItemClick;

    /**
     * Replaces only the reference and calls no notify method, so RecyclerView keeps showing the
     * old rows until the caller notifies it.
     */
    public void setList(List<MessageBean> list) {
        this.list = list;
    }

    public MessageAdapter(List<MessageBean> list) {
        this.list = list;
    }

    /**
     * Leaves list null, so the adapter shows no rows until setList supplies one and the caller
     * notifies.
     */
    public MessageAdapter() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row is not attached here; RecyclerView adds it to the
        // list itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.message_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Reads the entry at getAdapterPosition, the holder's current position, rather than the
        // position argument. Codes "1" to "8" each set one icon and heading, and several codes
        // share an icon: "3", "4" and "5" all use R.mipmap.wrong. With no default branch, any
        // other code leaves the icon and heading as the holder already had them.
        switch (list.get(viewHolder.getAdapterPosition()).messageType) {
            case "1":
                viewHolder.imageView.setImageResource(R.mipmap.class_img);
                viewHolder.title.setText("开课提醒");
                break;
            case "2":
                viewHolder.imageView.setImageResource(R.mipmap.lesson_message);
                viewHolder.title.setText("课程提醒");
                break;
            case "3":
                viewHolder.imageView.setImageResource(R.mipmap.wrong);
                viewHolder.title.setText("错题订正提醒");
                break;
            case "4":
                viewHolder.imageView.setImageResource(R.mipmap.wrong);
                viewHolder.title.setText("批改通过提醒");
                break;
            case "5":
                viewHolder.imageView.setImageResource(R.mipmap.wrong);
                viewHolder.title.setText("二次订正提醒");
                break;
            case "6":
                viewHolder.imageView.setImageResource(R.mipmap.lesson_message);
                viewHolder.title.setText("课中测学情提醒");
                break;
            case "7":
                viewHolder.imageView.setImageResource(R.mipmap.lesson_message);
                viewHolder.title.setText("完整学情提醒");
                break;
            case "8":
                viewHolder.imageView.setImageResource(R.mipmap.zhibo);
                viewHolder.title.setText("学生直播提醒");
                break;
        }

        //表示消息小圆点
        if (list.get(position).isRead.equals("0")) {
            // Only isRead "0" shows the dot; any other value hides it with GONE, which also
            // removes the space it takes.
            viewHolder.redPoint.setVisibility(View.VISIBLE);
        } else {
            viewHolder.redPoint.setVisibility(View.GONE);
        }

        // The body text comes from the entry's title field, while the heading above comes from
        // messageType.
        viewHolder.message.setText(list.get(viewHolder.getAdapterPosition()).title);
        viewHolder.time.setText(list.get(viewHolder.getAdapterPosition()).createTime);

        // A new listener is set on every bind. It reads getAdapterPosition at tap time, so a row
        // that moved after binding still reports its current index.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myItemClick.onItemClick(v, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView does not bind any row before a list
        // exists.
        return list == null ? 0 : list.size();
    }

    /**
     * redPoint is the unread red dot.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;
        TextView message;
        TextView time;
        RelativeLayout layout;

        RoundedImageView redPoint;

        /**
         * Looks up each child view once per holder, so later binds reuse these references instead
         * of searching the row again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.message_round);
            title = itemView.findViewById(R.id.message_text1);
            message = itemView.findViewById(R.id.message_text2);
            time = itemView.findViewById(R.id.message_time);
            layout = itemView.findViewById(R.id.message_layout);

            redPoint = itemView.findViewById(R.id.red_point);
        }
    }


    /**
     * Keeps one receiver only; a later call replaces the earlier one.
     */
    public void setOnItemClick(MyItemClick myItemClick) {
        this.myItemClick = myItemClick;
    }

    /**
     * Tap callback; position is the adapter position read at the moment of the tap.
     */
    public interface MyItemClick {
        void onItemClick(View v, int position);
    }


}
