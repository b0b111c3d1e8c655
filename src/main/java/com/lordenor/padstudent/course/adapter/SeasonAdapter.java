/*
 * Lists SeasonBean names in a RecyclerView and marks rows with an underline view. A row is marked
 * when its position equals selectItem, which is set from outside through setSelectItem. On the
 * first bind whose position equals the current calendar quarter (1 to 4), that row is marked as
 * well, once per adapter. Taps pass the bound position to OnSeasonClickListener, and the adapter
 * does not change selectItem itself.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.SeasonBean;

import java.util.Calendar;
import java.util.List;

public class SeasonAdapter extends RecyclerView.Adapter<SeasonAdapter.SeasonVH> {

    private List<SeasonBean> data;
    private Context context;
    /**
     * Becomes nonzero after the first automatic mark of the current-quarter row, which turns that
     * automatic mark off for all later binds.
     */
    private int count = 0;


    /**
     * The value -1 matches no position, so no row is selected by index until setSelectItem is
     * called.
     */
    public int selectItem = -1;
    //存储当前的季度
    private int season;

    public SeasonAdapter(List<SeasonBean> data, Context context) {
        this.data = data;
        this.context = context;

    }

    @NonNull
    @Override
    public SeasonVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_layout, null);
        return new SeasonVH(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull SeasonVH holder, final int position) {
        if (data == null || data.size() == 0) return;

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. For example, May gives 5,
        // which falls in the second branch and sets season to 2.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month == 1 || month == 2 || month == 3) {
            season = 1;
        } else if (month == 4 || month == 5 || month == 6) {
            season = 2;
        } else if (month == 7 || month == 8 || month == 9) {
            season = 3;
        } else if (month == 10 || month == 11 || month == 12) {
            season = 4;
        }

        holder.textView.setText(data.get(position).name);
        //及时选中效果  与手动点击显示效果
        holder.seasonLine.setVisibility(position == selectItem ? View.VISIBLE : View.INVISIBLE);
        //第一次进入选中当前季节
        if (count == 0 && position == season) {
            holder.seasonLine.setVisibility(View.VISIBLE);
            // The increment limits the automatic mark to the first match; after it, the line
            // follows selectItem alone.
            count++;
        }

        holder.item_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time to the listener registered through
                // setOnSeasonClickListener.
                onSeasonClickListener.OnSeasonClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    // 在Adapter中定义接口，
    public interface OnSeasonClickListener {
        void OnSeasonClick(int position);
    }

    public OnSeasonClickListener onSeasonClickListener;

    // 用户调用该方法来设置接口实例
    public void setOnSeasonClickListener(OnSeasonClickListener listener) {
        this.onSeasonClickListener = listener;
    }

    //更新Item的状态,获取点击了那一个item就选中那一个item
    public void setSelectItem(int selectItem) {
        // Only stores the index; the underline moves after the caller triggers a rebind through a
        // notify call.
        this.selectItem = selectItem;
    }

    public class SeasonVH extends RecyclerView.ViewHolder {
        private TextView textView;
        private View seasonLine;
        private RelativeLayout item_frame;


        public SeasonVH(View itemView) {
            super(itemView);
            item_frame = itemView.findViewById(R.id.item_frame111);
            textView = itemView.findViewById(R.id.season_data_list);
            seasonLine = itemView.findViewById(R.id.season_line);

        }
    }


}
