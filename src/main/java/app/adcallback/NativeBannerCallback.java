/*
 * Native and banner ad events: native load, banner view load and close, plus inherited errors.
 */
package app.adcallback;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;

public interface NativeBannerCallback extends AdCallback {
    void onAdLoaded(ATNative ad);
    void onBannerLoaded(ATBannerView bannerMrecView);
    void onClose();
}
