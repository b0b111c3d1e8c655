/*
 * Shows knowledge points as a list of checkboxes whose checked state mirrors each bean's choose
 * flag. Binding sets the box from the flag, and a click flips the flag in the same bean, so the
 * caller can read the selection back from the list it passed in.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.KnowledgeListBean;

import java.util.List;

public class KnowledgeListAdapter extends RecyclerView.Adapter<KnowledgeListAdapter.ViewHolder> {
    private Context context;
    private List<KnowledgeListBean> list;

    public KnowledgeListAdapter(List<KnowledgeListBean> list) {
        this.list = list;
    }



    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.knowledge_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Two spaces on each side pad the label inside the checkbox.
        holder.cb.setText("  "+list.get(position).knowledgeName+"  ");

        Log.d("SHX", "选择状态：  "+list.get(position).choose);
        // The box is set on every bind, in both directions, because holders are recycled and would
        // otherwise keep the previous row's check.
        if(list.get(position).choose){
            holder.cb.setChecked(true);

        }else{
            holder.cb.setChecked(false);
        }
        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox toggles itself on click, so flipping the flag here keeps the bean and
                // the box in step.
                if(!list.get(position).choose){
                    list.get(position).choose=true;

                }else{
                    list.get(position).choose=false;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox cb;

        public ViewHolder(View itemView) {
            super(itemView);
            cb=itemView.findViewById(R.id.know);
        }
    }
}
