/*
 * getItemViewType maps position 0 to the header when there is one, and otherwise parses the
 * moment's type string. onCreateViewHolder then creates a header, video or image holder for that
 * type. onBindViewHolder turns the adapter position into a data index by subtracting headerCount.
 * It binds the author, the folded text, the time, the delete, like and comment buttons, the like
 * names, the comment rows and the photos or video. Every tap goes to CirclePresenter with that
 * index and ids. The presenter's view edits the shared list and notifies, and this rebinds the
 * rows. datas is the list given to setDatas.
 */
package com.nordaria.im.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaren.library.entity.UserInfoEntity;
import com.belsaren.library.previewphoto.PrePhotoInfo;
import com.belsaren.library.utils.DateKit;
import com.belsaren.library.widgets.Dialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.nordaria.im.PhotoPreviewIntent;
import com.nordaria.im.R;
import com.nordaria.im.circle.adapter.viewholder.CircleViewHolder;
import com.nordaria.im.circle.adapter.viewholder.ImageViewHolder;
import com.nordaria.im.circle.adapter.viewholder.VideoViewHolder;
import com.nordaria.im.circle.bean.CircleItem;
import com.nordaria.im.circle.bean.CommentConfig;
import com.nordaria.im.circle.bean.CommentItem;
import com.nordaria.im.circle.bean.FavortItem;
import com.nordaria.im.circle.bean.PhotoInfo;
import com.nordaria.im.circle.mvp.presenter.CirclePresenter;
import com.nordaria.im.circle.widgets.MultiImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments feed: an optional header (cover, avatar and name of whose moments these are) at
 * adapter position 0, then one row per moment. The position handed to the presenter is the
 * index in the data list.
 */
public class CircleAdapter extends BaseRecycleViewAdapter<CircleItem, RecyclerView.ViewHolder> {

    /**
     * Moment view types come from the item's type string and share this number space, so 0 stands
     * for the header.
     */
    public static final int TYPE_HEAD = 0;
    /** Texts longer than this are folded to a few lines until "全文" is tapped. */
    private static final int FOLD_LENGTH = 100;
    /**
     * Maximum lines while folded. The fold test counts characters, not lines, so a 120-character
     * text that fits in 3 lines still shows the expand link.
     */
    private static final int FOLD_LINES = 6;

    private final Context context;
    private final CirclePresenter presenter;
    /**
     * Null until the first page arrives; until then the header shows an empty nick.
     */
    private UserInfoEntity userInfo;
    private String headerHxId;
    private boolean hasHeader = true;

