/*
 * Shows the answer photos picked for a question as thumbnails, each with a delete mark.
 * notifyAdapter replaces or extends the whole list, and addData and removeData change one item at
 * a time with matching notifications. A tap on a delete mark removes nothing by itself; it only
 * passes the row's current position to the OnClickDeleteBitmap listener, which must be set before
 * any tap.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.BitmapBean;

import java.util.ArrayList;
import java.util.List;

//解答题添加的图片到选择的list中
public class photoAnswerAdapter extends RecyclerView.Adapter<photoAnswerAdapter.PhotoAnswerViewHolder> {

    private Context context;

    public photoAnswerAdapter(Context context) {
        this.context = context;
    }

    private List<BitmapBean> bitmapList = new ArrayList<>();

    /**
     * With isAdd false, the caller's list becomes the adapter's own, so later calls to addData and
     * removeData change it too; with isAdd true, its items are appended to the current list.
     */
    public void notifyAdapter(List<BitmapBean> bitmapList, boolean isAdd) {
        if (!isAdd) {
            this.bitmapList = bitmapList;
        } else {
            this.bitmapList.addAll(bitmapList);
        }

        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none is set, so the caller gets a non-null list that the adapter
     * also keeps.
     */
    public List<BitmapBean> getBitmapList() {
        if (null == bitmapList) {
            bitmapList = new ArrayList<>();
        }
        return bitmapList;
    }

    @NonNull
    @Override
    public PhotoAnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photoanswer_item, parent, false);
        return new PhotoAnswerViewHolder(view);
    }

    @Override
    //相片显示
    public void onBindViewHolder(final @NonNull PhotoAnswerViewHolder holder, final int position) {
        //取出当前位置的图片
        final BitmapBean bitmapBean = bitmapList.get(holder.getAdapterPosition());
        holder.photoanswer_view.setImageBitmap(bitmapBean.getBitmap());

        //点击x时的监听事件

        holder.delete_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the row's current index, not the bind-time one: rows shift when one is
                // inserted above them (none while a change waits for layout).
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The listener gets the index the row holds now, so removing or inserting rows
                    // above it changes the value it receives.
                    onClickDeleteBitmap.setOnClickDelete(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list until notifyAdapter supplies one.
        return bitmapList.size();
    }

    public class PhotoAnswerViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoanswer_view;
        private ImageView delete_image;

        public PhotoAnswerViewHolder(View itemView) {
            super(itemView);

            photoanswer_view = itemView.findViewById(R.id.photoanswer_view);
            delete_image = itemView.findViewById(R.id.delete_image);
        }
    }

    /**
     * pos may be any index from 0 to the list size, so a pos equal to the size appends;
     * notifyItemInserted shifts the rows below it down by one.
     */
    public void addData(int pos, BitmapBean bitmapBean) {
        Log.d("LLLA", "" +pos + bitmapBean);
        bitmapList.add(pos, bitmapBean);
        notifyItemInserted(pos);
    }

    public void removeData(int pos) {
        // pos must be a current index; notifyItemRemoved starts the removal animation, and
        // notifyDataSetChanged then rebinds every row.
        bitmapList.remove(pos);
        notifyItemRemoved(pos);  //删除动画
        notifyDataSetChanged();
    }

    /**
     * 点击删除解答题图片
     */
    public OnClickDeleteBitmap onClickDeleteBitmap;

    public void setOnClickDeleteBitmap(OnClickDeleteBitmap onClickDeleteBitmap) {
        this.onClickDeleteBitmap = onClickDeleteBitmap;
    }

    public interface OnClickDeleteBitmap {
        void setOnClickDelete(int position);
    }
}
