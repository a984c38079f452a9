package com.nordaria.im.circle.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list that the caller owns: setDatas keeps the given list, so a
 * caller may change it and then call notifyDataSetChanged.
 */
public abstract class BaseRecycleViewAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    protected List<T> datas = new ArrayList<>();

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }
}
