package com.nordaria.im.net.upload;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Callback;

/**
 * A Retrofit callback that also hears upload progress. FileRequestBody reports the bytes each
 * part writes; the sum over all parts against the total set before the call goes to onLoading,
 * on the main thread.
 */
public abstract class RetrofitCallBack<T> implements Callback<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long total;
    private long progress;

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Adds bytes written by one part and reports the progress so far.
     */
    public synchronized void addProgress(long bytes) {
        progress += bytes;
        final long total = this.total;
        final long progress = this.progress;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onLoading(total, progress);
            }
        });
    }

    public abstract void onLoading(long total, long progress);
}
