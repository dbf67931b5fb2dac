/*
 * Stand-in for the AnyThink (TopOn) ad SDK: AdError, the reason handed to a listener when an ad fails to load. The
 * stand-in's loads always succeed.
 */
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
