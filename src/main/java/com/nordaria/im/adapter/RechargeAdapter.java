/*
 * Shows recharge plans in a RecyclerView with single selection. A SparseBooleanArray maps each row
 * index to a selected flag, the first row starts selected, and a tap moves the selection to the
 * tapped row and redraws every row. Each row shows the plan's days, its total money and money
 * divided by days.
 */
package com.nordaria.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaria.im.R;
import com.nordaria.im.bean.RechargeItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeVH> {

    private List<RechargeItem> items;
    private RechargeAdapter.OnItemClickListener listener;

    /**
     * Index-keyed flags where exactly one index is true after construction and after every tap.
     */
    private SparseBooleanArray selected = new SparseBooleanArray();

    public RechargeAdapter(List<RechargeItem> data) {
        this.items = data;
        if (items == null) {
            items = new ArrayList<>();
        }

        for (int i = 0; i < items.size(); i++) {
            selected.append(i, false);
        }
        // Row 0 is preselected before any tap, and with an empty list index 0 is still stored.
        selected.put(0, true);
    }

    @NonNull
    @Override
    public RechargeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RechargeVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeVH holder, final int position) {
        final RechargeItem item = items.get(position);
        // The flag sets the row's selected state, which its background can reflect.
        holder.clRecharge.setSelected(selected.get(position));
        holder.tvMonths.setText(String.valueOf(item.days));
        holder.tvTotal.setText(String.valueOf(item.money));
        // Price per day with two decimals, for example money 30 over 3 days gives "10.00".
        String preMonth = new DecimalFormat("#0.00").format(item.money / item.days);
        holder.tvPreMonth.setText(preMonth);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection only moves when a listener is set, so without one a tap changes
                // nothing.
                if (listener != null) {
                    listener.onItemClick(item);
                    for (int i = 0; i < items.size(); i++) {
                        // append on keys that already exist overwrites them, so this clears every
                        // flag before the tapped row is set.
                        selected.append(i, false);
                    }
                    selected.put(position, true);
                    // A full refresh redraws both the previously selected row and the new one.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setOnItemClickListener(RechargeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class RechargeVH extends RecyclerView.ViewHolder {

        View clRecharge;
        TextView tvMonths;
        TextView tvTotal;
        TextView tvPreMonth;

        public RechargeVH(View itemView) {
            super(itemView);
            clRecharge = itemView.findViewById(R.id.clRecharge);
            tvMonths = itemView.findViewById(R.id.tvMonths);
            tvTotal = itemView.findViewById(R.id.tvTotal);
            tvPreMonth = itemView.findViewById(R.id.tvPreMonth);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RechargeItem item);
    }
}
