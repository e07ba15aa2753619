// Stand-in for the WAMS ad mediation service, which can't be had here. It is not the service: it
// runs in test mode and always fills, answering on the main thread so that every ad callback of
// the screens runs. Interstitials are plain dialogs marked as test ads, banners plain views, and
// the native ad a test NativeAd whose icon is an image on the device.
package com.wamslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.wamslib.manager.ProviderManager;

public class WAMS {
    static final String BANNER = "Banner";
    private static final String START = "Start";
    private static final String TAG = "WAMS";
    private static WAMS instance;

    public interface WAMSListener {
        void onWAMSReady(boolean ready);

        void onWAMSBannerReady(String actionID);

        void onWAMSNativeReady(String actionID);
    }

    public interface AppStartListener {
        void onAppStartLoaded(int index, ProviderManager providerManager);

        void onAppStartAllFailed();

        void onAppStartReady(boolean ready);
    }

    public interface InterstitialListener {
        void onInterstitialClose(String actionID);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private WAMSListener wamsListener;
    private AppStartListener appStartListener;
    private boolean showLog = false;

    public static synchronized WAMS getInstance() {
        if (instance == null) {
            instance = new WAMS();
        }
        return instance;
    }

    public void init(Activity activity, WAMSListener wamsListener, AppStartListener appStartListener) {
        this.activity = activity;
        this.wamsListener = wamsListener;
        this.appStartListener = appStartListener;
        log("init in test mode");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (WAMS.this.wamsListener != null) {
                    WAMS.this.wamsListener.onWAMSReady(true);
                    WAMS.this.appStartListener.onAppStartReady(true);
                    WAMS.this.wamsListener.onWAMSNativeReady("Native");
                }
            }
        });
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    /**
     * Lets go of the activity and the listeners; answers still pending are dropped.
     */
    public void finish() {
        log("finish");
        handler.removeCallbacksAndMessages(null);
        activity = null;
        wamsListener = null;
        appStartListener = null;
    }

    public void loadInterstitialAtStart(Activity activity, final AppStartListener listener) {
        log("start ad loaded");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAppStartLoaded(0, new ProviderManager());
            }
        });
    }

    public boolean showInterstitialAtStart(Activity activity, InterstitialListener listener, ProviderManager providerManager) {
        return showInterstitial(activity, START, listener);
    }

    /**
     * Shows a test interstitial; closing it calls listener.onInterstitialClose(actionId). Over a
     * finishing activity it shows nothing and returns false.
     */
    public boolean showInterstitial(Activity activity, final String actionId, final InterstitialListener listener) {
        if (activity.isFinishing()) {
            return false;
        }
        log("interstitial " + actionId);
        new AlertDialog.Builder(activity)
                .setTitle("Test ad")
                .setMessage("Test interstitial: " + actionId)
                .setCancelable(false)
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onInterstitialClose(actionId);
                    }
                })
                .show();
        return true;
    }

    public View addBanner(Activity activity, String actionId) {
        log("banner " + actionId);
        TextView banner = new TextView(activity);
        banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setText("Test banner");
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(0, 24, 0, 24);
        banner.setBackgroundColor(Color.DKGRAY);
        banner.setTextColor(Color.WHITE);
        return banner;
    }

    public NativeAd getNativeAd(Activity activity, String actionId) {
        log("native " + actionId);
        return new NativeAd("Test native ad from the ad service stand-in", "Open the test ad now, it is free",
                "drawable://" + android.R.drawable.star_big_on);
    }

    private void log(String message) {
        if (showLog) {
            Log.d(TAG, message);
        }
    }
}
