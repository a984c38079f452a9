/*
 * A RecyclerView holder that caches child views by id in a SparseArray, so repeated getView calls
 * on a recycled row skip findViewById.
 */
package com.belsaren.library.widgets.delegates;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of an AbsTypeAdapter; looks each child view up once.
 */
public class TypeViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public TypeViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A missing id caches null, so it is searched again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
