// Stand-in for the WAMS ad mediation service's WAMSActivity, which can't be had here: the base of
// every screen. It hears the service's callbacks and tells each screen that its banner is ready
// once the screen is shown.
package com.wamslib;

import android.app.Activity;

public abstract class WAMSActivity extends Activity implements WAMS.WAMSListener, WAMS.AppStartListener, WAMS.InterstitialListener {
    private boolean bannerReady = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (!bannerReady) {
            bannerReady = true;
            onWAMSBannerReady(WAMS.BANNER);
        }
    }

    @Override
    public void onInterstitialClose(String actionID) {
    }

    @Override
    public void onWAMSReady(boolean ready) {
    }

    @Override
    public void onWAMSNativeReady(String actionID) {
    }
}
