package com.belsaren.library.base;

import io.reactivex.ObservableTransformer;

/**
 * The common contract of every MVP view: show an error, and bind a stream to the view's life.
 */
public interface BaseView {

    void showError(String msg);

    <T> ObservableTransformer<T, T> bindToLife();
}
