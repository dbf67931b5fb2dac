/*
 * Stand-in for the AnyThink (TopOn) ad SDK: ATNativeImageView, the image view for an ad's picture. The stand-in
 * downloads nothing, so the view stays empty.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        setImageDrawable(null);
    }
}
