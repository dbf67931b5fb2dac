/*
 * Builds the ongoing step notification and promotes the given service to the foreground with it.
 * Each call rebuilds the notification under the same id, so a call with new step values replaces
 * the text shown.
 */
package app.core.walk.step;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.adjust.prosperous.approximation.R;
import com.io.stepcount.ui.WalkCountActivity;

/**
 * Shows today's steps in the ongoing notification of the walk service. Tapping it opens the walk
 * screen.
 */
public class StepReporter {
    private static final String CHANNEL_ID = "walk_count";
    private static final int NOTIFICATION_ID = 3201;

    private static StepReporter instance;

    public static synchronized StepReporter getInstance() {
        if (instance == null) {
            instance = new StepReporter();
        }
        return instance;
    }

    public void showNotification(Context context, String steps, String km, Service service) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; creating one with an id that already exists does not
        // add a second channel, so this can run on every update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "今日步数", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, WalkCountActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP with
        // SINGLE_TOP brings back an existing walk screen instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from Android 6 and is required for pending intents when
            // targeting Android 12 or later.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);

        // Steps "1200" and km "0.8km" give the text "今日步数：1200步  0.8km", while a null km leaves
        // only the step part. setOnlyAlertOnce keeps later updates from alerting again.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText("今日步数：" + steps + "步  " + (km == null ? "" : km))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
        // Reusing NOTIFICATION_ID makes each call update the existing foreground notification
        // instead of posting another.
        service.startForeground(NOTIFICATION_ID, notification);
    }
}
