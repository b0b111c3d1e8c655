/*
 * Binds QuestionDetailBean entries as cards in a RecyclerView, each showing a knowledge name, a
 * creation time and a status label chosen from correctState. Every bind draws a white rounded
 * shadow behind the card through ShadowDrawable. The adapter also keeps the RecyclerView it is
 * attached to, setting it in onAttachedToRecyclerView and clearing it on detach. A row listener
 * can be stored through setOnItemClickListener.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.QuestionDetailBean;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class PhotoErrorAdapter extends RecyclerView.Adapter<PhotoErrorAdapter.ViewHolder> {


    /**
     * Used to resolve the orange color resource during binding.
     */
    private Context mContext;
    /**
     * Holds the attached RecyclerView only while the adapter is attached; it is null before attach
     * and after detach.
     */
    private RecyclerView recyclerView;
    /**
     * Rows in display order. The constructor stores the caller's reference, so later edits the
     * caller makes to that list show up after a notify call.
     */
    private List<QuestionDetailBean> list;
    private OnItemClickListener onItemClickListener;

    public PhotoErrorAdapter(Context mContext, List<QuestionDetailBean> data) {
        this.mContext = mContext;
        this.list = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the layout's own parameters apply
        // and RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_subject_list, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Logs the entry's content and knowledge ids under the tag SHX.
        Log.d("SHX", list.get(position).content + "   选择过的知识点：  " + list.get(position).knowledgeIds);

        if (list == null) return;
        Log.d("SHX", "ErrorBookActivity  onBindViewHolder");
        Log.d("SHX", "ErrorBookActivity list.size: " + list.size());

        // Draws a white fill with an 8 dp corner radius and a translucent black shadow of 10 dp
        // with no offset. dip2px converts the dp values to pixels for the screen density.
        ShadowDrawable.setShadowDrawable(holder.subjectView, Color.parseColor("#ffffff"),
                DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);

        // The name and time are set on every bind, so a recycled card never shows another entry's
        // values.
        holder.knowledgeName.setText(list.get(position).knowledgeName);
        holder.creatTime.setText(list.get(position).createTime);
        String content = list.get(position).content;

        // null gives "待消灭", "2" gives "待审核", "0" gives "已解决" and "1" gives "拍照错题". The label
        // and status are reset first, so a recycled row keeps nothing of its earlier binding.
        holder.upload_video_txt.setVisibility(View.VISIBLE);
        holder.upload_video_txt.setText("");
        holder.subject_status_txt.setTextColor(ContextCompat.getColor(mContext, R.color.orangeBtn));
        holder.subject_status_txt.setText("");
        // Null is tested before any equals call, so the chain never dereferences it. A code other
        // than null, "0", "1" or "2" keeps the reset state: a visible empty label and an empty
        // orange status.
        if (list.get(position).correctState == null) {
            holder.subject_status_txt.setText("待消灭");
        } else if (list.get(position).correctState.equals("2")) {
            // Codes "2" and "0" hide the label and replace the orange color with their own.
            holder.upload_video_txt.setVisibility(View.GONE);
            holder.subject_status_txt.setTextColor(Color.parseColor("#D8AE3C"));
            holder.subject_status_txt.setText("待审核");
        } else if (list.get(position).correctState.equals("0")) {
            holder.upload_video_txt.setVisibility(View.GONE);
            holder.subject_status_txt.setTextColor(Color.parseColor("#00ff00"));
            holder.subject_status_txt.setText("已解决");
        } else if (list.get(position).correctState.equals("1")) {
            holder.upload_video_txt.setText("拍照错题");
        }
    }

    @Override
    public int getItemCount() {
        // With no list, the count is zero, so binding never starts.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Caches the card's views. waitUpload and upload_video_txt look up the same id, so both refer
     * to one TextView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View subjectView;
        TextView knowledgeName;
        TextView creatTime;
        TextView waitUpload;
        TextView upload_video_txt;
        TextView subject_status_txt;

        public ViewHolder(View subjectView) {
            super(subjectView);
            // Keeps the root view so onBindViewHolder can draw the shadow behind the whole card.
            this.subjectView = subjectView;
            knowledgeName = subjectView.findViewById(R.id.knowledge_content_id);
            creatTime = this.subjectView.findViewById(R.id.time_id);
            waitUpload = this.subjectView.findViewById(R.id.upload_video_txt);
            upload_video_txt = this.subjectView.findViewById(R.id.upload_video_txt);
            subject_status_txt = this.subjectView.findViewById(R.id.subject_status_txt);
        }
    }


}
