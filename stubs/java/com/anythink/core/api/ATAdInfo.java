/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATAdInfo, the facts about a shown ad handed to the ad listeners. The
 * stand-in serves no priced ads from any ad network, so the eCPM and the network id are 0. Each shown ad has a show
 * id of its own, as the SDK gives for server-side reward checks.
 */
package com.anythink.core.api;

import java.util.UUID;

public class ATAdInfo {
    private final String showId = UUID.randomUUID().toString();

    public double getEcpm() {
        return 0;
    }

    public int getNetworkFirmId() {
        return 0;
    }

    public String getShowId() {
        return showId;
    }
}