    public CircleAdapter(Context context, CirclePresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    /** Whose moments the header shows; its avatar opens that user. */
    public void setHeaderHxId(String headerHxId) {
        this.headerHxId = headerHxId;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * The offset between adapter positions and data indices. For example, with the header, adapter
     * position 3 is data index 2.
     */
    private int headerCount() {
        return hasHeader ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEAD;
        }
        // getType must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException for anything else.
        return Integer.parseInt(datas.get(position - headerCount()).getType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEAD) {
            return new HeaderViewHolder(inflater.inflate(R.layout.circle_head, parent, false));
        }
        View view = inflater.inflate(R.layout.adapter_circle_item, parent, false);
        // Every type other than the header and TYPE_VIDEO gets an image holder, and both kinds
        // share one row layout.
        if (viewType == CircleViewHolder.TYPE_VIDEO) {
            return new VideoViewHolder(view);
        }
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
            return;
        }
        // Fixed when the row is bound and captured by the listeners below. The rebind after each
        // notifyDataSetChanged refreshes it.
        final int circlePosition = position - headerCount();
        final CircleItem item = datas.get(circlePosition);
        final CircleViewHolder circleHolder = (CircleViewHolder) holder;
        // May be null; every use below compares it with the item's id before acting.
        final String current = EMClient.getInstance().getCurrentUser();

        EaseUser user = item.getUser();
        // Without a user on the moment, a null URL is passed to the loader.
        ImageLoadUtils.loadAvatar(context, user == null ? null : user.getAvatar(), circleHolder.headIv);
        circleHolder.nameTv.setText(nameOf(user, item.getHx_id()));
        // One listener serves both the avatar and the name, and opens the author by hx id.
        View.OnClickListener headClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.headClick(item.getHx_id());
            }
        };
        circleHolder.headIv.setOnClickListener(headClick);
        circleHolder.nameTv.setOnClickListener(headClick);

        bindContent(circleHolder, item);
        circleHolder.timeTv.setText(DateKit.friendlyCircleFormat(context, item.getCreate_time()));

        // The delete button appears only on the current user's own moments. The else branch must
        // hide it because holders are recycled between rows.
        if (current != null && current.equals(item.getHx_id())) {
            circleHolder.deleteBtn.setVisibility(View.VISIBLE);
            circleHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm(new Runnable() {
                        @Override
                        public void run() {
                            presenter.deleteCircle(circlePosition, current, item.getId());
                        }
                    });
                }
            });
        } else {
            circleHolder.deleteBtn.setVisibility(View.GONE);
        }

        // The current user's like id, or empty if this user has not liked the moment. It decides
        // whether a tap adds or removes the like. It is captured at bind time and renewed by the
        // rebind that follows the change.
        final String favortId = item.getCurUserFavortId(current);
        circleHolder.likeBtn.setText(TextUtils.isEmpty(favortId) ? R.string.circle_praise : R.string.circle_cancel_praise);
        circleHolder.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(favortId)) {
                    presenter.addFavort(circlePosition, item.getId());
                } else {
                    presenter.deleteFavort(circlePosition, favortId);
                }
            }
        });
        circleHolder.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A public comment carries no commentPosition or replyUser.
                CommentConfig config = new CommentConfig();
                config.circlePosition = circlePosition;
                config.commentType = CommentConfig.Type.PUBLIC;
                // The presenter sends commentId as the moment id.
                config.commentId = item.getId();
                presenter.showEditTextBody(config);
            }
        });

        // Both calls run before the test, so the likes and the comments are both rebuilt; the
        // shared body shows if either has entries.
        boolean hasFavort = bindPraise(circleHolder, item);
        boolean hasComment = bindComments(circleHolder, item, circlePosition, current);
        circleHolder.digCommentBody.setVisibility(hasFavort || hasComment ? View.VISIBLE : View.GONE);

        if (holder instanceof ImageViewHolder) {
            final List<PhotoInfo> photos = item.getPhotos();
            MultiImageView multiImageView = ((ImageViewHolder) holder).multiImageView;
            multiImageView.setList(photos);
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int index) {
                    // The preview opens at the tapped photo, with the whole list to swipe through.
                    preview(photos, index);
                }
            });
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // The video view is given the data index, not the adapter position.
            videoHolder.videoView.setPosition(circlePosition);
            videoHolder.videoView.setVideoImgUrl(item.getVideoImgUrl());
            videoHolder.videoView.setVideoUrl(item.getVideoUrl());
            videoHolder.videoView.setVideoSize(item.getVideoSize());
        }
    }

    private void bindHeader(HeaderViewHolder holder) {
        // The listener is set even without userInfo, and a tap does nothing while headerHxId is
        // null.
        holder.avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerHxId != null) {
                    presenter.headClick(headerHxId);
                }
            }
        });
        // Without userInfo only the nick is cleared; the cover and avatar keep what a previous
        // bind loaded.
        if (userInfo == null) {
            holder.nickTv.setText("");
            return;
        }
        ImageLoadUtils.loadUrl(context, userInfo.getBg_image(), holder.coverIv);
        ImageLoadUtils.loadAvatar(context, userInfo.getUser_photo(), holder.avatarIv);
        holder.nickTv.setText(userInfo.getNike_name());
    }

    private void bindContent(final CircleViewHolder holder, final CircleItem item) {
        String content = item.getContent();
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        holder.contentTv.setText(content);
        // A null text, or one of up to 100 characters, shows in full with no toggle. For example,
        // 100 characters is not folded and 101 is.
        if (content == null || content.length() <= FOLD_LENGTH) {
            holder.contentTv.setMaxLines(Integer.MAX_VALUE);
            holder.expandTv.setVisibility(View.GONE);
            return;
        }
        holder.expandTv.setVisibility(View.VISIBLE);
        // The expand state is kept on the CircleItem, so it survives rebinding and view recycling.
        holder.contentTv.setMaxLines(item.isExpand() ? Integer.MAX_VALUE : FOLD_LINES);
        holder.expandTv.setText(item.isExpand() ? R.string.circle_collapse : R.string.circle_expand);
        holder.expandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the bound views directly, without a notify, because only this row
                // changes.
                item.setExpand(!item.isExpand());
                holder.contentTv.setMaxLines(item.isExpand() ? Integer.MAX_VALUE : FOLD_LINES);
                holder.expandTv.setText(item.isExpand() ? R.string.circle_collapse : R.string.circle_expand);
            }
        });
    }

    /** One name per like, each opening that user. */
    private boolean bindPraise(CircleViewHolder holder, CircleItem item) {
        // Cleared first because a recycled holder still has the previous moment's names.
        holder.praiseLl.removeAllViews();
        List<FavortItem> likes = item.getLike();
        if (likes == null || likes.isEmpty()) {
            holder.praiseLl.setVisibility(View.GONE);
            return false;
        }
        holder.praiseLl.setVisibility(View.VISIBLE);
        for (final FavortItem like : likes) {
            TextView nameTv = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.circle_praise_item, holder.praiseLl, false);
            nameTv.setText(nameOf(like.getUser(), like.getHx_id()));
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.headClick(like.getHx_id());
                }
            });
            holder.praiseLl.addView(nameTv);
        }
        return true;
    }

    /**
     * One row per comment, "A: text" or "A 回复 B: text". A tap on one's own comment offers to
     * delete it; on another's, opens a reply to its author.
     */
    private boolean bindComments(CircleViewHolder holder, final CircleItem item, final int circlePosition, final String current) {
        holder.commentLl.removeAllViews();
        List<CommentItem> comments = item.getComment();
        if (comments.isEmpty()) {
            holder.commentLl.setVisibility(View.GONE);
            return false;
        }
        holder.commentLl.setVisibility(View.VISIBLE);
        for (int i = 0; i < comments.size(); i++) {
            final CommentItem comment = comments.get(i);
            // The comment's index within the moment, sent with a reply so that the presenter knows
            // which comment is answered.
            final int commentPosition = i;
            TextView rowTv = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.circle_comment_item, holder.commentLl, false);
            StringBuilder text = new StringBuilder(nameOf(comment.getUser(), comment.getHx_id()));
            EaseUser toUser = comment.getToReplyUser();
            if (toUser != null) {
                // For example, a reply by Ann to Bob reading "hi" shows as "Ann", the reply text,
                // "Bob: hi"; a plain comment shows "Ann: hi".
                text.append(' ').append(context.getString(R.string.circle_reply)).append(' ')
                        .append(nameOf(toUser, comment.getTo_hx_id()));
            }
            text.append(": ").append(comment.getComment());
            rowTv.setText(text.toString());
            rowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current user's own comment opens the delete dialog. Any other comment,
                    // including when there is no current user, opens a reply to its author.
                    if (current != null && current.equals(comment.getHx_id())) {
                        confirm(new Runnable() {
                            @Override
                            public void run() {
                                presenter.deleteComment(circlePosition, comment.getId());
                            }
                        });
                    } else {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = circlePosition;
                        config.commentPosition = commentPosition;
                        config.commentType = CommentConfig.Type.REPLY;
                        config.replyUser = comment.getUser();
                        // As with a public comment, commentId holds the moment id.
                        config.commentId = item.getId();
                        presenter.showEditTextBody(config);
                    }
                }
            });
            holder.commentLl.addView(rowTv);
        }
        return true;
    }

    private void confirm(final Runnable action) {
        // Shows no title, and the action runs only when the user confirms.
        Dialog.showSelectDialog(context, "", context.getString(R.string.circle_delete_confirm), new Dialog.DialogClickListener() {
            @Override
            public void confirm() {
                action.run();
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void preview(List<PhotoInfo> photos, int index) {
        ArrayList<PrePhotoInfo> infos = new ArrayList<>();
        for (PhotoInfo photo : photos) {
            PrePhotoInfo info = new PrePhotoInfo();
            // The same URL is used for the full and the small path, with the photo's own size.
            info.setPath(photo.getUrl());
            info.setSmallPath(photo.getUrl());
            info.setSmallWidth(photo.getWidth());
            info.setSmallHeight(photo.getHeight());
            infos.add(info);
        }
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        new PhotoPreviewIntent((Activity) context).setPhotoPaths(infos).setCurrentItem(index).launch();
    }

    /**
     * Falls back from the nickname to the hx id and then to "", so a row never gets a null text.
     */
    private static String nameOf(EaseUser user, String hxId) {
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            return user.getNickname();
        }
        return hxId == null ? "" : hxId;
    }

    @Override
    public int getItemCount() {
        // For example, 5 moments with a header give 6 positions.
        return datas.size() + headerCount();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        ImageView avatarIv;
        TextView nickTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.iv_cover);
            avatarIv = itemView.findViewById(R.id.iv_avatar);
            nickTv = itemView.findViewById(R.id.tv_nick);
        }
    }
}
