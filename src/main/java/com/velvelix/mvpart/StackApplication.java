package com.velvelix.mvpart;

import android.app.Activity;
import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class StackApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static StackApplication instance;
    /**
     * Static and unsynchronised. Duplicates are allowed, and remove drops only the first matching
     * entry.
     */
    private static List<Activity> activities = new ArrayList<>();
    private static List<Activity> activityCache = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Logger.addLogAdapter(new AndroidLogAdapter());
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
            activities.remove(activity);
        }
    }
}
