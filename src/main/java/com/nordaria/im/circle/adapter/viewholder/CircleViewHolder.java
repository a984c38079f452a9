/*
 * Base holder for one moments-feed row; each subclass decides how the row's body is built. The
 * constructor stores viewType and passes it, with the item's ViewStub, to initSubView. Only after
 * that does it look up the views every row shares: avatar, name, text, time, the delete, like and
 * comment buttons, and the like and comment lists. initSubView runs inside this superclass
 * constructor, before the subclass's own field initializers. A subclass field that has an
 * initializer is therefore assigned again after initSubView returns.
 */
package com.nordaria.im.circle.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordaria.im.R;

/**
 * One moment of the feed (layout adapter_circle_item). The body of the moment (pictures or a
 * video) is inflated into the item's ViewStub once, by the subclass, from this constructor.
 */
public abstract class CircleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Values for viewType, the argument that initSubView gets so a subclass can pick the body it
     * inflates.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 3;

    public int viewType;

    public ImageView headIv;
    public TextView nameTv;
    public TextView contentTv;
    public TextView expandTv;
    public TextView timeTv;
    public TextView deleteBtn;
    public TextView likeBtn;
    public TextView commentBtn;
    public View digCommentBody;
    public LinearLayout praiseLl;
    public LinearLayout commentLl;

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;

        // The stub is found before initSubView is called, so the subclass receives it ready to
        // inflate.
        ViewStub viewStub = itemView.findViewById(R.id.viewStub);
        initSubView(viewType, viewStub);

        headIv = itemView.findViewById(R.id.iv_head);
        nameTv = itemView.findViewById(R.id.tv_name);
        contentTv = itemView.findViewById(R.id.tv_content);
        expandTv = itemView.findViewById(R.id.tv_expand);
        timeTv = itemView.findViewById(R.id.tv_time);
        deleteBtn = itemView.findViewById(R.id.tv_delete);
        likeBtn = itemView.findViewById(R.id.tv_like);
        commentBtn = itemView.findViewById(R.id.tv_comment);
        digCommentBody = itemView.findViewById(R.id.ll_dig_comment);
        praiseLl = itemView.findViewById(R.id.ll_praise);
        commentLl = itemView.findViewById(R.id.ll_comments);
    }

    public abstract void initSubView(int viewType, ViewStub viewStub);
}
