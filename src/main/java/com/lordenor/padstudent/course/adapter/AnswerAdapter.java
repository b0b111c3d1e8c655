/*
 * Shows a list of AnswerBean items as title and content rows and strips HTML tags from the content
 * before displaying it. Rows whose answerNo starts with "1", "2" or "3" are bound with both fields
 * blank. The list is held by reference from the constructor.
 */
package com.lordenor.padstudent.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.AnswerBean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
    private List<AnswerBean> list;

    public AnswerAdapter(List<AnswerBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_answer_layout, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String answerTitle = list.get(position).answerNo;
        // Any answerNo starting with the digit 1, 2 or 3, such as "12" or "3a", is blanked, while
        // "4" or "A1" is shown. answerNo must not be null, or startsWith throws
        // NullPointerException.
        if (!answerTitle.startsWith("1") && !answerTitle.startsWith("2") && !answerTitle.startsWith("3")) {
            holder.title.setText(answerTitle);
            String answerContent = list.get(position).answerContent;
            // 去掉 HTML 标签
            Pattern pattern = Pattern.compile("<[^>]+>");
            Matcher matcher = pattern.matcher(answerContent);
            // Every <...> tag is removed. For example "<p>a<b>b</b></p>" becomes "ab". Entities
            // such as &lt; are left as they are.
            String txt = matcher.replaceAll("");
            holder.content.setText(txt);
        } else {
            // Both views are cleared explicitly so that a recycled holder shows no text left from
            // an earlier bind.
            holder.title.setText("");
            holder.content.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        FlexibleRichTextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.answer_title);
            content = itemView.findViewById(R.id.answer_content);
        }

    }
}
