/*
 * Binds an array of strings to a RecyclerView, one TextItemViewHolder per row inflated from
 * recycler_view_list_item. The row count equals the array length.
 */
package com.ss.checkinout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAdapter extends RecyclerView.Adapter<TextItemViewHolder> {

    String items[];

    public RecyclerViewAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_list_item,parent,false);
        return new TextItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextItemViewHolder holder, int position) {
        holder.bind(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever the array is reordered.
        return position;
    }
}
