/*
 * Shows coupons as rows and reports a row tap to the listener with its position. Each bind formats
 * the discount with a yuan sign, derives the usage condition from the minimum spend, and adds the
 * coupon's title, expiry and status text.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.entity.CouponInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

/**
 * 优惠券：减免金额、使用门槛、名称、有效期和状态
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {
    private List<CouponInfo> list;
    /**
     * May be null, in which case taps are ignored.
     */
    private MyItemClickListener listener;

    public CouponAdapter(List<CouponInfo> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, final int position) {
        CouponInfo info = list.get(position);
        holder.tvPrice.setText("¥" + info.getDec_price());
        String full = info.getFull_price();
        // A minimum that is empty or made only of zeros and at most one dot means no threshold.
        // For example, "0", "0.00" and "." give 无门槛, "100" gives 满100可用, and "0.50" gives 满0.50可用
        // because the 5 breaks the pattern.
        holder.tvCondition.setText(TextUtils.isEmpty(full) || full.matches("0*(\\.0*)?") ? "无门槛" : "满" + full + "可用");
        holder.tvTitle.setText(info.getTitle());
        holder.tvExpire.setText("有效期至 " + info.getExpire_time_fmt());
        holder.tvStatus.setText(info.getStatus_text());
        // The listener sits on item_layout rather than the whole item view, so only that layout
        // takes the tap.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when this row was bound.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the six views, looked up once for each inflated row.
     */
    static class CouponHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView tvPrice;
        TextView tvCondition;
        TextView tvTitle;
        TextView tvExpire;
        TextView tvStatus;

        CouponHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvCondition = itemView.findViewById(R.id.tv_condition);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvExpire = itemView.findViewById(R.id.tv_expire);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
