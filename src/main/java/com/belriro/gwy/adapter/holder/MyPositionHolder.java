/*
 * Renders a saved job position: its title, employer, source title, a one-line summary built from
 * four fields, and a selection icon whose selected state mirrors the entity. Only the icon is
 * clickable, and tapping it passes the icon view and the bound position to the listener.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;

public class MyPositionHolder extends RecyclerView.ViewHolder{
    private MyItemClickListener listener;
    private ImageView mSelectedIv;
    private TextView mPositionName;
    private TextView mDescTv;
    private TextView mCompanyTv;
    private TextView mSourceTv;
    public MyPositionHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;

        mSelectedIv = itemView.findViewById(R.id.iv_selected);
        mPositionName = itemView.findViewById(R.id.tv_position_name);
        mDescTv = itemView.findViewById(R.id.tv_desc);
        mCompanyTv = itemView.findViewById(R.id.tv_company);
        mSourceTv = itemView.findViewById(R.id.tv_source);
    }

    public void setPositionInfo(PositionInfo info, int position){
        mSelectedIv.setSelected(info.isSelected());
        mPositionName.setText(info.getZwxx_job_title());
        mCompanyTv.setText(info.getZwxx_work_units());
        mSourceTv.setText(info.getTitle());
        // The fields are joined with "|" and the job count is wrapped in recruitment text. For
        // example, region A, type B, description C and count 3 give "A|B|C|招录3人". Through string
        // concatenation, a null field appears as "null".
        mDescTv.setText(info.getZwxx_registration_region()+"|"+info.getExam_type()+"|"+info.getJoin_desc()+"|招录"+info.getZwxx_job_num()+"人");
        mSelectedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });
    }
}
