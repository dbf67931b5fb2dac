/*
 * Encodes bytes as standard Base64 on one line; NO_WRAP keeps line breaks out.
 */
package app.lib.codec;

import android.util.Base64;

public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
