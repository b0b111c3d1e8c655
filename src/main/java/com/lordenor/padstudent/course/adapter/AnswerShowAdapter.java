/*
 * Shows a list of image paths as thumbnail rows, each with a delete button, and loads every image
 * through Glide without disk caching. A path equal to WebHost.imgHost loads a fixed remote image
 * instead; any other path is parsed as a Uri. Paths enter through notifyAdapter, addData or the
 * list from getBitmapList. A tap on a delete button reports the row's current position to
 * OnClickDeleteBitmap. No data changes on a tap; removeData performs the removal.
 */
package com.lordenor.padstudent.course.adapter;

import com.lordenor.padstudent.constant.WebHost;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordenor.padstudent.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerShowAdapter extends RecyclerView.Adapter<AnswerShowAdapter.PhotoAnswerHolder> {
    private List<String> bitmapList;
    private Context context;
    public OnClickDeleteBitmap onClickDeleteBitmap;

    public AnswerShowAdapter(Context context) {
        this.bitmapList = new ArrayList<>();
        this.context = context;
    }

    /**
     * With isAddMore false the given list replaces the current one by reference; with true its
     * items are appended. Either way every row is rebound.
     */
    public void notifyAdapter(List<String> data, boolean isAddMore) {
        if (!isAddMore) {
            this.bitmapList = data;
        } else {
            this.bitmapList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none is set, so addData and callers get a non-null list.
     */
    public List<String> getBitmapList() {
        if (null == bitmapList) {
            bitmapList = new ArrayList<>();
        }
        return bitmapList;
    }

    @Override
    public PhotoAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout params on the root
        // element apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photoanswer_item, parent, false);
        return new PhotoAnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoAnswerHolder holder, final int position) {
        String imagePath = bitmapList.get(holder.getAdapterPosition());
        // Only an exact string match against WebHost.imgHost selects the fixed image. Any other
        // value, including a partial match, goes through Uri.parse.
        if (TextUtils.equals(imagePath, WebHost.imgHost)) {
            Glide.with(context).asBitmap().load("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1576818548934&di=489981e6eb1378ae6f1deaa9225ab4f6&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01aa925b890fc3a80120245cd2ccfb.gif").
                    apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(false)).into(holder.photoanswer_view);
        } else {
            Uri uri = Uri.parse(imagePath);
            // DiskCacheStrategy.NONE stores nothing on disk while memory caching stays on, so a
            // repeated path can come from memory but never from disk.
            Glide.with(context).asBitmap().load(uri).
                    apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(false)).into(holder.photoanswer_view);
        }
        holder.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the row's current position, not the one captured at bind time: rows shift
                // when one is inserted above them (none while a change waits for layout).
                // onClickDeleteBitmap must be set first, or a tap throws NullPointerException.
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

    public class PhotoAnswerHolder extends RecyclerView.ViewHolder {
        private ImageView photoanswer_view;
        private ImageView delete_image;

        public PhotoAnswerHolder(final View itemView) {
            super(itemView);
            photoanswer_view = itemView.findViewById(R.id.photoanswer_view);
            delete_image = itemView.findViewById(R.id.delete_image);

        }
    }

    /**
     * index must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException.
     */
    public void addData(int index, String path) {
        Log.d("LLLA", "" + index + path);
        bitmapList.add(index, path);
        notifyItemInserted(index);
    }

    /**
     * The full refresh after the removal notice rebinds every row with its new path.
     */
    public void removeData(int index) {
        bitmapList.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    public interface OnClickDeleteBitmap {
        void setOnClickDelete(int position);
    }

    public void setOnClickDeleteBitmap(OnClickDeleteBitmap onClickDeleteBitmap) {
        this.onClickDeleteBitmap = onClickDeleteBitmap;
    }


}
