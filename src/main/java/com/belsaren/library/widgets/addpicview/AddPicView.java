/*
 * A four-column RecyclerView grid of picture Uris loaded with Glide, ending in an add cell while
 * fewer than mMaxCounts pictures are held. addPicture and setMaxCounts change mData and then call
 * refresh. refresh keeps at most one Uri.EMPTY at the end and notifies the inner adapter. Tapping
 * the add cell reaches the CustomClickCallBack, and the video path is only stored and returned.
 */
package com.belsaren.library.widgets.addpicview;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nordaria.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of chosen pictures followed by an "add" cell while fewer than the maximum are chosen.
 * The list (getListData) holds the pictures' Uris and, while there is room, one empty Uri
 * (Uri.EMPTY, path "") for the add cell.
 */
public class AddPicView extends RecyclerView {

    private static final int COLUMNS = 4;

    private final List<Uri> mData = new ArrayList<>();
    private int mMaxCounts = 9;
    private String mVideoPath = "";
    private CustomClickCallBack mCallBack;

    public AddPicView(Context context) {
        this(context, null);
    }

    public AddPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setNestedScrollingEnabled(false);
        // The list starts with just the add cell, so an empty view shows one tappable cell. It is
        // added before the adapter, so the first layout already sees it.
        mData.add(Uri.EMPTY);
        setAdapter(new PicAdapter());
    }

    public void setCustomClickCallBack(CustomClickCallBack callBack) {
        mCallBack = callBack;
    }

    /** The most pictures; the add cell shows while there are fewer. */
    public void setMaxCounts(int maxCounts) {
        mMaxCounts = maxCounts;
        refresh();
    }

    /** Appends a picture unless the maximum is reached; null is ignored. */
    public void addPicture(Uri uri) {
        // Example with the default maximum of 9: eight pictures plus the add cell make size 9. The
        // ninth picture is inserted at index 8, before the add cell, and refresh then drops the
        // add cell, leaving nine Uris. A tenth call returns here.
        if (uri == null || pictureCount() >= mMaxCounts) {
            return;
        }
        mData.add(pictureCount(), uri);
        refresh();
    }

    /** The live list: the pictures, then the add cell's empty Uri while there is room. */
    public List<Uri> getListData() {
        return mData;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    private boolean hasAddCell() {
        // Compared by identity with Uri.EMPTY, so only that shared instance marks the add cell.
        return !mData.isEmpty() && mData.get(mData.size() - 1) == Uri.EMPTY;
    }

    private int pictureCount() {
        return hasAddCell() ? mData.size() - 1 : mData.size();
    }

    private void refresh() {
        // Lowering the maximum below the current count only removes the add cell; pictures beyond
        // the new maximum are kept.
        if (pictureCount() < mMaxCounts) {
            if (!hasAddCell()) {
                mData.add(Uri.EMPTY);
            }
        } else if (hasAddCell()) {
            mData.remove(mData.size() - 1);
        }
        getAdapter().notifyDataSetChanged();
    }

    private class PicAdapter extends RecyclerView.Adapter<PicHolder> {

        @Override
        public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.makerlib_item_add_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(PicHolder holder, int position) {
            Uri uri = mData.get(position);
            if (uri == Uri.EMPTY) {
                // Clearing any Glide request on a recycled holder keeps a late picture load from
                // replacing the add icon.
                Glide.with(getContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.makerlib_ic_add_pic);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallBack != null) {
                            mCallBack.customAddClick();
                        }
                    }
                });
            } else {
                Glide.with(getContext()).load(uri).into(holder.image);
                // Holders are recycled between the two kinds of cell, so a picture cell drops the
                // add cell's click listener.
                holder.itemView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    private static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        PicHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.add_pic_image);
        }
    }
}
