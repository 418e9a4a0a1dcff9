/*
 * Shows a dialog of actions for one pupil on a report and handles removing that pupil from a
 * class. newInstance packs the report item, pupil and user into the arguments, and onCreateDialog
 * unpacks them into fields before building the option list. Clicks go to
 * ReportOptionClickListener. Removal goes through showRemoveDialog, which checks the network and
 * asks for confirmation, and then removePupilFromClass, which sends the request. Both static
 * helpers read the fields that onCreateDialog sets.
 */
package com.zennoza.teacher.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class ReportOptionFragment extends DialogFragment {

    ReportItemInfo reportItem;

    ReportPupilInfo pupilInfo;

    UserInfo userInfo;

    int selectedPosition = -1;

    boolean sendReportAvailable;

    OnOptionClickListener optionClickListener;

    /**
     * Passes the three objects as Serializable arguments, so they survive the fragment being
     * recreated and are read back in onCreateDialog.
     */
    public static ReportOptionFragment newInstance(ReportItemInfo info, ReportPupilInfo pupilInfo,
            UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("reportItemInfo", info);
        bundle.putSerializable("pupilInfo", pupilInfo);
        bundle.putSerializable("userInfo", userInfo);
        ReportOptionFragment dialog = new ReportOptionFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    // Asks for confirmation before removing the pupil from the class
    static void showRemoveDialog(ReportOptionFragment fragment) {
        // If the host activity, report item or pupil is missing, the method returns without any
        // message, because all three are needed for the dialog and the request.
        if (fragment.getActivity() != null && fragment.reportItem != null && fragment.pupilInfo != null) {
            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                Toast.makeText(fragment.getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
            } else {
                new CustomAlertDialog.Builder(fragment.getActivity()).setTitle("提示")
                        .setMessage("确认移除该同学")
                        .setPositiveButton(R.string.buttonOK, new ReportOptionConfirmListener(fragment))
                        .setNegativeButton(R.string.buttonCancle, new ReportOptionCancelListener(fragment))
                        .create().show();
            }
        }
    }

    static void removePupilFromClass(ReportOptionFragment fragment) {
        // The fields it reads are assigned only in onCreateDialog, so calling this before the
        // dialog is created dereferences null. The pupil id is sent as a string, while the user id
        // and class id are passed as they are.
        ApiClient.getInstance().removeStuFromClass(fragment.userInfo.userId, fragment.reportItem.getClassId(),
                String.valueOf(fragment.pupilInfo.getPupilId()))
                .subscribe(new RemoveStudentObserver(fragment));
    }

    public final void setOnOptionClickListener(OnOptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        reportItem = (ReportItemInfo) bundle.getSerializable("reportItemInfo");
        pupilInfo = (ReportPupilInfo) bundle.getSerializable("pupilInfo");
        userInfo = (UserInfo) bundle.getSerializable("userInfo");

        AppLogger.debug("---ReportOptionFragment-----info=" + reportItem);
        AppLogger.debug("---ReportOptionFragment-----pupilInfo=" + pupilInfo);
        List<Pair<String, Integer>> data = new ArrayList<Pair<String, Integer>>();

        // The send option is added only while the pupil has not been sent a report. That shifts
        // every later row, so sendReportAvailable records which layout was built. With it there
        // are 4 rows: send 0, view 1, message 2, remove 3. Without it there are 3 rows: view 0,
        // message 1, remove 2.
        if (pupilInfo != null && !pupilInfo.isHasSendReport()) {
            data.add(new Pair<String, Integer>("发送学情", R.drawable.ic_send_report));
            sendReportAvailable = true;
        }

        // Each pair holds a label and the drawable resource shown beside it.
        data.add(new Pair<String, Integer>("查看学情", R.drawable.ic_check_report));
        data.add(new Pair<String, Integer>("发消息", R.drawable.ic_send_message));
        data.add(new Pair<String, Integer>("移出班级", R.drawable.ic_remove));

        // The fragment hosts a plain AlertDialog built from the adapter, so a tap on a row reaches
        // the click listener with that row's position in the data list.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AnalysisReport);
        return builder
                .setAdapter(new OptionAdapter(data), new ReportOptionClickListener(ReportOptionFragment.this))
                .create();
    }

    public interface OnOptionClickListener {

        public void onOptionSelected(int position, int action);

    }

    /**
     * Turns the label and icon pairs into rows. A recycled convertView is reused, but its two
     * child views are looked up again on every call.
     */
    private final class OptionAdapter extends BaseAdapter {

        private List<Pair<String, Integer>> items;

        public OptionAdapter(List<Pair<String, Integer>> items) {
            this.items = items;
        }

        @Override
        public final int getCount() {
            // A null list gives an empty dialog instead of a crash.
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_report_option, parent, false);
            }

            TextView optionName = (TextView) convertView.findViewById(R.id.option_name);
            ImageView optionIcon = (ImageView) convertView.findViewById(R.id.option_icon);

            Pair<String, Integer> item = items.get(position);
            optionName.setText(item.first);
            optionIcon.setImageResource(item.second);

            return convertView;
        }
    }

}
