/*
 * Lists subjects as selectable tiles, each with a subject icon and a name, and highlights one
 * position at a time. A tile click stores its position as the selection, rebinds every row so that
 * only that tile keeps the selected background, and then calls the registered MyItemClick. Because
 * thisPosition starts at 0, the first tile is highlighted before any click.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.SubjectIdBean;

import java.util.List;

public class ErrorSubjectAdpter extends RecyclerView.Adapter<ErrorSubjectAdpter.ViewHolder> {

    public static final int ALL = 0;
    private List<SubjectIdBean> subjectIdBeanList;
    private int thisPosition;
    private Context context;

    /**
     * Callback for tile clicks; it receives the clicked view and its adapter position.
     */
    public static interface MyItemClick {
        void onItemClick(View view, int position);
    }

    private MyItemClick myItemClick;



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder and reads the position at click time, so it
        // stays correct after the holder is rebound to another row.
        holder.subjectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                setThisPosition(position);
                SubjectIdBean subjectIdBean = subjectIdBeanList.get(position);
                // Rebinding all rows clears the highlight from the previously selected tile. The
                // selection must be stored first so that onBindViewHolder sees it.
                notifyDataSetChanged();
                // setOnItemClick must be called before the first click, because the callback is
                // used without a null check.
                myItemClick.onItemClick(v, position);

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The selected row gets bg_select_btn and every other row gets bg_white, so a recycled
        // holder never keeps an old highlight.
        if (position == getthisPosition()) {
            holder.subjectLl.setBackgroundResource(R.drawable.bg_select_btn);
        } else {
            holder.subjectLl.setBackgroundResource(R.drawable.bg_white);
        }
        // The icon is chosen by exact subject name (math, Chinese, English, physics, chemistry,
        // biology, politics, history, geography). Any other name leaves the image the holder
        // showed last.
        String subjectname = subjectIdBeanList.get(position).name;
        if (subjectname.equals("数学")) {
            holder.subjectImage.setImageResource(R.mipmap.course_math);

        } else if (subjectname.equals("语文")) {
            holder.subjectImage.setImageResource(R.mipmap.course_chinese);
        } else if (subjectname.equals("英语")) {
            holder.subjectImage.setImageResource(R.mipmap.course_english);
        } else if (subjectname.equals("物理")) {
            holder.subjectImage.setImageResource(R.mipmap.physics);
        } else if (subjectname.equals("化学")) {
            holder.subjectImage.setImageResource(R.mipmap.chemistry);
        } else if (subjectname.equals("生物")) {
            holder.subjectImage.setImageResource(R.mipmap.biology);
        } else if (subjectname.equals("政治")) {
            holder.subjectImage.setImageResource(R.mipmap.politics);
        } else if (subjectname.equals("历史")) {
            holder.subjectImage.setImageResource(R.mipmap.histroy);
        } else if (subjectname.equals("地理")) {
            holder.subjectImage.setImageResource(R.mipmap.geography);
        }

        holder.subjectName.setText(subjectIdBeanList.get(position).name);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because it is read without a check.
        return subjectIdBeanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View subjectView;
        ImageView subjectImage;
        TextView subjectName;
        LinearLayout subjectLl;

        public ViewHolder(View itemView) {
            super(itemView);
            subjectView = itemView;
            subjectLl = itemView.findViewById(R.id.subject_ll);
            subjectImage = itemView.findViewById(R.id.subject_img);
            subjectName = itemView.findViewById(R.id.subject_text);
        }
    }

    public ErrorSubjectAdpter(List<SubjectIdBean> subjectIdBeanList) {
        this.subjectIdBeanList = subjectIdBeanList;
    }

    public int getthisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int position) {
        this.thisPosition = position;
    }

    /**
     * Registers the receiver of tile clicks; a later call replaces the earlier one.
     */
    public void setOnItemClick(MyItemClick myItemClick) {
        this.myItemClick = myItemClick;
    }
}
