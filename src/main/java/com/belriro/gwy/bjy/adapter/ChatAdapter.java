/*
 * Shows live-class chat messages in a RecyclerView, one item_chat row per IMessageModel, while
 * ChatHolder does the formatting and the link handling. The list is held by reference, and the
 * count is read from it on each call, so new messages need a notify call before they appear.
 */
package com.belriro.gwy.bjy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.belriro.gwy.R;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {
    private List<IMessageModel> list;

    public ChatAdapter(List<IMessageModel> list) {
        this.list = list;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new ChatHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        // There is a single view type, so any holder can be rebound to any message.
        IMessageModel messageModel = list.get(position);
        holder.setIMessageModel(messageModel);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
