/*
 * Shows a student's wrong questions as shadowed cards, each with its number, its text stripped of
 * HTML tags, its knowledge point or source, its creation time and a correction status. Rows are
 * split by correctType: knowledge-point questions and photo-uploaded questions set their labels
 * differently, then share the same correctState-to-status mapping. The adapter handles clicks
 * itself. Every item view gets the adapter as its listener, and the adapter maps the view back to
 * a position through the RecyclerView saved in onAttachedToRecyclerView before passing it to the
 * OnItemClickListener.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.lordenor.padstudent.course.activity.FlexibleRichTextViewHook;
import com.lordenor.padstudent.course.bean.QuestionDetailBean;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorSubjectListAdapter extends RecyclerView.Adapter<ErrorSubjectListAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<QuestionDetailBean> list;
    private RecyclerView recyclerView;


    public ErrorSubjectListAdapter(Context context, List<QuestionDetailBean> questionDetailBeans) {
        this.mContext = context;
        this.list = questionDetailBeans;
    }


    /**
     * Receiver of item clicks; while it is null, clicks are only logged.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onClick(View v) {
        // Finds the clicked item view's adapter position through the RecyclerView saved in
        // onAttachedToRecyclerView.
        int position = recyclerView.getChildAdapterPosition(v);
        Log.d("SHX", "ErrorSubjectListAdapter click position  " + position);
        if (onItemClickListener != null) {
            // The listener gets the RecyclerView, the item view and the position; the last
            // argument is always null here.
            onItemClickListener.onItemClick(recyclerView, v, position, null);
        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing the reference means this adapter no longer holds on to a detached RecyclerView.
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_subject_list, parent, false);
        // A single listener, the adapter, serves every row and works out positions at click time,
        // so recycled views never need their listeners reset.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Log.d("SHX", list.get(position).content + "   选择过的知识点：  " + list.get(position).knowledgeIds);

        if (list == null) {

            return;
        }
        Log.d("SHX", "ErrorBookActivity  onBindViewHolder");
        Log.d("SHX", "ErrorBookActivity list.size: " + list.size());
        // Gives the card a white rounded background with a translucent black shadow (8dp and 10dp
        // sizes, no offset).
        ShadowDrawable.setShadowDrawable(holder.subjectView, Color.parseColor("#ffffff"),
                DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
        // A row whose correctType is none of 1, 2 or 3 skips both branches and keeps whatever the
        // holder showed before.
        if (isKnowledgeQuestion(position)) {
            // Each branch first resets the source, upload hint, status colour and status label,
            // because holders are recycled and the correctState cases below change only some of
            // these.
            holder.source_content_id.setText("");
            holder.upload_video_txt.setVisibility(View.VISIBLE);
            holder.upload_video_txt.setText("");
            holder.subject_status_txt.setTextColor(ContextCompat.getColor(mContext, R.color.orangeBtn));
            holder.subject_status_txt.setText("");
            holder.knowledgeName.setText(list.get(position).knowledgeName);
            holder.creatTime.setText(list.get(position).createTime);
            String htm = list.get(position).content;
            if (htm != null) {
                //去除HTML原文件的<>标签
                Pattern pattern = Pattern.compile("<[^>]+>");
                // Every <...> tag is removed while text and entities stay. For example, content
                // "<p>3+4=?</p>" at position 0 is shown as "1.  3+4=?", the number being position
                // + 1.
                Matcher matcher = pattern.matcher(htm);
                //RichText的HTML文本处理（替换）
                holder.subjectContentId.setText((position + 1) + ".  " + matcher.replaceAll("") + "");
                // null shows the still-to-clear label, "2" means awaiting review, "0" means
                // solved, and "1" asks for a new correction video. Other values show no status.
                if (list.get(position).correctState == null) {
                    holder.subject_status_txt.setText("待消灭");
                } else if (list.get(position).correctState.equals("2")) {
                    holder.upload_video_txt.setVisibility(View.GONE);
                    holder.subject_status_txt.setTextColor(Color.parseColor("#D8AE3C"));
                    holder.subject_status_txt.setText("待审核");
                } else if (list.get(position).correctState.equals("0")) {
                    holder.upload_video_txt.setVisibility(View.GONE);
                    holder.subject_status_txt.setTextColor(Color.GREEN);
                    holder.subject_status_txt.setText("已解决");
                } else if (list.get(position).correctState.equals("1")) {
                    // For "1" the status label stays empty from the reset above, and the upload
                    // hint, already visible, shows the retry message.
                    holder.upload_video_txt.setText("解题错误，请再次上传订正视频");
                }

            }
        } else if (isPhotoQuestion(position)) {
            // Photo questions show their source and a fixed photo-upload label in place of a
            // knowledge point, and their upload hint is never made visible.
            holder.source_content_id.setText(list.get(position).source);
            holder.knowledgeName.setText("拍照上传");
            holder.creatTime.setText(list.get(position).createTime);
            holder.upload_video_txt.setVisibility(View.GONE);
            holder.subject_status_txt.setTextColor(ContextCompat.getColor(mContext, R.color.orangeBtn));
            holder.subject_status_txt.setText("");
            String htm = list.get(position).content;
            // When content is null, this row's number, text and status are not set, in this branch
            // or the other.
            if (htm != null) {
                Pattern pattern = Pattern.compile("<[^>]+>");
                Matcher matcher = pattern.matcher(htm);
                //RichText的HTML文本处理（替换）
                holder.subjectContentId.setText((position + 1) + ".  " + matcher.replaceAll("") + "");

                // Same correctState mapping as the knowledge-point branch.
                if (list.get(position).correctState == null) {
                    holder.subject_status_txt.setText("待消灭");
                } else if (list.get(position).correctState.equals("2")) {
                    holder.upload_video_txt.setVisibility(View.GONE);
                    holder.subject_status_txt.setTextColor(Color.parseColor("#D8AE3C"));
                    holder.subject_status_txt.setText("待审核");
                } else if (list.get(position).correctState.equals("0")) {
                    holder.upload_video_txt.setVisibility(View.GONE);
                    holder.subject_status_txt.setTextColor(Color.GREEN);
                    holder.subject_status_txt.setText("已解决");
                } else if (list.get(position).correctState.equals("1")) {
                    holder.upload_video_txt.setText("解题错误，请再次上传订正视频");
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound for it.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    // 知识点错题（correctType 为 1 或 2）
    private boolean isKnowledgeQuestion(int position) {
        // TextUtils.equals accepts a null correctType and returns false, so such rows fall into
        // neither category.
        return TextUtils.equals(list.get(position).correctType, "1")
                || TextUtils.equals(list.get(position).correctType, "2");
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        public FlexibleRichTextViewHook subjectContentId;
        TextView knowledgeName;
        TextView creatTime;
        TextView waitUpload;
        TextView upload_video_txt;
        TextView subject_status_txt;
        TextView source_content_id;

        View subjectView;

        public ViewHolder(View itemView) {
            super(itemView);
            subjectView = itemView;
            subjectContentId = itemView.findViewById(R.id.subject_content_id);
            knowledgeName = subjectView.findViewById(R.id.knowledge_content_id);
            creatTime = subjectView.findViewById(R.id.time_id);
            // waitUpload and upload_video_txt look up the same id and refer to the same view.
            waitUpload = subjectView.findViewById(R.id.upload_video_txt);
            upload_video_txt = subjectView.findViewById(R.id.upload_video_txt);
            subject_status_txt = subjectView.findViewById(R.id.subject_status_txt);
            source_content_id = subjectView.findViewById(R.id.source_content_id);
        }
    }


    // 拍照上传的错题（correctType 为 3）
    private boolean isPhotoQuestion(int position) {
        // As in isKnowledgeQuestion, a null correctType gives false.
        return TextUtils.equals(list.get(position).correctType, "3");
    }
}
