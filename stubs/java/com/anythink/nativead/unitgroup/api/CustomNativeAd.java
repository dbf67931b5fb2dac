/*
 * Stand-in for the AnyThink (TopOn) ad SDK: CustomNativeAd, the content of a native ad. The stand-in's ad is a
 * self-rendered one with a title only: no media, icon, image or video, and no call to action.
 */
package com.anythink.nativead.unitgroup.api;

import android.view.View;

import java.util.List;

public class CustomNativeAd {
    private ExtraInfo extraInfo;

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public View getAdMediaView(Object... params) {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescriptionText() {
        return "";
    }

    public String getCallToActionText() {
        return "";
    }

    public static class ExtraInfo {
        private final View closeView;

        ExtraInfo(View closeView) {
            this.closeView = closeView;
        }

        public View getCloseView() {
            return closeView;
        }

        public static class Builder {
            private View closeView;

            public Builder setCloseView(View closeView) {
                this.closeView = closeView;
                return this;
            }

            /**
             * The stand-in's ads have no call to action, so these views get no role.
             */
            public Builder setCustomViewList(List<View> customViewList) {
                return this;
            }

            public ExtraInfo build() {
                return new ExtraInfo(closeView);
            }
        }
    }
}
