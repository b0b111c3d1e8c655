/*
 * Shows a list of playback entries in a RecyclerView, one row per CreateTimeBean, titled with the
 * entry's name followed by the date part of its createTime. Each bind also gives the row container
 * a shadow background and a click handler on goto_live_back. That handler passes the row's
 * position to the OnClickBackListener, which it reads at tap time, so setOnClickBackListener must
 * have been called before any row is tapped.
 */
package com.lordenor.padstudent.live.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.commonlib.util.DensityUtils;
import com.lordenor.padstudent.R;
import com.lordenor.padstudent.live.bean.CreateTimeBean;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.List;

public class LiveBackAdapter extends RecyclerView.Adapter<LiveBackAdapter.BackLiveVH>{
    private List<CreateTimeBean> data;
    /**
     * Read when a tap happens, not at bind time; it can be replaced at any point through
     * setOnClickBackListener.
     */
    public OnClickBackListener onClickBackListener;

    public interface OnClickBackListener{
        /**
         * Receives the adapter position captured when the row was bound.
         */
        void OnClickPosition(int position);
    }
    public LiveBackAdapter(List<CreateTimeBean> data){
        this.data=data;
    }
    @NonNull
    @Override
    public BackLiveVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.back_live_item,null);
        return new BackLiveVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BackLiveVH vh, int position) {
        Log.d("SHX","进入"+position);
        if(data.size()==0||data==null){
            Log.d("SHX","中间"+position);
        }else {
            ShadowDrawable.setShadowDrawable(vh.relative_dor, Color.parseColor("#ffffff"), DensityUtils.dip2px(8), Color.parseColor("#33000000"), DensityUtils.dip2px(10), 0, 0);
            Log.d("SHX","最后"+data.get(position).createTime);
            // Keeps the text before the first space, so a createTime of "D T" gives "D".
            // createTime must contain a space, or indexOf returns -1 and substring throws.
            String date = data.get(position).createTime.substring(0, data.get(position).createTime.indexOf(" "));
            vh.class_title.setText(data.get(position).palybackName + " " + date);
            Log.d("SHX","结束"+position);
            vh.goto_live_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the bind-time position from the enclosing method, not the holder's
                    // current position.
                    onClickBackListener.OnClickPosition(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public void setOnClickBackListener(OnClickBackListener onClickBackListener){
        this.onClickBackListener=onClickBackListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a recycled holder is only
        // reused for the same position and onCreateViewHolder receives the position as viewType.
        return position;
    }

    /**
     * Looks up the three row views once, when the holder is created, so binds don't search the
     * view tree again.
     */
    public class BackLiveVH extends RecyclerView.ViewHolder{
        private TextView class_title;
        private TextView goto_live_back;
        private RelativeLayout relative_dor;

        public BackLiveVH(@NonNull View itemView) {
            super(itemView);
            class_title = itemView.findViewById(R.id.class_title);
            goto_live_back  = itemView.findViewById(R.id.goto_live_back);
            relative_dor  = itemView.findViewById(R.id.relative_dor);
        }
    }

}
