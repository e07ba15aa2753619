/*
 * Runs the start screen. It shows a loading overlay until the app-start interstitial is ready or a
 * countdown ends, hosts banner and native ads, and registers launcher shortcuts. onCreate starts
 * the main countdown. From then on, showAppStart, inFocus, resumeCounter and mProviderManager
 * decide who removes the overlay. onAppStartLoaded shows the start ad at once if the screen is
 * focused and still waiting. Otherwise it keeps the provider, and the one-second timer started
 * from onResume shows it later. onInterstitialClose then hides the overlay for the start action,
 * or finishes the activity for the exit action that onBackPressed requests.
 */
package com.alrerex.fingercalculator.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alrerex.fingercalculator.R;
import com.alrerex.fingercalculator.customComponent.CountDownTimer;
import com.alrerex.fingercalculator.promotion.PromoWall;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends WAMSActivity implements View.OnClickListener{

    RelativeLayout BannerHolder;
    RelativeLayout NativeHolder;
    RelativeLayout loadingHolder;

    /**
     * Main loading countdown, started in initLoading. onPause pauses it, and onResume either
     * resumes it or cancels it in favour of the one-second timer.
     */
    CountDownTimer mCountDownTimer;
    /**
     * Created but not started in initLoading. Only onResume starts it, after the activity returns
     * from a pause while the start ad is still pending.
     */
    CountDownTimer mCountDownTimerSecond = null;
    /**
     * Stays true until the loading countdown ends or a start ad has been shown. While true, a
     * loaded start ad may still be shown and onResume takes the one-second path.
     */
    boolean showAppStart = true;
    /**
     * Set only by onPause. The first onResume after onCreate therefore leaves the already running
     * main timer alone.
     */
    boolean resumeCounter = false;
    /**
     * Lets onAppStartLoaded show the start ad only while this activity is between onResume and
     * onPause.
     */
    boolean inFocus = true;

    AVLoadingIndicatorView avi;

    ImageLoader imageLoader ;

    /**
     * Kept so onResume can rebuild the native ad view. While it is null the holder is hidden.
     */
    NativeAd nativeAd;
    /**
     * Start-ad provider kept when it loaded while the ad could not be shown. The one-second timer
     * shows it later. It stays null if the ad was shown straight away.
     */
    ProviderManager mProviderManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        WAMS.getInstance().init(this, this, this);
        WAMS.getInstance().setShowLog(true);
        AdSettings.addTestDevice("ad82f7cd8376776814e9b51ca3948947");
        Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        // Banner
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        // Native
        NativeHolder = (RelativeLayout) findViewById(R.id.home_native_ad_holder);
        // Buttons
        Button btnStart = (Button) findViewById(R.id.btnStart);
        btnStart.setTypeface(tf);
        btnStart.setOnClickListener(this);

        Button btnMoreApps = (Button) findViewById(R.id.btnMoreApps);
        btnMoreApps.setTypeface(tf);
        btnMoreApps.setOnClickListener(this);

        // Init ImageLoader
        initImageLoader();
        // Runs after setContentView because it looks up the indicator and overlay views. The main
        // countdown starts here, before any ad callback can arrive.
        initLoading();
        createShortcuts();
    }

    /**
     * Does nothing below API 25 (N_MR1). setDynamicShortcuts replaces the whole dynamic list, and
     * the ids id0 to id2 are fixed, so each onCreate replaces the same three shortcuts instead of
     * adding more.
     */
    private void createShortcuts() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            // Open app
            ShortcutInfo openApp = new ShortcutInfo.Builder(this, "id0")
                    .setShortLabel(getString(R.string.shortcut_text_open_app_short))
                    .setLongLabel(getString(R.string.shortcut_text_open_app, getString(R.string.app_name)))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_open_app))
                    .setIntent(new Intent(Intent.ACTION_MAIN, Uri.EMPTY, getApplicationContext(), HomeActivity.class))
                    .build();
            // Promo wall
            ShortcutInfo moreApps = new ShortcutInfo.Builder(this, "id1")
                    .setShortLabel(getString(R.string.shortcut_text_more_kb_short))
                    .setLongLabel(getString(R.string.shortcut_text_more_kb))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_more_apps))
                    .setIntent(new Intent(Intent.ACTION_MAIN, Uri.EMPTY, getApplicationContext(), PromoWall.class))
                    .build();
            // Open channel
            ShortcutInfo openChannel = new ShortcutInfo.Builder(this, "id2")
                    .setShortLabel(getString(R.string.shortcut_text_open_channel_short))
                    .setLongLabel(getString(R.string.shortcut_text_open_channel))
                    .setIcon(Icon.createWithResource(this, R.drawable.ic_channel_link))
                    .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_to_channel))))
                    .build();

            List<ShortcutInfo> shortcuts = new ArrayList<>();
            shortcuts.add(openApp);
            shortcuts.add(moreApps);
            shortcuts.add(openChannel);
            shortcutManager.setDynamicShortcuts(shortcuts);
        }
    }

    private void initLoading() {

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.show();
        loadingHolder = (RelativeLayout) findViewById(R.id.loading_holder);
        // The duration comes from a string resource parsed as an int, so a non-numeric value
        // throws at startup. onTick is empty; only onFinish matters.
        mCountDownTimer = new CountDownTimer(Integer.parseInt(getString(R.string.loading_time_ms)), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Clearing the flag first means a start ad that loads after this point is only
                // stored. The overlay fades for 500 ms and is then set GONE, so it no longer sits
                // over the buttons.
                showAppStart = false;
                avi.hide();
                loadingHolder.animate().alpha(0.f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadingHolder.setVisibility(View.GONE);
                    }
                });

                Log.e("TICK","FINISH");
            }

        }.start();

        mCountDownTimerSecond = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                avi.hide();
                // With a stored provider the start ad is shown, and the overlay stays until
                // onInterstitialClose gets the Start action. Without one the overlay is removed
                // here.
                if (mProviderManager != null){
                    WAMS.getInstance().showInterstitialAtStart(HomeActivity.this, HomeActivity.this, mProviderManager);
                }else{
                    loadingHolder.setVisibility(View.GONE);
                }
                showAppStart = false;
            }
        };
    }

    /**
     * Sets up the shared ImageLoader singleton with disc caching, a weak memory cache and exact
     * stretched scaling. It must run before createNativeAd, which loads the ad icon through it.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.btnStart:
                startActivity(new Intent(HomeActivity.this, PersonsInformationsActivity.class));
                break;
            case R.id.btnMoreApps:
                startActivity(new Intent(HomeActivity.this, PromoWall.class));
                break;
        }
    }

    @Override
    public void onBackPressed(){

        // showInterstitial returns false when no ad was shown, and the activity then closes at
        // once. Otherwise closing waits for onInterstitialClose with the Exit action.
        if(!WAMS.getInstance().showInterstitial(this, getString(R.string.Exit), this)) {
            WAMS.getInstance().finish();
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the native ad view from the stored ad on every resume. A null ad just hides the
        // holder.
        createNativeAd(nativeAd);
        Log.e("TAG", "On Resume");
        Log.e("TAG", "resumeCounter: "+resumeCounter);
        Log.e("TAG", "showAppStart: "+showAppStart);
        inFocus = true;
        // Example: the user leaves during loading and comes back while showAppStart is still true.
        // The main timer is cancelled and the one-second timer decides between the stored start ad
        // and hiding the overlay. In any other case after a pause, the paused main timer resumes.
        if(showAppStart && resumeCounter ){
            Log.e("TAG", "Second Counter Started");
            mCountDownTimer.cancel();
            mCountDownTimerSecond.start();
        }else{
            if (mCountDownTimer != null && resumeCounter){
                mCountDownTimer.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inFocus = false;
        Log.e("TAG", "On Pause");
        if(mCountDownTimer != null){
            mCountDownTimer.pause();
            resumeCounter = true;
        }
        // onResume starts the one-second timer again while the start ad is still pending.
        mCountDownTimerSecond.cancel();
    }

    @Override
    public void onInterstitialClose(String actionId) {

        // The action id matches the string passed when the interstitial was requested. For Exit,
        // the WAMS session ends before the activity finishes.
        if(actionId.equalsIgnoreCase(getString(R.string.Start))){
            loadingHolder.setVisibility(View.GONE);
        }else if(actionId.equalsIgnoreCase(getString(R.string.Exit))){
            WAMS.getInstance().finish();
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }

    @Override
    public void onWAMSBannerReady(String actionID) {
        // A null banner leaves whatever the holder already shows.
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if(banner != null){
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    @Override
    public void onWAMSNativeReady(String actionID) {
        nativeAd = WAMS.getInstance().getNativeAd(this, getString(R.string.Native));
        createNativeAd(nativeAd);
    }

    /**
     * Builds the native ad view: icon, shortened title and call-to-action text, clickable views
     * and the AdChoices view, then replaces the holder's content. The parameter hides the field of
     * the same name.
     */
    private void createNativeAd(NativeAd nativeAd){
        if ( nativeAd != null && NativeHolder != null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(getApplicationContext().LAYOUT_INFLATER_SERVICE);
            RelativeLayout adView = (RelativeLayout) inflater.inflate(R.layout.native_ad_main, null);
            ImageView nativeIcon = (ImageView) adView.findViewById(R.id.main_native_icon);
            // Load the icon.
            try {
                // If the icon fails to load, the error is logged and the ad is still shown without
                // it.
                imageLoader.displayImage(nativeAd.getAdIcon().getUrl(), nativeIcon);
            } catch (Exception e) {
                Log.e("NATIVE_TEST", "Can not load ad icon for error: " + e.toString());
            }

            TextView nativeText = (TextView) adView.findViewById(R.id.main_native_title);


            String str = nativeAd.getAdTitle();

            // Titles longer than 35 chars become their first 32 chars plus "...". For example, a
            // 40-char title ends up 35 chars long. The call-to-action text below is cut the same
            // way, to 22 chars plus "..." (25 in all).
            if(str.length() > 35){
                str = str.substring(0,32)+"...";
            }
            nativeText.setText(str);
            TextView nativeButton = (TextView) adView.findViewById(R.id.main_native_cta_text);
            String buttonText = nativeAd.getAdCallToAction();

            if(buttonText.length() > 25){
                buttonText = buttonText.substring(0,22)+"...";
            }

            nativeButton.setText(buttonText);
            final RelativeLayout nativeAdCallToAction = (RelativeLayout) adView.findViewById(R.id.main_native_cta_holder);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeIcon);
            clickableViews.add(nativeAdCallToAction);
            RelativeLayout adClick = (RelativeLayout) adView.findViewById(R.id.main_native_click);
            // The whole ad layout is registered, but only the icon and the call-to-action holder
            // are listed as clickable.
            nativeAd.registerViewForInteraction(adClick, clickableViews);
            View newChoiseView = new AdChoicesView(this, nativeAd, true);
            RelativeLayout chView = (RelativeLayout) adView.findViewById(R.id.choise_holder);
            if (newChoiseView != null) {
                chView.removeAllViews();
                chView.addView (newChoiseView);
            }
            NativeHolder.removeAllViews();
            NativeHolder.setVisibility(View.VISIBLE);
            NativeHolder.addView(adView);

        } else {
            if(NativeHolder != null)
                NativeHolder.setVisibility(View.GONE);
            Log.v("NATIVE_TEST", "object NOT received");
        }
    }

    @Override
    public void onAppStartLoaded(int i, ProviderManager providerManager) {
        // Example: the ad loads while the overlay is showing and the activity is focused. It is
        // shown now and the main countdown is cancelled, so that countdown's onFinish never runs.
        // If the ad loads while paused or after loading ended, it is only stored.
        if(showAppStart && inFocus) {
            avi.hide();
            WAMS.getInstance().showInterstitialAtStart(HomeActivity.this, HomeActivity.this, providerManager);
            mCountDownTimer.cancel();
            showAppStart = false;
        }else{
            mProviderManager = providerManager;
        }

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onWAMSReady(boolean b) {

    }

    @Override
    public void onAppStartReady(boolean b) {
        // The start ad is requested only when ready is true. A failing request is printed, and the
        // countdown still removes the overlay.
        if(b){
            try {
                WAMS.getInstance().loadInterstitialAtStart(this, this);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
