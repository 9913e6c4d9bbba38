// Stand-in for the bigkoo Android-PickerView library (not served by any registry).
// A date picker dialog (starting at the last chosen date, or today); OK reports the date.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar selected = Calendar.getInstance();
    private DatePickerDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show() {
        dismiss();
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Dates reported here always fall at midnight. The library's picker, through
                // setType on its builder, can also offer hours, minutes and seconds.
                selected.clear();
                selected.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onTimeSelect(selected.getTime(), view);
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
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
}
