package com.belsaren.library.widgets.delegates;

/**
 * One row type of an AbsTypeAdapter: which items it takes, its layout and how it fills a row.
 */
public interface ItemDelegate<T> {

    boolean isForViewType(T item, int position);

    /** Fills the row; isEditMode is the adapter's multi-select ("transmit") mode. */
    void convert(TypeViewHolder holder, T item, int position, boolean isEditMode);

    int getItemViewLayoutId();
}
