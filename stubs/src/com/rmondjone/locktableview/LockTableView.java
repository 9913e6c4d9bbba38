// Stand-in for the rmondjone LockTableView library (not served by any registry).
// Shows rows of strings as a plain table inside the given container: a vertical scroll view
// around a horizontal one. The first row is styled as the header; first row/column locking is
// not done. Widths/heights are in dp; colours are colour resource ids. Row taps report the row
// index below the header.
package com.rmondjone.locktableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockTableView {

    public interface OnTableViewListener {
        void onTableViewScrollChange(int x, int y);
    }

    public interface OnTableViewRangeListener {
        void onLeft(HorizontalScrollView view);

        void onRight(HorizontalScrollView view);
    }

    public interface OnItemClickListenter {
        void onItemClick(View item, int position);
    }

    public interface OnItemLongClickListenter {
        void onItemLongClick(View item, int position);
    }

    /** The table's scroll view; it has no pull-to-refresh or load-more, so those flags are ignored. */
    public static class TableScrollView extends ScrollView {
        public TableScrollView(Context context) {
            super(context);
        }

        public void setPullRefreshEnabled(boolean enabled) {
        }

        public void setLoadingMoreEnabled(boolean enabled) {
        }
    }

    private final Context context;
    private final ViewGroup container;
    private final List<? extends List<String>> data;
    private final Map<Integer, Integer> columnWidths = new HashMap<>();
    private final TableScrollView scrollView;
    private int minColumnWidth = 60;
    private int maxColumnWidth = 200;
    private int minRowHeight = 20;
    private int maxRowHeight = 60;
    private int textSize = 14;
    private int headBackgroundRes;
    private int headTextColorRes;
    private int contentTextColorRes;
    private int selectorRes;
    private int cellPadding = 5;
    private String nullableString = "N/A";
    private OnTableViewListener tableViewListener;
    private OnTableViewRangeListener rangeListener;
    private OnItemClickListenter itemClickListener;
    private OnItemLongClickListenter itemLongClickListener;

    public LockTableView(Context context, ViewGroup container, ArrayList<ArrayList<String>> data) {
        this.context = context;
        this.container = container;
        this.data = data == null ? new ArrayList<ArrayList<String>>() : data;
        this.scrollView = new TableScrollView(context);
    }

    public LockTableView setLockFristColumn(boolean lock) {
        return this;
    }

    public LockTableView setLockFristRow(boolean lock) {
        return this;
    }

    public LockTableView setMaxColumnWidth(int dp) {
        maxColumnWidth = dp;
        return this;
    }

    public LockTableView setMinColumnWidth(int dp) {
        minColumnWidth = dp;
        return this;
    }

    public LockTableView setColumnWidth(int column, int dp) {
        columnWidths.put(column, dp);
        return this;
    }

    public LockTableView setMinRowHeight(int dp) {
        minRowHeight = dp;
        return this;
    }

    public LockTableView setMaxRowHeight(int dp) {
        maxRowHeight = dp;
        return this;
    }

    public LockTableView setTextViewSize(int sp) {
        textSize = sp;
        return this;
    }

    public LockTableView setFristRowBackGroudColor(int colorRes) {
        headBackgroundRes = colorRes;
        return this;
    }

    public LockTableView setTableHeadTextColor(int colorRes) {
        headTextColorRes = colorRes;
        return this;
    }

    public LockTableView setTableContentTextColor(int colorRes) {
        contentTextColorRes = colorRes;
        return this;
    }

    public LockTableView setCellPadding(int dp) {
        cellPadding = dp;
        return this;
    }

    public LockTableView setNullableString(String s) {
        nullableString = s;
        return this;
    }

    public LockTableView setTableViewListener(OnTableViewListener l) {
        tableViewListener = l;
        return this;
    }

    public LockTableView setTableViewRangeListener(OnTableViewRangeListener l) {
        rangeListener = l;
        return this;
    }

    public LockTableView setOnItemClickListenter(OnItemClickListenter l) {
        itemClickListener = l;
        return this;
    }

    public LockTableView setOnItemLongClickListenter(OnItemLongClickListenter l) {
        itemLongClickListener = l;
        return this;
    }

    public LockTableView setOnItemSeletor(int colorRes) {
        selectorRes = colorRes;
        return this;
    }

    public TableScrollView getTableScrollView() {
        return scrollView;
    }

    public void show() {
        container.removeAllViews();
        scrollView.removeAllViews();
        final HorizontalScrollView horizontal = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (tableViewListener != null) {
                    tableViewListener.onTableViewScrollChange(l, t);
                }
                if (rangeListener != null && l != oldl) {
                    if (l == 0) {
                        rangeListener.onLeft(this);
                    } else if (getChildCount() > 0 && l + getWidth() >= getChildAt(0).getWidth()) {
                        rangeListener.onRight(this);
                    }
                }
            }
        };
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        int columns = 0;
        for (List<String> row : data) {
            columns = Math.max(columns, row == null ? 0 : row.size());
        }
        int[] widths = columnWidthsPx(columns);
        // Every row is built as a view up front. The library lists its rows in a recycling list,
        // so a long table costs far more memory and layout time here.
        for (int r = 0; r < data.size(); r++) {
            table.addView(buildRow(data.get(r), r, widths, columns));
        }
        horizontal.addView(table);
        scrollView.addView(horizontal);
        container.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View buildRow(List<String> row, final int r, int[] widths, int columns) {
        boolean head = r == 0;
        final LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        if (head && headBackgroundRes != 0) {
            line.setBackgroundColor(color(headBackgroundRes));
        } else if (!head && selectorRes != 0) {
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color(selectorRes)));
            bg.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            line.setBackgroundDrawable(bg);
        }
        int pad = px(cellPadding);
        for (int c = 0; c < columns; c++) {
            String s = row != null && c < row.size() ? row.get(c) : null;
            TextView cell = new TextView(context);
            cell.setText(s == null || s.length() == 0 ? nullableString : s);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(pad, pad, pad, pad);
            cell.setMinHeight(px(minRowHeight));
            cell.setMaxHeight(px(maxRowHeight));
            int colorRes = head ? headTextColorRes : contentTextColorRes;
            if (colorRes != 0) {
                cell.setTextColor(color(colorRes));
            }
            line.addView(cell, new LinearLayout.LayoutParams(widths[c], ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!head) {
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, r - 1);
                    }
                }
            });
            line.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(v, r - 1);
                        return true;
                    }
                    return false;
                }
            });
        }
        return line;
    }

    private int[] columnWidthsPx(int columns) {
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        int[] widths = new int[columns];
        for (int c = 0; c < columns; c++) {
            Integer fixed = columnWidths.get(c);
            if (fixed != null) {
                widths[c] = px(fixed);
                continue;
            }
            float text = 0;
            for (List<String> row : data) {
                if (row != null && c < row.size() && row.get(c) != null) {
                    text = Math.max(text, paint.measureText(row.get(c)));
                }
            }
            int w = (int) text + 2 * px(cellPadding);
            widths[c] = Math.max(px(minColumnWidth), Math.min(px(maxColumnWidth), w));
        }
        return widths;
    }

    private int px(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private int color(int res) {
        return ContextCompat.getColor(context, res);
    }
}
