/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATAdInfo, the facts about a shown ad handed to the ad listeners. The
 * stand-in serves no priced ads from any ad network, so the eCPM and the network id are 0.
 */
package com.anythink.core.api;

public class ATAdInfo {

    public double getEcpm() {
        return 0;
    }

    public int getNetworkFirmId() {
        return 0;
    }
}
