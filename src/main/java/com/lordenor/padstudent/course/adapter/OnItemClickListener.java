/*
 * Callback contract for a row tap, passing the list, tapped view, position and a string.
 */
package com.lordenor.padstudent.course.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View itemView, int position, String data);
    }
