/*
 * Keeps one static list of AppCompatActivity instances that callers add and remove, so all of them
 * can be finished together.
 */
package app.manager;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public static List<AppCompatActivity> activities = new ArrayList<>();

    public static void addActivity(AppCompatActivity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        if (null != activities) {
            for (AppCompatActivity activity : activities) {
                activity.finish();
            }
            // Emptied after finishing, so the finished activities are no longer held.
            activities.clear();
        }
    }

    public static void removeActivity(AppCompatActivity activity) {
        try {
            activities.remove(activity);
        } catch (Exception ex) {
        }
    }
}
