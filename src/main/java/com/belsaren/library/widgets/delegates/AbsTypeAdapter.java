/*
 * A RecyclerView adapter over the caller's list mDatas whose row kinds come from registered
 * ItemDelegates. getItemViewType returns the index of the first delegate whose isForViewType
 * accepts the item, and onCreateViewHolder inflates that delegate's layout. onBindViewHolder then
 * calls the delegate's convert with the current transmit flag. Click and long-click listeners are
 * attached once per holder and look up the position when tapped.
 */
package com.belsaren.library.widgets.delegates;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are drawn by delegates: each item goes to the first
 * delegate that takes it. Keeps the caller's list, so changes to it show after a notify.
 */
public abstract class AbsTypeAdapter<T> extends RecyclerView.Adapter<TypeViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * A delegate's index in this list is its view type. Delegates must therefore be added before
     * rows are laid out, and the adding order decides which of two matching delegates wins.
     */
    private final List<ItemDelegate<T>> delegates = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean isTransmit;

    public AbsTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void addItemViewToDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** Multi-select mode: the delegates show their check boxes. */
    public boolean isTransmit() {
        return isTransmit;
    }

    public void setIsTransmit(boolean isTransmit) {
        // Rows already shown keep the old mode until they are bound again, because this setter
        // does not notify.
        this.isTransmit = isTransmit;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // An item that no delegate accepts stops layout with this exception.
        throw new IllegalArgumentException("No ItemDelegate takes the item at position " + position);
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false);
        final TypeViewHolder holder = new TypeViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it follows moves. It is NO_POSITION while
                // the row is being removed, and then no callback runs.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemLongClickListener.onItemLongClick(v, holder, position);
                    // Returning true consumes the long press; false leaves it unhandled when no
                    // listener is set or the position is gone.
                    return true;
                }
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        delegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position, isTransmit);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mDatas == null ? 0 : mDatas.size();
    }
}
