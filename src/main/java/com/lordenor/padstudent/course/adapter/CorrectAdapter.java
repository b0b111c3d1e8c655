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

/**
 * Shows local BitmapBean images in a list, each with a delete button whose clicks are passed to
 * onClickDeleteBitmap.
 */
public class CorrectAdapter extends RecyclerView.Adapter<CorrectAdapter.PhotoCorrectViewHolder> {

    private List<BitmapBean> bitmapList;
    private Context context;


    public CorrectAdapter(Context context) {
        // An empty list until notifyAdapter supplies one, so a layout pass or addData before then
        // finds no rows instead of a null list.
        this.bitmapList = new ArrayList<>();
        this.context = context;
    }


    public void notifyAdapter(List<BitmapBean> returnList, boolean isAdd) {
        if (!isAdd) {
            // The caller's list is stored by reference, so later changes the caller makes to it
            // show up here.
            this.bitmapList = returnList;
        } else {
            // Appending adds to the current list (empty until a list is set).
            this.bitmapList.addAll(returnList);
        }

        notifyDataSetChanged();
    }

    //获取数据
    public List<BitmapBean> getBitmapList() {
        if (bitmapList == null) {
            bitmapList = new ArrayList<>();
        }

        return bitmapList;
    }




    @NonNull
    @Override
    public CorrectAdapter.PhotoCorrectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photoanswer_item, parent, false);
        return new PhotoCorrectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CorrectAdapter.PhotoCorrectViewHolder holder, int position) {
        BitmapBean bitmapBean= bitmapList.get(holder.getAdapterPosition());
        holder.photoanswer_view.setImageBitmap(bitmapBean.getBitmap());
        holder.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's current position, not the one it was bound at: rows shift when one is
                // inserted above them (none while a change waits for layout). The listener must be
                // set before the first click, or this throws.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onClickDeleteBitmap.setOnClickDelete(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return bitmapList.size();
    }

    public class PhotoCorrectViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoanswer_view;
        private ImageView delete_image;

        public PhotoCorrectViewHolder(View view) {
            super(view);
            photoanswer_view = view.findViewById(R.id.photoanswer_view);
            delete_image = view.findViewById(R.id.delete_image);
        }
    }



    //向下标为position的地方添加一条数据
    public void addData(int position, BitmapBean bitmapBean) {
        Log.d("LLLA",""+position+bitmapBean);
        bitmapList.add(position, bitmapBean);
        notifyItemInserted(position);
    }

    //移除某个数据
    public void removeData(int position) {
        this.bitmapList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after a removal so each delete listener picks up its shifted position.
        notifyDataSetChanged();
    }


    public interface OnClickDeleteBitmap {
        public void setOnClickDelete(int position);
    }

    public OnClickDeleteBitmap onClickDeleteBitmap;

    public void setOnClickDeleteBitmap(OnClickDeleteBitmap onClickDeleteBitmap) {
        this.onClickDeleteBitmap = onClickDeleteBitmap;
    }

}
