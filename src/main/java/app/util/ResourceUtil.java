/*
 * Reads colors through the resources of the application instance that MyApplication.getInstance()
 * returns.
 */
package app.util;

import android.content.res.Resources;

import com.io.MyApplication;

public class ResourceUtil {

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static Resources getResources() {
        return MyApplication.getInstance().getResources();
    }
}
