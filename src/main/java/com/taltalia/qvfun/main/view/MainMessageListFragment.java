/*
 * Serves as the view half of AlarmMsgPresenter. The presenter is built with an AlarmModelImpl and
 * answers through showAlarmMsg, showDisplayMode, startPlayback and the progress and message
 * methods. One AlarmFilter instance is passed to every load and to clear, so the day and type
 * picked in the dialogs also apply to later pages and to clearing. Every edit sets edited before
 * the presenter is called. The next showAlarmMsg then clears it and asks for the first page again,
 * and that second answer does not reload because the flag is already false.
 */
package com.taltalia.qvfun.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.deli.delicamera.R;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.qvfun.main.AlarmFilter;
import com.taltalia.qvfun.main.adapter.AlarmMessageAdapter;
import com.taltalia.qvfun.main.contract.AlarmContract;
import com.taltalia.qvfun.main.impl.AlarmModelImpl;
import com.taltalia.qvfun.main.presenter.AlarmMsgPresenter;
import com.taltalia.qvfun.me.model.DisplayMode;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The messages tab: the alarms from the alarm server, newest first under a header per day, a page
 * at a time, filtered by day and type, with the unread mark. Edit mode selects rows to delete, or
 * clears every alarm the filter shows. Tapping a row opens its recording; when the playback
 * screen deletes the alarm, it leaves the list.
 */
