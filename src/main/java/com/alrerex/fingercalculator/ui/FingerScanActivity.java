/*
 * Runs two scanning views for the two people named in the incoming intent and waits until both
 * report completion. Each view gets its images, an id of 1 or 2, and this activity as listener
 * before its Init call. Once both ids have reported, the scan text fades out and a rotating
 * loading image plays. When that animation ends, it opens CalculateActivity with the same two
 * extras and finishes this screen. Back navigation may show an interstitial first, then finishes
 * either directly or when that ad closes.
 */
package com.alrerex.fingercalculator.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;
import com.alrerex.fingercalculator.customComponent.MyScanningView;
import com.alrerex.fingercalculator.interfaces.OnScanningFinishedListener;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

public class FingerScanActivity extends WAMSActivity implements OnScanningFinishedListener {
    /**
     * Set by onScanningFinished; the transition to the results starts only when both are true.
     */
    private boolean firstFinish = false, secondFinish = false;
    ImageView imgLoading;
    RelativeLayout BannerHolder;
    /**
     * personsNames is "#"-joined; both strings are passed on unchanged.
     */
    String personsNames, personsBirths;
    TextView txtScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set content view
        setContentView(R.layout.activity_finger_scan);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        /**
         * Variables
         */
        //get person name and birth day
        personsNames = getIntent().getStringExtra("personsNames");
        personsBirths = getIntent().getStringExtra("personsBirths");

        //banner
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        //first scanner
        MyScanningView myScanningView = (MyScanningView) findViewById(R.id.scannerOne);
        myScanningView.SetBackImage(BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint_first_back));
        myScanningView.SetFrontImage(BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint_first_front));
        myScanningView.SetScanner(BitmapFactory.decodeResource(getResources(), R.drawable.scanner_first));
        myScanningView.SetMask(BitmapFactory.decodeResource(getResources(), R.drawable.mask));
        // The id tells onScanningFinished which scanner reported.
        myScanningView.SetID(1);
        myScanningView.SetOnScanningFinishedListener(this);
        // Called last, after the images, id and listener are set.
        myScanningView.Init();
        //second scanner
        MyScanningView myScanningView2 = (MyScanningView) findViewById(R.id.scannerTwo);
        myScanningView2.SetBackImage(BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint_second_back));
        myScanningView2.SetFrontImage(BitmapFactory.decodeResource(getResources(), R.drawable.fingerprint_second_front));
        myScanningView2.SetScanner(BitmapFactory.decodeResource(getResources(), R.drawable.scanner_second));
        myScanningView2.SetMask(BitmapFactory.decodeResource(getResources(), R.drawable.mask));
        myScanningView2.SetID(2);
        myScanningView2.SetOnScanningFinishedListener(this);
        myScanningView2.Init();

        //fonts
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        //first name
        String[] names = personsNames.split("#");
        TextView txtFirstName = (TextView) findViewById(R.id.txtFirstName);
        txtFirstName.setTypeface(typeface);
        // names needs at least two parts: index 0 is the first person and index 1 the second.
        txtFirstName.setText(names[0]);
        //second name
        TextView txtSecondName = (TextView) findViewById(R.id.txtSecondName);
        txtSecondName.setTypeface(typeface);
        txtSecondName.setText(names[1]);
        //find your match
        txtScan = (TextView) findViewById(R.id.txtScan);
        txtScan.setTypeface(typeface);


        //loading image
        imgLoading = (ImageView) findViewById(R.id.imgLoading);

    }

    @Override
    public void onScanningFinished(int id) {
        // Any id other than 1 counts as the second scanner.
        if (id == 1)
            firstFinish = true;
        else
            secondFinish = true;
        // Checked on every report, so the transition begins when the second scanner finishes,
        // whichever one that is.
        if (firstFinish && secondFinish) {
            final Animation fadein_rotate_fadeout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_rotate_fadeout);
            //implement animation listener
            fadein_rotate_fadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the finished animation and hides the image before leaving.
                    imgLoading.setAnimation(null);
                    imgLoading.setVisibility(View.INVISIBLE);
                    //go to calculated results activity
                    Intent in = new Intent(FingerScanActivity.this, CalculateActivity.class);
                    //put names and birth days
                    in.putExtra("personsNames", personsNames);
                    in.putExtra("personsBirths", personsBirths);
                    startActivity(in);
                    // Finishing removes the scan screen from the back stack, so back from the
                    // results does not return here.
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            //find your match text fadout
            txtScan.animate().alpha(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The loading animation starts only after the text has faded out over 500 ms.
                    super.onAnimationEnd(animation);
                    //start loading animation
                    imgLoading.startAnimation(fadein_rotate_fadeout);
                    //show loading image
                    imgLoading.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the results screen, back works at any time here.
        if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Tryagain), this)) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /************************************************************
     * On Interstitial Close
     ************************************************************/
    @Override
    public void onInterstitialClose(String actionID) {
        super.onInterstitialClose(actionID);
        // Only the try-again action finishes this screen.
        if (actionID.equalsIgnoreCase(getString(R.string.Tryagain))) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        }
    }

    /************************************************************
     * WAMS
     ************************************************************/
    @Override
    public void onAppStartLoaded(int index, ProviderManager providerManager) {
    }

    @Override
    public void onAppStartAllFailed() {
    }

    @Override
    public void onAppStartReady(boolean appwallReady) {
    }

    @Override
    public void onWAMSBannerReady(String actionID) {
        /**
         * Banner is Ready
         */
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        // A null banner leaves the holder as it is; a non-null one replaces its content.
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);

        }
    }
}
