// Stand-in for the bigkoo Android-PickerView library (not served by any registry).
// A dialog with one or two NumberPicker columns (the second follows the first); OK reports the
// chosen indexes. Items are shown with String.valueOf.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private AlertDialog dialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        dismiss();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Each call builds fresh columns that start at index 0. The library builds its wheels
        // once, so a picker reopened there keeps its last selection.
        final NumberPicker first = picker();
        fill(first, options1);
        layout.addView(first, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final NumberPicker second;
        if (options2 != null) {
            second = picker();
            fill(second, column2(0));
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    fill(second, column2(newVal));
                }
            });
            layout.addView(second, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        } else {
            second = null;
        }
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener == null || options1 == null || options1.isEmpty()) {
                            return;
                        }
                        int o2 = 0;
                        if (second != null) {
                            List<T> col = column2(first.getValue());
                            if (col == null || col.isEmpty()) {
                                return;
                            }
                            o2 = second.getValue();
                        }
                        listener.onOptionsSelect(first.getValue(), o2, 0, layout);
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private List<T> column2(int index) {
        if (options2 == null || index < 0 || index >= options2.size()) {
            return null;
        }
        return options2.get(index);
    }

    private NumberPicker picker() {
        NumberPicker p = new NumberPicker(context);
        p.setWrapSelectorWheel(false);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return p;
    }

    private static void fill(NumberPicker p, List<?> items) {
        String[] labels;
        if (items == null || items.isEmpty()) {
            labels = new String[]{""};
        } else {
            labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                // Labels here come only from String.valueOf(item). The library's wheel shows
                // getPickerViewText() for items that implement its IPickerViewData interface.
                labels[i] = String.valueOf(items.get(i));
            }
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setValue(0);
    }
}
