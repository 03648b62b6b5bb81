/*
 * Holds the list_item TextView looked up once per row view; bind replaces its text when the row is
 * reused.
 */
package com.ss.checkinout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextItemViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public TextItemViewHolder(View view) {
        super(view);
        textView= view.findViewById(R.id.list_item);
    }

    public void bind(String text) {
        textView.setText(text);
    }
}
