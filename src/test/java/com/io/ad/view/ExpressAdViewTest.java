/*
 * Sets the Mine page's third-party ad slot through the backend config key mine.other_ad, opens the
 * Mine tab and checks what ExpressAdView put in its container. Type 1 gives a native ad view
 * showing its title, and type 3 gives a banner view.
 */
package com.io.ad.view;

import com.adjust.prosperous.approximation.R;
import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.io.index.ui.MainActivity;
import com.io.user.UserHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppHost;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdViewTest {

    @Test
    public void theMinePagesNativeAdIsRenderedWithItsTitle() throws Exception {
        ExpressAdView ad = mineAd("1");

        assertTrue(ad.container.getChildAt(0) instanceof ATNativeAdView);
        assertTrue(AppHost.visibleTexts(ad.container).toString(), AppHost.visibleTexts(ad.container).contains("Ad"));
    }

    @Test
    public void theMinePagesBannerAdIsShownInItsContainer() throws Exception {
        ExpressAdView ad = mineAd("3");

        assertTrue(ad.container.getChildAt(0) instanceof ATBannerView);
    }

    /** Serves the Mine page a third-party ad of the given type, opens the Mine tab and returns its ad view. */
    private static ExpressAdView mineAd(String type) throws Exception {
        // The config is set before startFresh so the page finds it when it first loads; for type
        // "3", for example, the ad_code becomes "mine-3".
        AppHost.backend().state().setConfig("mine.other_ad", "{\"ad_type\":\"" + type + "\",\"ad_type_config\":"
                + "{\"ad_source\":\"8\",\"ad_type\":\"" + type + "\",\"ad_code\":\"mine-" + type + "\"}}");
        MainActivity main = UserHost.startFresh();
        AppHost.click(main.tabItem, "我的");
        AppHost.run(2_000);
        ExpressAdView ad = main.findViewById(R.id.mine_third_banner);
        // Exactly one child is required, so the getChildAt(0) checks in the tests look at the only
        // view the ad put there.
        assertTrue(ad.isShown() && ad.container != null && ad.container.getChildCount() == 1);
        return ad;
    }
}
