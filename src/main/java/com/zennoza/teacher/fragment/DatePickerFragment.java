/*
 * Shows a date picker dialog that opens on today and does not allow earlier days, and sends the
 * chosen date to the hosting activity. onAttach rejects any host that does not implement
 * DatePickerDialog.OnDateSetListener, and onCreateDialog casts that same activity to the listener.
 */
package com.zennoza.teacher.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.DatePicker;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    public static DatePickerFragment newInstance() {

        Bundle args = new Bundle();

        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails early with the host's class name, rather than later at the cast in onCreateDialog.
        if (!(context instanceof DatePickerDialog.OnDateSetListener)){
            throw new ClassCastException(context.getClass().getSimpleName() + "木有实现接口：DatePickerDialog.OnDateSetListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, the same as DatePickerDialog expects, so no adjustment
        // is needed.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        long curtime = System.currentTimeMillis();
        DatePicker datePicker = dialog.getDatePicker();
        AppLogger.debug("currentTimeMillis=" + curtime);
        // The minimum is one second before now, so today can still be picked and every earlier day
        // is blocked.
        datePicker.setMinDate(curtime - 1 * 1000);

        return dialog;
    }
}
