/*
 * Shows a list of student and class entries as one-line text rows in a RecyclerView and reports
 * taps by row position. The constructor stores the list and a Context. onBindViewHolder builds
 * each row's label and attaches a click handler. That handler passes the bound position to the
 * listener given to setOnClickStuAnalyListener, so the listener has to be set before any row is
 * tapped.
 */
package com.lordenor.padstudent.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.personal.bean.StuAnalysisClassListBean;

import java.util.List;

public class StuAnalysAdapter extends RecyclerView.Adapter<StuAnalysAdapter.StuAnalysVH> {
    private List<StuAnalysisClassListBean> data;
    private Context context;

    public StuAnalysAdapter(List<StuAnalysisClassListBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public StuAnalysVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout params are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stuanalys_adapter_layout, null);
        return new StuAnalysVH(view);
    }

    @Override
    public void onBindViewHolder(StuAnalysVH holder, final int position) {
        if (data != null) {
            // Example: studentName "A" and className "B" give "A B 学情报告"; a null name is
            // concatenated as the text "null".
            holder.more_lean.setText(data.get(position).studentName+" "+data.get(position).className+" "+"学情报告");
            holder.more_lean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickStuAnalyListener.OnClickStuAnaly(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class StuAnalysVH extends RecyclerView.ViewHolder {

        private TextView more_lean;


        public StuAnalysVH(View view) {
            super(view);
            more_lean = view.findViewById(R.id.more_lean);
        }
    }

    private OnClickStuAnalyListener onClickStuAnalyListener;
    public interface OnClickStuAnalyListener{
        void OnClickStuAnaly(int position);
    }

    public void setOnClickStuAnalyListener(OnClickStuAnalyListener onClickStuAnalyListener){
        this.onClickStuAnalyListener = onClickStuAnalyListener;
    }
}
