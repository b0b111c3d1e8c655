/*
 * Feeds the student-picker dialog in LoginActivity, showing one row per LoginData with its
 * studentName. A new row view is inflated from dialog_item only when the list passes in no
 * recycled view. Recycled views reuse the ViewHolder stored in their tag.
 */
package com.lordenor.padstudent.login.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.login.bean.LoginData;

import java.util.List;

public class DialogItemAdapter extends BaseAdapter {
    public List<LoginData> list;
    LayoutInflater inflater;

    public DialogItemAdapter(Context context, List<LoginData> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public LoginData getItem(int position) {
        // Returns null when the position equals the count, instead of indexing one past the end of
        // the list.
        return (position != getCount() && list != null) ? list.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.dialog_item, null);
            holder.typeTextview = view.findViewById(R.id.typeTextview);
            // Keeping the holder in the tag lets a recycled view skip the findViewById lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.typeTextview.setText(getItem(position).studentName);
        return view;
    }

    public static class ViewHolder {
        public TextView typeTextview;
    }
}
