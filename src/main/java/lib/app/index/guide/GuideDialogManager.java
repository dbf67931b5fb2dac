/*
 * Shows the first-day guide dialog at most once per date. The current date from SettingsManager is
 * compared with the date stored under "sp_first_day_start", and a new date is saved before the
 * dialog is shown.
 */
package lib.app.index.guide;

import android.support.v7.app.AppCompatActivity;

import app.core.common.settings.SettingsManager;
import app.guide.FirstDayGuideDialog;
import app.util.SharedPrefs;

public class GuideDialogManager {
    public static GuideDialogManager instance;

    public static synchronized GuideDialogManager getInstance() {
        if (instance == null) {
            instance = new GuideDialogManager();
        }
        return instance;
    }

    public boolean showGuideIfNeeded(AppCompatActivity activity) {
        String day = SettingsManager.getInstance().getCurrentDate();
        if (activity.isFinishing() || day.equals(SharedPrefs.getInstance().getStringWithDefault("sp_first_day_start", "0"))) {
            return false;
        }
        // Because the date is stored before the dialog is shown, a second call on the same date
        // returns false even if this dialog never appears.
        SharedPrefs.getInstance().putString("sp_first_day_start", day);
        FirstDayGuideDialog dialog = FirstDayGuideDialog.create(activity);
        dialog.setup(0, 102);
        dialog.show();
        return true;
    }
}
