/*
 * Application subclass that, on creation, records itself as a static singleton, adds the Android
 * log adapter to Logger and opens the delicamera.db database. Static helpers keep a shared list of
 * activities.
 */
package com.velvelix.mvpart;

import android.app.Activity;
import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.taltalia.qvfun.publico.entity.DeviceTable;
import com.taltalia.qvfun.publico.entity.DeviceTimeTitleTable;

import java.util.ArrayList;
import java.util.List;

public class StackApplication extends Application {

    private static StackApplication instance;
    private static List<Activity> activities = new ArrayList<>();
    private static List<Activity> activityCache = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns this object from here on; before onCreate runs it
        // returns null.
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
        // The app's database and its two tables (each table registers itself with it).
        DatabaseDefinition database = DatabaseDefinition.open(this, "delicamera.db");
        new DeviceTable(database);
        new DeviceTimeTitleTable(database);
    }

    public static StackApplication getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first matching entry, so an activity added twice stays listed once.
            activities.remove(activity);
        }
    }
}
