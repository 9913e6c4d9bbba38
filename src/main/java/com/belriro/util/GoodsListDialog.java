/*
 * Builds and shows a dialog that lists News items, each with a picture and title, anchored to the
 * bottom of the screen at full screen width. The constructor fixes the context, callback and list.
 * showGoodsListDialog then inflates the layout, wires the close icon and the inner GoodsAdapter,
 * and shows the dialog. Tapping a row dismisses the dialog, hands the item to SysUtils.newsClick,
 * and only then reports the item's id as a string through onSubmit. The adapter and the click
 * handler read the same newsList, so row positions map directly onto list indexes.
 */
package com.belriro.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.entity.News;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyOnCallBackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时的课件（资料）列表，从底部弹出；点一项按 SysUtils.newsClick 打开，并回调该项的 id
 */
public class GoodsListDialog {
	private final Context context;
	private final MyOnCallBackListener listener;
	private final List<News> newsList;
	private Dialog mDialog;

	public GoodsListDialog(Context context, MyOnCallBackListener listener, List<News> newsList) {
		this.context = context;
		this.listener = listener;
		// A null list becomes an empty one, so the adapter count and the isEmpty check never
		// dereference null. A non-null list is kept as given.
		this.newsList = newsList == null ? new ArrayList<News>() : newsList;
	}

	public void showGoodsListDialog() {
		// Each call builds a fresh Dialog and overwrites mDialog, so dismiss only reaches the most
		// recently shown one.
		mDialog = new Dialog(context, R.style.MyDialogStyle);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_list, null);
		ListView listView = view.findViewById(R.id.lv_goods);
		TextView emptyTv = view.findViewById(R.id.tv_goods_empty);
		view.findViewById(R.id.iv_goods_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		emptyTv.setVisibility(newsList.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setAdapter(new GoodsAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				News news = newsList.get(position);
				// Closing first means the dialog is gone before the next screen or web page opens.
				dismiss();
				SysUtils.newsClick(context, news);
				if (listener != null) {
					listener.onSubmit(String.valueOf(news.getId()));
				}
			}
		});
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		if (window != null) {
			// Bottom gravity plus the full screen width makes the window sit flush along the
			// bottom edge.
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = APPUtils.getScreenWidth(context);
			window.setAttributes(params);
		}
		mDialog.show();
	}

	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private class GoodsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions; nothing here relies on stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated only when none is offered for reuse. Title and picture
			// are rewritten below every time, so a reused row never keeps an old item.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false);
			}
			News news = newsList.get(position);
			ImageView picIv = convertView.findViewById(R.id.iv_goods_pic);
			TextView titleTv = convertView.findViewById(R.id.tv_goods_title);
			titleTv.setText(news.getTitle());
			GlideLoadUtils.getInstance().glideLoad(context, news.getPic_url(), picIv, R.drawable.placeholder_default);
			return convertView;
		}
	}
}
