/*
 * Edits a device's recording mode and one HH:mm start and end slot per weekday. initData asks the
 * presenter to load the device's programs, and the presenter's data comes back through
 * showRecordMode and showVideoPrograms. showVideoPrograms keeps the program list and builds one
 * row per program, with two tappable time fields recorded in slots. The right title button copies
 * the field texts back into those same program objects and sends them, with the mode index, to
 * saveVideoPrograms.
 */
package com.taltalia.qvfun.deviceManage.view;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.deli.delicamera.R;
import com.taltalia.qvfun.deviceManage.contract.VideoProgramContract;
import com.taltalia.qvfun.deviceManage.presenter.VideoProgramPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.DeviceCache;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.velvelix.mvpart.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recording mode and the day's recording slot (HH:mm to HH:mm) for each day of the week
 * (extra "deviceId"); the right title button saves them to the device.
 */
public class VideoProgramActivity extends TitlebarBaseActivity implements VideoProgramContract.VideoProgramView {
    /**
     * The array position is the mode number sent to and received from the presenter: manual 0,
     * motion 1, timed 2. Reordering the entries changes what each number means.
     */
    private static final int[] MODES = {R.id.rb_record_manual, R.id.rb_record_motion, R.id.rb_record_timed};
    private RadioGroup rgRecordMode;
    private LinearLayout llVideoPrograms;
    private List<QvDeviceVideoProgramInfo> videoPrograms;
    /**
     * Entry i holds the start and end fields for videoPrograms.get(i), because both are filled in
     * the same list order. showVideoPrograms appends to it and never clears it.
     */
    private final List<TextView[]> slots = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_program;
    }

    @Override
    public Presenter createPresenter() {
        return new VideoProgramPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.key_device_manager_video_program), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightButton(R.drawable.device_manager_selector_modify_name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes straight into the program objects received from the presenter, so the
                // list passed to saveVideoPrograms is that same list, edited.
                for (int i = 0; i < slots.size(); i++) {
                    videoPrograms.get(i).setStartTime(slots.get(i)[0].getText().toString());
                    videoPrograms.get(i).setEndTime(slots.get(i)[1].getText().toString());
                }
                // Searches MODES for the checked radio id, for example a checked timed button
                // gives mode 2.
                int mode = 0;
                while (MODES[mode] != rgRecordMode.getCheckedRadioButtonId()) {
                    mode++;
                }
                ((VideoProgramPresenter) getPresenter()).saveVideoPrograms(mode, videoPrograms);
            }
        });
        rgRecordMode = findViewById(R.id.rg_record_mode);
        llVideoPrograms = findViewById(R.id.ll_video_programs);
    }

    @Override
    public void initData() {
        ((VideoProgramPresenter) getPresenter()).loadVideoPrograms(DeviceCache.findDevice(getIntent().getStringExtra("deviceId")));
    }

    @Override
    public void showRecordMode(int recordMode) {
        // recordMode is used as an index, so only 0 to 2 select a button.
        rgRecordMode.check(MODES[recordMode]);
    }

    @Override
    public void showVideoPrograms(List<QvDeviceVideoProgramInfo> videoPrograms) {
        this.videoPrograms = videoPrograms;
        String[] days = getResources().getStringArray(R.array.key_device_manager_weekdays);
        for (QvDeviceVideoProgramInfo program : videoPrograms) {
            LinearLayout row = new LinearLayout(this);
            TextView day = new TextView(this);
            // getDay() is 1-based: day 1 shows the first entry of the weekdays array.
            day.setText(days[program.getDay() - 1]);
            // Zero width with weight 1 lets the day label take the leftover width, pushing the two
            // time fields to the end of the row.
            row.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView[] slot = {slotField(program.getStartTime()), slotField(program.getEndTime())};
            row.addView(slot[0]);
            row.addView(slot[1]);
            slots.add(slot);
            llVideoPrograms.addView(row);
        }
    }

    /** A slot time, picked with the platform's time picker so that the presenter always reads HH:mm. */
    private TextView slotField(String time) {
        TextView field = new TextView(this);
        field.setPadding(16, 16, 16, 16);
        // Only the first five characters are shown, for example "08:30:00" becomes "08:30". The
        // picker code below relies on that layout.
        field.setText(time.substring(0, 5));
        field.setOnClickListener(v -> {
            String shown = field.getText().toString(); // the picker opens at the time the field shows
            new TimePickerDialog(this,
                    (picker, hour, minute) -> field.setText(String.format(Locale.US, "%02d:%02d", hour, minute)),
                    Integer.parseInt(shown.substring(0, 2)), Integer.parseInt(shown.substring(3, 5)), true).show();
        });
        return field;
    }
}
