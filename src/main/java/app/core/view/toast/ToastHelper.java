/*
 * Shows a toast through a lazily created singleton, mapping a duration in milliseconds onto the
 * two system lengths.
 */
package app.core.view.toast;

import android.widget.Toast;

import app.core.AppContext;

/**
 * 自定义时长的Toast，文字在创建后再设置，系统不会在文字前加上应用名
 */
public class ToastHelper {

    public static ToastHelper instance;

    public static ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void show(String text, int duration) {
        Toast toast = Toast.makeText(AppContext.getApplication(), null,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }
}
