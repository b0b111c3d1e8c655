/*
 * Shows an array of tag codes as short labels in a RecyclerView, one row per array element. Codes
 * "1" to "8" map to fixed phrases, each padded with a space on both sides.
 */
package com.lordenor.padstudent.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    /**
     * The adapter keeps the array as given and never modifies it.
     */
    private String[] tags;

    public TagAdapter(String[] tags) {
        this.tags = tags;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tags_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String tag = tags[position];
        // Codes outside "1" to "8" set no text, so the row keeps whatever text its view already
        // showed.
        if (tag.equals("1")) {
            holder.textView.setText(" 绘声绘色 ");
        } else if (tag.equals("2")) {
            holder.textView.setText(" 妙笔生辉 ");
        } else if (tag.equals("3")) {
            holder.textView.setText(" 才思敏捷 ");
        } else if (tag.equals("4")) {
            holder.textView.setText(" 突飞猛进 ");
        } else if (tag.equals("5")) {
            holder.textView.setText(" 表达需努力 ");
        } else if (tag.equals("6")) {
            holder.textView.setText(" 书写待提高 ");
        } else if (tag.equals("7")) {
            holder.textView.setText(" 分析待加强 ");
        } else if (tag.equals("8")) {
            holder.textView.setText(" 答案不正确 ");
        }
    }

    @Override
    public int getItemCount() {
        // One row per array element, duplicates included.
        return tags.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tags_tv);
        }
    }
}
