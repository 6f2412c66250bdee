package com.pelritec.sdk.model;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The row holder of a list adapter: inflates the row once, keeps it as the row's tag and remembers
 * the views looked up in it.
 */
public class PelriTecBaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private PelriTecBaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get recover it when the list hands this row
        // back.
        convertView.setTag(this);
    }

    public static PelriTecBaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new PelriTecBaseViewHolder(context, parent, layoutId);
        }
        // A non-null convertView must have been inflated through this class; a row with any other
        // tag fails this cast.
        return (PelriTecBaseViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // An id that is not in the row stays null in the cache, so it is searched again on every
        // call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }
}
