/*
 * Lists Subject items as checkbox rows with a single-selection scheme: a row binds as checked only
 * when its position equals expandPosition. togglePosition and setExpandPosition move that position
 * and redraw the old and new rows. notifyAdapter either replaces the list or appends to it. A tap
 * reports the row's bound position and the subject's id to OnSubjectClickListener, which must be
 * set before any tap.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.Subject;

import java.util.ArrayList;
import java.util.List;

public class AllSubjectAdapter extends RecyclerView.Adapter<AllSubjectAdapter.SubjectViewHolder> {
    private List<Subject> data;
    private Context context;
    public OnSubjectClickListener onSubjectClickListener;
    /**
     * -1 means no subject is selected, so every row binds unchecked until a position is set.
     */
    private int expandPosition = -1;

    public AllSubjectAdapter(Context context) {
        this.data = new ArrayList<>();
        this.context = context;
    }

    /**
     * Replacing keeps the caller's list by reference. Appending copies its items into the current
     * list. The whole list is rebound in both cases.
     */
    public void notifyAdapter(List<Subject> data, boolean isAddMore) {
        if (!isAddMore) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none is set, so later calls see a non-null list.
     */
    public List<Subject> getSubject() {
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }


    /**
     * Example: moving from 1 to 3 refreshes rows 1 and 3. Calling it again with 3 refreshes row 3
     * only and keeps it selected.
     */
    public void togglePosition(int position) {
        int oldPosition = expandPosition;
        if (oldPosition != position) {
            notifyItemChanged(oldPosition);
            expandPosition = position;
        }
        notifyItemChanged(position);
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_scoure, null);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        // Reads by the bind position, while the next line reads by getAdapterPosition. The two are
        // equal during a normal bind.
        Log.d("SSSS", "" + data.get(position).id);
        final Subject subject = data.get(holder.getAdapterPosition());
        holder.list_scoure.setText(subject.name);
        holder.list_scoure.setChecked(position == getExpandPosition());
        holder.list_scoure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // subject is the item captured at bind, so the reported id belongs to the name
                // shown on this row.
                onSubjectClickListener.OnSubjectClick(position, subject.id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        private CheckBox list_scoure;

        public SubjectViewHolder(final View itemView) {
            super(itemView);
            list_scoure = itemView.findViewById(R.id.list_scoure);
        }
    }

    public int getExpandPosition() {
        return expandPosition;
    }

    /**
     * togglePosition already sets expandPosition, so the following assignment repeats it.
     */
    public void setExpandPosition(int expandPosition) {
        togglePosition(expandPosition);
        this.expandPosition = expandPosition;
    }

    public interface OnSubjectClickListener {
        void OnSubjectClick(int position, String id);
    }

    public void setOnSubjectClickListener(OnSubjectClickListener onSubjectClickListener) {
        this.onSubjectClickListener = onSubjectClickListener;
    }
}
