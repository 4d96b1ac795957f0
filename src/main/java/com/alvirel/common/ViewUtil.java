package com.alvirel.common;

import android.util.SparseArray;
import android.view.View;

public class ViewUtil {
    /**
     * Finds a view in a list row and keeps it in a holder cache in the row's tag, so a row that
     * carries a tag can be reused without looking its views up again.
     */
    @SuppressWarnings("unchecked")
    public static View findView(View row, int id) {
        SparseArray<View> holder = (SparseArray<View>) row.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            row.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = row.findViewById(id);
            holder.put(id, view);
        }
        return view;
    }
}
