/*
 * Stand-in for the AnyThink (TopOn) ad SDK: the banner ad listener.
 */
package com.anythink.banner.api;

import com.anythink.core.api.AdError;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(AdError error);
}
