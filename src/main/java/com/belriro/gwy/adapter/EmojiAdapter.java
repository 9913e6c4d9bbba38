/*
 * Shows IExpressionModel entries in a RecyclerView using item_emoji rows. Each EmojiHolder gets
 * the parent's Context along with the shared click listener and is bound to the entry and its
 * index.
 */
package com.belriro.gwy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.EmojiHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiHolder> {
    private List<IExpressionModel> list;
    private MyItemClickListener listener;

    public EmojiAdapter(List<IExpressionModel> list, MyItemClickListener listener) {


        // Both arguments are stored as given. The list is read on every bind and count, so it must
        // stay non-null.
        this.list = list;
        this.listener = listener;
    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
        // The Context comes from the RecyclerView itself, so it is the one hosting this list.
        return new EmojiHolder(itemView,parent.getContext(),listener);
    }

    @Override
    public void onBindViewHolder(EmojiHolder holder, int position) {
        holder.setIExpressionModel(list.get(position),position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
