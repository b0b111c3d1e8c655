/*
 * Shows a row of subjects, each with an icon and a name, and highlights the selected row. Tapping
 * a row makes it the selection, rebinds every row, and, when the inflating context is a
 * MyCouserActivity, starts a lesson request picked by that activity's getState value of 1, 2 or 3.
 * Row 0 sends the all-subjects request; any other row sends the id taken from mSubjectListbean, so
 * that list needs at least getItemCount - 1 entries. getItemViewType returns the position, so no
 * holder is shared between positions.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.bean.Subject;
import com.lordenor.padstudent.course.activity.MyCouserActivity;
import com.lordenor.padstudent.course.bean.SubjectListBean;

import java.util.List;

public class CourseSubjectListAdapter extends RecyclerView.Adapter<CourseSubjectListAdapter.ViewHolder> {

    /**
     * Display list, one row per entry. Its size sets the row count, and entry 0 is the
     * all-subjects row.
     */
    private List<Subject> mSubjectList;
    /**
     * Source of the ids sent in per-subject requests, read one index below the tapped row.
     */
    private List<SubjectListBean> mSubjectListbean;
    static class ViewHolder extends RecyclerView.ViewHolder {
        View subjectView;
        ImageView subjectImage;
        TextView subjectName;
        LinearLayout subjectLl;

        public ViewHolder(View view) {
            super(view);
            subjectView = view;
            subjectLl = view.findViewById(R.id.subject_ll);
            subjectImage = view.findViewById(R.id.subject_img);
            subjectName = view.findViewById(R.id.subject_text);
        }
    }

    /**
     * Taken from the parent in onCreateViewHolder, so requests go out only when the RecyclerView
     * was inflated in a MyCouserActivity.
     */
    private Context context;
    /**
     * Row index of the all-subjects entry.
     */
    public static final int ALL = 0;
    /**
     * Index of the highlighted row. It is set by the constructor and by each tap, and every bind
     * compares its position with it.
     */
    private int thisPosition;
    @Override
    public CourseSubjectListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_item,parent,false);
        final ViewHolder holder = new ViewHolder(view);
        // Set once per holder at creation; the position is read at tap time, so it stays correct
        // for whichever row the holder shows.
        holder.subjectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();

                // The selection changes before any request, so the highlight moves even if the
                // context is not a MyCouserActivity or the state matches no branch.
                setThisPosition(position);
                Subject subject = mSubjectList.get(position);
                // the first entry stands for all subjects; the others map to mSubjectListbean shifted by one
                if(position == ALL && context instanceof MyCouserActivity){
                    // In the all-subjects branch, a state outside 1 to 3 sends no request.
                    if(((MyCouserActivity)context).getState() == 1){
                        ((MyCouserActivity)context).requestToDolessonAll();
                        Log.d("SHX", "click position 1 ");
                    }else if(((MyCouserActivity)context).getState() == 2){
                        ((MyCouserActivity)context).requestToDoneLessonListAll();
                        Log.d("SHX", "click position 2 ");
                    }else if(((MyCouserActivity)context).getState() == 3){
                        ((MyCouserActivity)context).requestGetHistoryLessonListForAll();
                        Log.d("SHX", "click position 3 ");
                    }

                }else {

                    if(context instanceof MyCouserActivity){
                        if(((MyCouserActivity)context).getState() == 1){
                            ((MyCouserActivity)context).requestToDolesson(mSubjectListbean.get(position-1).id);
                            Log.d("SHX", "click position 3 ");

                        }else if(((MyCouserActivity)context).getState() == 2){
                            ((MyCouserActivity)context).requestToDoneLessonList(mSubjectListbean.get(position-1).id);

                        }else if(((MyCouserActivity)context).getState() == 3){
                            Log.d("SHX", "mSubjectListbean.get(position - 1).id "+mSubjectListbean.get(position-1).id +" position "+ position);
                            ((MyCouserActivity)context).requestGetHistoryLessonListWithid(mSubjectListbean.get(position-1).id);
                        } else {
                            Log.d("SHX", "click position 6 ");
                        }
                    }
                }


            // Rebinding every row clears the old highlight and draws the new one.
            notifyDataSetChanged();

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CourseSubjectListAdapter.ViewHolder holder, final int position) {
        // Both branches set a background, so a reused view never keeps a stale highlight.
        if(position==getthisPosition())
            holder.subjectLl.setBackgroundResource(R.drawable.bg_select_btn);
        else
            holder.subjectLl.setBackgroundResource(R.drawable.bg_white);
        Subject subject = mSubjectList.get(position);
        holder.subjectImage.setImageResource(subject.imageId);
        holder.subjectName.setText(subject.name);
    }

    @Override
    public int getItemCount() {
        return mSubjectList.size();
    }
    /**
     * thisPosition is the first highlighted row; passing 0 selects the all-subjects entry.
     */
    public CourseSubjectListAdapter(List<Subject> SubjectList,List<SubjectListBean> SubjectListbean,int thisPosition){
        mSubjectList = SubjectList;
        mSubjectListbean = SubjectListbean;
        this.thisPosition = thisPosition;
    }

    public int getthisPosition(){
        return this.thisPosition;
    }
    public void setThisPosition(int thisPosition){this.thisPosition = thisPosition;}

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so holders are never reused across positions.
        return position;
    }
}
