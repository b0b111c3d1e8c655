/*
 * Shows a list of Source items as checkbox rows in a RecyclerView, where a row binds as checked
 * only when its position equals expandPosition. Callers load rows through notifyAdapter, addData
 * and removeData, and move the checked row with togglePosition or setExpandPosition, which redraw
 * the old and new rows. setEditMode switches between check mode (0) and any other mode, which
 * shows a delete icon on every row. Taps are passed out by position to OnSourceClickListener and
 * OnDeleteClickListener, which must be set before a row is tapped. The adapter changes neither
 * data nor selection on a tap.
 */
package com.lordenor.padstudent.course.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenor.padstudent.R;
import com.lordenor.padstudent.course.bean.Source;

import java.util.ArrayList;
import java.util.List;

public class AllSourceAdapter extends RecyclerView.Adapter<AllSourceAdapter.AllViewHolder> {
    private List<Source> data;
    private Context context;
    public OnSourceClickListener onSourceClickListener;
    public OnDeleteClickListener onDeleteClickListener;
    /**
     * -1 means no row is selected. Bind compares every position against this value, so with -1
     * every row binds unchecked.
     */
    private int expandPosition = -1;
    /**
     * MYLIVE_MODE_CHECK (0) hides the delete icons; any other value set through setEditMode shows
     * them and wires their click.
     */
    int mEditMode = MYLIVE_MODE_CHECK;
    private static final int MYLIVE_MODE_CHECK = 0;

    public AllSourceAdapter(Context context) {
        this.data = new ArrayList<>();
        this.context = context;
    }

    /**
     * With isAddMore false, the given list replaces the current one by reference, so later changes
     * the caller makes to it show here. With true, its items are appended to the current list.
     * Either way every row is rebound.
     */
    public void notifyAdapter(List<Source> data, boolean isAddMore) {
        if (!isAddMore) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }


    /**
     * Creates an empty list when none is set, so callers can fill it before notifyAdapter.
     */
    public List<Source> getData() {
        if (null == data) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Redraws the row that was selected and the new one. Example: with expandPosition 2,
     * togglePosition(5) refreshes row 2, stores 5, then refreshes row 5. Calling togglePosition(5)
     * again refreshes only row 5, which stays selected.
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
    public AllViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params written on the layout's root element are
        // not applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.source_camare, null);
        return new AllViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final AllViewHolder holder, final int position) {
        // During a normal bind, getAdapterPosition equals position, which the click listeners
        // below report.
        final Source source = data.get(holder.getAdapterPosition());
        Log.d("allViewHolder", "" + source.sourceName);
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.title_delete.setVisibility(View.GONE);
        } else {
            holder.title_delete.setVisibility(View.VISIBLE);
            holder.title_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeleteClickListener.OnDeleteClick(position);
                }
            });
        }
        // The delete label takes the same visibility as the delete icon, so both appear and
        // disappear together.
        holder.itemView.findViewById(R.id.title_delete_word).setVisibility(holder.title_delete.getVisibility());

        // Only the row equal to expandPosition is checked, so a rebind overrides any state a tap
        // left on the CheckBox.
        holder.checkBox.setChecked(position == getExpandPosition());
        holder.checkBox.setText(source.sourceName);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets the position captured at bind time and decides what follows,
                // for example by calling togglePosition.
                onSourceClickListener.OnSourceClick(position);
            }
        });
    }

    public void setEditMode(int editMode) {
        this.mEditMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class AllViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView title_delete;

        public AllViewHolder(final View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.list_scoure);
            title_delete = itemView.findViewById(R.id.title_delete);
        }
    }


    /**
     * index must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException.
     */
    public void addData(int index, Source source) {
        Log.d("LLLA", "" + index + source);
        data.add(index, source);
        notifyItemInserted(index);
    }

    /**
     * After the removal notice, a full refresh rebinds every row, so each row's click listener
     * reports its new position.
     */
    public void removeData(int index) {
        data.remove(index);
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    public int getExpandPosition() {
        return expandPosition;
    }

    /**
     * togglePosition has already stored the value, so the assignment after it writes the same
     * number again.
     */
    public void setExpandPosition(int expandPosition) {
        togglePosition(expandPosition);
        this.expandPosition = expandPosition;
    }

    public interface OnSourceClickListener {
        void OnSourceClick(int position);
    }

    public interface OnDeleteClickListener {
        void OnDeleteClick(int position);
    }

    public void setOnSourceClickListener(OnSourceClickListener onSourceClickListener) {
        this.onSourceClickListener = onSourceClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
