/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATSDK, the SDK's start-up entry. The stand-in has no ad network to
 * register with, so starting it does nothing.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }
}
