/*
 * Shows a list of image path strings in a RecyclerView, loading each into a row's ImageView with
 * Glide and giving the row a delete button. Paths come in through notifyAdapter (replace or
 * append), addData (insert at an index) and removeData, all working on the one backing list that
 * getBitmapList also hands out. A delete tap removes nothing itself: it reports the row's current
 * index to the OnClickDeleteBitmap listener, and the caller decides whether to call removeData.
 */
package com.lordenor.padstudent.course.adapter;

import com.lordenor.padstudent.constant.WebHost;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lordenor.padstudent.R;

import java.util.ArrayList;
import java.util.List;

public class ContentShowAdapter extends RecyclerView.Adapter<ContentShowAdapter.PhotoContentViewHolder> {

    /**
     * Backing list that sets the row count and order. notifyAdapter with isAdd false stores the
     * caller's list object itself, so later edits to that list show up here once a notify call
     * follows.
     */
    private List<String> bitmapList;
    /**
     * Context given to Glide.with on every bind, so image loads follow its lifecycle.
     */
    private Context context;


    public ContentShowAdapter(Context context) {
        // An empty list until notifyAdapter supplies one, so a layout pass or addData before then
        // finds no rows instead of a null list.
        this.bitmapList = new ArrayList<>();
        this.context = context;
    }


    public void notifyAdapter(List<String> returnList, boolean isAdd) {
        if (!isAdd) {
            // returnList must not be null: getItemCount, addData and removeData read the field
            // directly, and only getBitmapList replaces a null.
            this.bitmapList = returnList;
        } else {
            // Appending adds to the current list (empty until a list is set).
            this.bitmapList.addAll(returnList);
        }

        notifyDataSetChanged();
    }

    //获取数据
    public List<String> getBitmapList() {
        // Returns the live backing list, so a caller that edits it must follow up with a notify
        // call for the rows to change.
        if (bitmapList == null) {
            bitmapList = new ArrayList<>();
        }

        return bitmapList;
    }




    @NonNull
    @Override
    public ContentShowAdapter.PhotoContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the layout gets the parent's
        // LayoutParams and the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photoanswer_item, parent, false);
        return new PhotoContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContentShowAdapter.PhotoContentViewHolder holder, final int position) {
        String path = bitmapList.get(holder.getAdapterPosition());


        // An entry equal to WebHost.imgHost loads the fixed remote URL below instead of its own
        // text; any other entry is parsed as a Uri. Entries must not be null, since equals is
        // called on them.
        if (path.equals(WebHost.imgHost)){
            // Disk cache off and memory cache allowed: rebinding the same image can be served from
            // memory, but nothing is written to disk.
            Glide.with(context)
                    .asBitmap()
                    .load("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1576818548934&di=489981e6eb1378ae6f1deaa9225ab4f6&imgtype=0&src=http%3A%2F%2Fimg.zcool.cn%2Fcommunity%2F01aa925b890fc3a80120245cd2ccfb.gif")
                    .apply(RequestOptions.diskCacheStrategyOf(
                            DiskCacheStrategy.NONE))
                    .apply(RequestOptions.skipMemoryCacheOf(false))
                    .into(holder.photoanswer_view);
        }else {

            // Uri.parse does not check the string, so a bad path only fails later, inside the
            // Glide load.
            Uri uri = Uri.parse(path);
            Glide.with(context).asBitmap()
                    .load(uri)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .apply(RequestOptions.skipMemoryCacheOf(false))
                    .into(holder.photoanswer_view);
        }

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // item.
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

    public class PhotoContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoanswer_view;
        private ImageView delete_image;

        public PhotoContentViewHolder(View view) {
            super(view);
            photoanswer_view = view.findViewById(R.id.photoanswer_view);
            delete_image = view.findViewById(R.id.delete_image);
        }
    }



    //向下标为position的地方添加一条数据
    public void addData(int position, String path) {
        Log.d("LLLA",""+position+path);
        // position must lie between 0 and size inclusive. With 3 entries, addData(3, p) appends
        // and addData(4, p) throws IndexOutOfBoundsException.
        bitmapList.add(position, path);
        // Only the inserted row and the rows after it move; existing holders keep their views, and
        // their delete listeners read the shifted index at tap time.
        notifyItemInserted(position);
    }

    //移除某个数据
    public void removeData(int position) {
        // position must lie between 0 and size - 1. Later entries each move down by one index.
        this.bitmapList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removal notice, so each row shows the entry now at its
        // index.
        notifyDataSetChanged();
    }


    /**
     * Implemented by the hosting code. It receives the tapped row's index in bitmapList at the
     * moment of the tap.
     */
    public interface OnClickDeleteBitmap {
        public void setOnClickDelete(int position);
    }

    /**
     * Null until setOnClickDeleteBitmap is called; the delete handler calls it without a check.
     */
    public OnClickDeleteBitmap onClickDeleteBitmap;

    public void setOnClickDeleteBitmap(OnClickDeleteBitmap onClickDeleteBitmap) {
        this.onClickDeleteBitmap = onClickDeleteBitmap;
    }

}