public class MainMessageListFragment extends Fragment implements AlarmContract.AlarmActivityView,
        AlarmMessageAdapter.OnItemInfoListener {
    /** Request code of the playback screen, which answers RESULT_OK with the "id" it deleted. */
    public static final int REQUEST_PLAYBACK = 301;
    /**
     * chooseDay offers this many dates, today and the six days before, after an "all days" entry,
     * so its array holds 8 items.
     */
    private static final int DAYS = 7;

    /**
     * Changed in place by the day and type dialogs and never replaced, so every later request sees
     * the latest choices.
     */
    private final AlarmFilter filter = new AlarmFilter();
    private AlarmMsgPresenter presenter;
    private AlarmMessageAdapter adapter;
    private TextView unread, edit, filterDay, filterType, delete, empty, more;
    private View progress, editBar;
    private AlertDialog dialog;
    /** An edit was sent (delete, clear, opening an alarm): the counts passed back are the old ones. */
    private boolean edited;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_list, container, false);
        unread = root.findViewById(R.id.tv_unread);
        edit = root.findViewById(R.id.tv_edit);
        filterDay = root.findViewById(R.id.tv_filter_day);
        filterType = root.findViewById(R.id.tv_filter_type);
        delete = root.findViewById(R.id.tv_delete);
        empty = root.findViewById(R.id.tv_empty);
        progress = root.findViewById(R.id.pb_loading);
        editBar = root.findViewById(R.id.ll_edit_bar);
        // Shows 0 until the first showAlarmMsg brings the real unread count.
        unread.setText(getString(R.string.key_alarm_unread, 0));

        adapter = new AlarmMessageAdapter(getActivity(), DisplayMode.Normal);
        adapter.setOnItemInfoListener(this);
        StickyListHeadersListView list = root.findViewById(R.id.lv_message);
        // The footer stays hidden until showAlarmMsg finds fewer rows shown than the total. A tap
        // passes false, unlike the first-page loads, which pass true.
        more = new TextView(getActivity());
        more.setText(R.string.key_alarm_load_more);
        more.setPadding(0, 24, 0, 24);
        more.setGravity(Gravity.CENTER);
        more.setVisibility(View.GONE);
        more.setOnClickListener(v -> presenter.loadAlarms(false, filter));
        // The footer is added before setAdapter, which older ListView versions require.
        list.getListView().addFooterView(more);
        list.setAdapter(adapter);

        presenter = new AlarmMsgPresenter(getActivity(), new AlarmModelImpl(), this);
        edit.setOnClickListener(v -> presenter.toggleDisplayMode());
        root.findViewById(R.id.tv_select_all).setOnClickListener(v -> adapter.toggleSelectAll());
        // A tap with nothing selected does nothing, so edited stays false and no reload follows.
        delete.setOnClickListener(v -> {
            if (!adapter.getSelectedItems().isEmpty()) {
                edited = true;
                presenter.deleteAlarms(adapter.getSelectedItems());
            }
        });
        // Clearing needs confirmation and passes the current filter, so only the alarms that
        // filter shows are cleared.
        root.findViewById(R.id.tv_clear).setOnClickListener(v -> showDialog(new AlertDialog.Builder(getActivity())
                .setMessage(R.string.key_alarm_clear_confirm)
                .setPositiveButton(R.string.key_general_ok, (d, w) -> {
                    edited = true;
                    presenter.clearAlarms(filter);
                })
                .setNegativeButton(R.string.key_general_cancel, null)));
        filterDay.setOnClickListener(v -> chooseDay());
        filterType.setOnClickListener(v -> chooseType());
        presenter.loadAlarms(true, filter);
        return root;
    }

    /** Reloads the first page, as the tab shows it again. */
    public void refresh() {
        if (presenter != null) {
            presenter.loadAlarms(true, filter);
        }
    }

    private void chooseDay() {
        final String[] days = new String[DAYS + 1];
        days[0] = getString(R.string.key_alarm_all_days);
        Calendar day = Calendar.getInstance();
        // i=1 formats today. Each step moves back one day, so days[7] is six days before today.
        for (int i = 1; i <= DAYS; i++, day.add(Calendar.DAY_OF_MONTH, -1)) {
            // Locale.US keeps the digits in yyyy-MM-dd form whatever the device locale is.
            days[i] = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        }
        showDialog(new AlertDialog.Builder(getActivity()).setItems(days, (d, which) -> {
            // Choosing "all days" sends an empty start time, and any other choice sends its date
            // string. Both reload from the first page.
            filter.setStartTime(which == 0 ? "" : days[which]);
            filterDay.setText(days[which]);
            presenter.loadAlarms(true, filter);
        }));
    }

    private void chooseType() {
        final String[] types = {getString(R.string.key_alarm_all_types), getString(R.string.key_device_manager_motion_detection)};
        showDialog(new AlertDialog.Builder(getActivity()).setItems(types, (d, which) -> {
            // Index 0 sends an empty type. The motion-detection entry sends "2".
            filter.setAlarmType(which == 0 ? "" : "2");
            filterType.setText(types[which]);
            presenter.loadAlarms(true, filter);
        }));
    }

    /**
     * Only the most recent dialog is kept, so dismissDialog can close just that one.
     */
    private void showDialog(AlertDialog.Builder builder) {
        dialog = builder.show();
    }

    @Override
    public void showAlarmMsg(QvAlarmMsg alarmMsg) {
        // A null result keeps the current rows and only shows a toast.
        if (alarmMsg == null) {
            showMessage(getString(R.string.key_alarm_load_failed));
            return;
        }
        adapter.setAlarmMsg(alarmMsg);
        unread.setText(getString(R.string.key_alarm_unread, alarmMsg.getUnreadCnt()));
        int total = 0;
        try {
            // The total arrives as a string. With 20 rows shown and "35" parsed, the footer
            // appears. With "20", or with text that fails to parse and leaves 0, it stays hidden.
            total = Integer.parseInt(alarmMsg.getTotalCnt());
        } catch (NumberFormatException e) {
            // no count: no further page
        }
        more.setVisibility(alarmMsg.getList().size() < total ? View.VISIBLE : View.GONE);
        if (alarmMsg.getList().isEmpty()) {
            showEmpty();
        } else {
            empty.setVisibility(View.GONE);
        }
        if (edited) { // what the server holds after the edit: its first page again
            edited = false;
            presenter.loadAlarms(true, filter);
        }
    }

    @Override
    public void startPlayback(Intent intent) {
        // The request code lets onActivityResult match the playback screen's answer.
        startActivityForResult(intent, REQUEST_PLAYBACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold. A cancelled playback, or one with no id, leaves the list
        // as it is.
        if (requestCode == REQUEST_PLAYBACK && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("id") != null) {
            edited = true;
            presenter.removeAlarm(data.getStringExtra("id"));
        }
    }

    @Override
    public void showDisplayMode(DisplayMode mode) {
        adapter.setDisplayMode(mode);
        editBar.setVisibility(mode == DisplayMode.Edit ? View.VISIBLE : View.GONE);
        // The same button switches into and out of edit mode, so its label names the next action.
        edit.setText(mode == DisplayMode.Edit ? R.string.key_alarm_done : R.string.key_alarm_edit);
    }

    @Override
    public void onMediaFound() {
        // The alarm was marked read on the way to its recording.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissDialog() {
        // Calling this again when nothing is showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // After the fragment is detached, getActivity is null and the toast is skipped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClicked(int position) {
        // Opening an alarm changes its read state, so the reply is followed by a fresh first page.
        edited = true;
        presenter.openAlarm(position);
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        // With 0 selected the button shows the plain label. Otherwise it includes the count, for
        // example 3.
        delete.setText(selectedCount == 0 ? getString(R.string.key_alarm_delete) : getString(R.string.key_alarm_delete_count, selectedCount));
    }

    @Override
    public void onDestroyView() {
        // The presenter is released with the view. A later onCreateView builds a new one.
        presenter.onDestroy();
        super.onDestroyView();
    }
}
