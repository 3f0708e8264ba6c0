/*
 * Keeps its own copy of the rows: setItems replaces them and tells the list to redraw, and each
 * BaseAdapter override reads from that copy. A row's id is its position. getView and isEnabled
 * pass each row's item to the subclass's per-item versions.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over an ArrayList of rows; subclasses make each row's view. */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

    protected final Context context;
    protected final LayoutInflater inflate;
    protected final ViewFormatter format = new ViewFormatter();
    private final ArrayList<T> items = new ArrayList<>();

    public ArrayListAdapter(Context context) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
    }

    /**
     * Subclasses build a row's view or reuse convertView; position is passed for layouts that
     * depend on it.
     */
    protected abstract View getView(View convertView, T item, int position);

    public boolean isEnabled(T item) {
        return true;
    }

    public void setItems(List<T> newItems) {
        items.clear();
        // Because the rows are copied, later changes to the caller's list do not reach the adapter
        // until setItems is called again. A null list throws.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public T itemAtIndex(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return isEnabled(items.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, items.get(position), position);
    }
}
