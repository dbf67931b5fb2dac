/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATAdInfo, the facts about a shown ad handed to the ad listeners. The
 * stand-in serves no priced ads, so the eCPM is 0.
 */
package com.anythink.core.api;

public class ATAdInfo {

    public double getEcpm() {
        return 0;
    }
}
