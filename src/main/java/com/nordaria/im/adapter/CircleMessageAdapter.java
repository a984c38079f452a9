/*
 * Binds circle notification entries to rows that show the sender's avatar and name, what happened,
 * when it happened, and a preview of the moment it refers to. Sender details come from
 * EaseUserUtils by the entry's hx id. The row text depends on the delete flag and the type, and
 * the preview depends on which media fields are filled. Tapping a row opens MainActivity in detail
 * mode for that moment. Entries live in the base adapter's list, which getItemCount reads.
 */
package com.nordaria.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordaria.im.R;
import com.nordaria.im.circle.activity.MainActivity;
import com.nordaria.im.circle.adapter.BaseRecycleViewAdapter;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.ImageLoadUtils;
import com.belsaren.library.entity.CircleMessageEntity;
import com.belsaren.library.utils.DateKit;

public class CircleMessageAdapter extends BaseRecycleViewAdapter<CircleMessageEntity, CircleMessageAdapter.ViewHolder> {
    private Context context;


    /**
     * The context is kept for loading images, reading resources, formatting dates and starting the
     * detail activity.
     */
    public CircleMessageAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CircleMessageEntity messageEntity = datas.get(position);

        // User info is looked up once for the avatar and again for the nickname.
        ImageLoadUtils.loadAvatar(context, EaseUserUtils.getUserInfo(messageEntity.getHx_id()).getAvatar(), holder.headIv);
        holder.nameTv.setText(EaseUserUtils.getUserInfo(messageEntity.getHx_id()).getNickname());
        // Rows are recycled, so every branch resets the drawable, background and text that
        // another branch may have set.
        if (messageEntity.getIs_delete() == 1) {
            // A deleted entry shows the deletion notice on the message background, whatever its
            // type.
            holder.contentTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.contentTv.setBackgroundResource(R.drawable.circle_message_bg);
            holder.contentTv.setText(R.string.success_deletions);

        } else {
            holder.contentTv.setBackgroundResource(0);
            // Type 1 shows a praise icon with no text; every other type shows the comment text.
            if (messageEntity.getType() != 1) {
                holder.contentTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.contentTv.setText(messageEntity.getComment());

            } else {
                holder.contentTv.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.circle_icon_praise), null, null, null);
                holder.contentTv.setText("");
            }
        }
        holder.timeTv.setText(DateKit.friendlyCircleFormat(context, messageEntity.getCreate_time()));
        // The preview prefers video, then images, then the moment's text. The video marker is
        // shown only in the first case, and the text case clears the picture a recycled row held.
        if (!TextUtils.isEmpty(messageEntity.getMoment_video())) {
            holder.typeVideo.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadUrl(context, messageEntity.getMoment_video(), holder.imageBgIv);
            holder.circleInfoTv.setText("");

        } else if (!TextUtils.isEmpty(messageEntity.getMoment_images())) {
            holder.typeVideo.setVisibility(View.GONE);
            ImageLoadUtils.loadUrl(context, messageEntity.getMoment_images(), holder.imageBgIv);
            holder.circleInfoTv.setText("");
        } else {
            holder.typeVideo.setVisibility(View.GONE);
            // Clearing Glide's request before nulling the drawable stops a load still pending from
            // a recycled row from filling the empty preview.
            Glide.with(context).clear(holder.imageBgIv);
            holder.imageBgIv.setImageDrawable(null);
            holder.circleInfoTv.setText(messageEntity.getMoment_txt());
        }


        // A new listener is set on each bind and captures this row's entry, so a recycled row
        // opens the moment it now shows. The for_detail flag and the moment_id go to MainActivity.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("for_detail", true);
                intent.putExtra("moment_id", messageEntity.getMoment_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the entries held by the base adapter.
        return getDatas().size();
    }

    /**
     * Looks up each child view once per row, so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        ImageView headIv;
        ImageView imageBgIv;
        ImageView typeVideo;
        TextView circleInfoTv;

        TextView nameTv;
        TextView contentTv;
        TextView timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.rl_root);
            headIv = itemView.findViewById(R.id.iv_head);
            imageBgIv = itemView.findViewById(R.id.iv_bg);
            circleInfoTv = itemView.findViewById(R.id.tv_circle);
            typeVideo = itemView.findViewById(R.id.iv_type_video);
            nameTv = itemView.findViewById(R.id.tv_name);
            contentTv = itemView.findViewById(R.id.tv_content);
            timeTv = itemView.findViewById(R.id.tv_time);

        }
    }

}
