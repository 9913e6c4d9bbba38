/*
 * Feeds a list of answer-sheet options into a RecyclerView. It creates a BjyAnswerHolder per row
 * and passes the same item-click listener to every holder. The list is kept by reference, so later
 * changes by the caller appear only after the adapter is notified.
 */
package com.belriro.gwy.bjy.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;

public class BjyQuestionAdapter extends RecyclerView.Adapter<BjyAnswerHolder> {
    private List<LPAnswerSheetOptionModel> list;
    private MyItemClickListener listener;

    public BjyQuestionAdapter(List<LPAnswerSheetOptionModel> list, MyItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public BjyAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bjy_question,parent,false);
        return new BjyAnswerHolder(view,parent.getContext(),listener);
    }

    @Override
    public void onBindViewHolder(BjyAnswerHolder holder, int position) {
        // position indexes straight into list; it stays valid only while the list is not changed
        // without a matching notify call.
        LPAnswerSheetOptionModel model = list.get(position);
        holder.setSheetOptionModel(model,position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
