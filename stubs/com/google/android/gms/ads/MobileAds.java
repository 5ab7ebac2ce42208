/* Stand-in for Google's ad service, which is not rebuilt here: it serves no ads and calls nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Both arguments are ignored; the real call starts the ads SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
