package app.util;

import android.content.res.Resources;

import com.io.MyApplication;

public class ResourceUtil {

    public static int getColor2(int id) {
        return getResources2().getColor(id);
    }

    /**
     * Resolves resources through the application instance rather than an Activity context.
     */
    public static Resources getResources2() {
        return MyApplication.getInstance().getResources();
    }
}
