/*
 * Shows playback chat messages (the playback IMessageModel type) in a RecyclerView, one item_chat
 * row each, and hands every message to PlayBackChatHolder. The list is kept by reference, and its
 * size is read on every call, so changes need a notify call to become visible.
 */
package com.belriro.gwy.bjy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.belriro.gwy.R;

import java.util.List;

public class PlayBackChatAdapter extends RecyclerView.Adapter<PlayBackChatHolder> {
    private List<IMessageModel> list;

    public PlayBackChatAdapter(List<IMessageModel> list) {
        this.list = list;
    }

    @Override
    public PlayBackChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
        return new PlayBackChatHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(PlayBackChatHolder holder, int position) {
        // Every row uses the same layout and holder type, so any holder can show any message.
        IMessageModel messageModel = list.get(position);
        holder.setIMessageModel(messageModel);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
