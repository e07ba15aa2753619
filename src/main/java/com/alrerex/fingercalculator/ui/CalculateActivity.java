/*
 * Shows a match percentage for two people passed in by intent extras, revealed through a chain of
 * fades and a wave progress bar that counts up. Init reads the "#"-joined names and the birthdays,
 * then looks the pair up in three "&"-joined lists kept in default shared preferences. A match
 * reuses the percentage stored at that index; otherwise a new one is drawn and all three lists are
 * extended. Names fade in, then the progress holder, then a Handler loop counts to the percentage,
 * then the message and buttons appear. Only after the last fade do the buttons respond and back
 * navigation work.
 */
package com.alrerex.fingercalculator.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.alrerex.fingercalculator.R;
import com.alrerex.fingercalculator.customComponent.ProgressDialog;
import com.alrerex.fingercalculator.promotion.PromoWall;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Acts as its own click listener for the share, more-apps and try-again images, and as the WAMS
 * callback target for banners and interstitials.
 */
@SuppressLint("ResourceType")
public class CalculateActivity extends WAMSActivity implements View.OnClickListener {
    /************************************************************
     Variables
     ************************************************************/
    //share request code
    private static final int SHARE_REQUEST_CODE = 12345;
    //banner
    RelativeLayout BannerHolder;
    //progressbar
    WaveProgressView waveProgressbar;
    //animation progress
    private int progress = 0;
    //animations
    private boolean animationsEnd = false;
    //views
    TextView txtNames, txtMessage;
    /**
     * These holders start at alpha 0 in Init and are faded in one after another by the Animate
     * methods.
     */
    RelativeLayout relativeMessageHolder, relativeShareHolder, relativeProgressHolder, relativeBackground;
    LinearLayout linearButtonsHolder;
    ImageView imgShare, imgTryAgain, imgMoreApps;
    //names and birth days
    String personsNames, personsBirths,
            namesPref, birthdaysPref, percentagesPref;
    /**
     * Parallel lists parsed from preferences: the same index in each refers to one stored pair and
     * its percentage.
     */
    String[] namesArray, birthDaysArray, calculatedPercentages;
    //random generated percentage
    private int percentage, messageNumber, position = 0;
    //progress dialog
    ProgressDialog progressDialog;

    /************************************************************
     Android Events
     ************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set content activityView
        setContentView(R.layout.activity_calculate);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        //init views
        Init();
        //animate names
        AnimateNames();
    }

    private void Init() {
        // progress dialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the dialog stays up while the screenshot is written; onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        //banner
        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);
        //font
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        //background
        relativeBackground = (RelativeLayout) findViewById(R.id.relativeBackground);
        //message
        relativeMessageHolder = (RelativeLayout) findViewById(R.id.relativeMessageHolder);
        // Hidden here and revealed later: the progress holder by AnimateProgress, the message by
        // AnimateMessage, and the share holder and buttons by AnimateButtons.
        relativeMessageHolder.setAlpha(0);
        //share
        relativeShareHolder = (RelativeLayout) findViewById(R.id.relativeShareHolder);
        relativeShareHolder.setAlpha(0);
        //progress
        relativeProgressHolder = (RelativeLayout) findViewById(R.id.relativeProgressHolder);
        relativeProgressHolder.setAlpha(0);
        //buttons
        linearButtonsHolder = (LinearLayout) findViewById(R.id.linearButtonsHolder);
        linearButtonsHolder.setAlpha(0);

        //get names and birth days
        personsNames = getIntent().getStringExtra("personsNames");
        // Birthdays are never split here; they are compared as one whole string against the stored
        // list.
        personsBirths = getIntent().getStringExtra("personsBirths");

        //names text
        String[] names = personsNames.split("#");
        txtNames = (TextView) findViewById(R.id.txtNames);
        txtNames.setAlpha(0);
        txtNames.setTypeface(typeface);
        // Needs at least two "#"-separated parts, e.g. "Ann#Bob" is shown as "Ann & Bob".
        txtNames.setText(names[0] + " & " + names[1]);

        //share button
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgShare.setOnClickListener(this);
        // Clicks stay blocked until AnimateButtons finishes.
        imgShare.setClickable(false);
        //more apps
        imgMoreApps = (ImageView) findViewById(R.id.imgMoreApps);
        imgMoreApps.setOnClickListener(this);
        imgMoreApps.setClickable(false);
        //try again button
        imgTryAgain = (ImageView) findViewById(R.id.imgTryAgain);
        imgTryAgain.setOnClickListener(this);
        imgTryAgain.setClickable(false);

        //message
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtMessage.setTypeface(typeface);

        //progressbar
        waveProgressbar = (WaveProgressView) findViewById(R.id.waveProgressbar);
        // Starts the bar at 1% so it is not empty before the Handler loop begins; the loop then
        // overwrites it from 1 upward.
        waveProgressbar.setCurrent(1, "1%");
        waveProgressbar.setMaxProgress(100);
        waveProgressbar.setText(getString(R.string.progress_text_color),
                (int) Math.floor(getResources().getDimension(R.dimen._20sdp)));
        //speed of wave
        waveProgressbar.setmWaveSpeed(8);
        //wave color
        waveProgressbar.setWaveColor(getResources().getString(R.color.fill_color));

        //get names
        namesPref = PreferenceManager.getDefaultSharedPreferences(this).getString("personNamesPref", "");
        Log.e("NAMES", namesPref);
        // An empty preference splits into one empty entry. The trailing "&" left by each append is
        // dropped by split, so "A#B&C#D&" gives two entries.
        namesArray = namesPref.split("&");
        //get birth dayes
        birthdaysPref = PreferenceManager.getDefaultSharedPreferences(this).getString("personBirthdaysPref", "");
        Log.e("BIRTHDAYS", birthdaysPref);
        birthDaysArray = birthdaysPref.split("&");
        //get calculated percentages
        percentagesPref = PreferenceManager.getDefaultSharedPreferences(this).getString("calculatedPercentagesPref", "");
        Log.e("PERCENTAGES", percentagesPref);
        calculatedPercentages = percentagesPref.split("&");

        //compare
        if (Compare(namesArray, birthDaysArray, personsNames, personsBirths)) {
            //is equal
            percentage = Integer.parseInt(calculatedPercentages[position]);
            // The message index is drawn fresh even for a stored pair, so a repeated pair keeps
            // its percentage but may get a different message.
            messageNumber = GetRandomNumberMessage();
        } else {
            //not equal
            //return random percentage
            percentage = new Random().nextInt(60) + 40 + 1;
            //generate random message number
            messageNumber = GetRandomNumberMessage();
            //add new record
            namesPref = namesPref + personsNames + "&";
            // The new value is appended to each of the three lists with a trailing "&", keeping
            // their indexes aligned for later Compare calls. The random value drawn above is
            // nextInt(60)+41, so it lies between 41 and 100.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("personNamesPref", namesPref).apply();
            //add new record
            birthdaysPref = birthdaysPref + personsBirths + "&";
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("personBirthdaysPref", birthdaysPref).apply();
            //add new record
            percentagesPref = percentagesPref + percentage + "&";
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("calculatedPercentagesPref", percentagesPref).apply();
        }

        //set message
        int id = getResources().getIdentifier("message_" + GetMessageGroup(percentage), "array", getPackageName());            //get array
        // The array is looked up by name at run time, e.g. percentage 73 gives group 4 and the
        // array named message_4.
        String[] msgs = getResources().getStringArray(id);
        // messageNumber is 1-based, hence the minus one.
        txtMessage.setText(msgs[messageNumber - 1]);

    }

    /**
     * Buckets by tens: 40–49 is group 1, 50–59 is group 2, and so on up to 90–100 as group 6. Any
     * value outside 40–100 keeps the default group 1.
     */
    private int GetMessageGroup(int percentage) {
        int group = 1;
        if (percentage >= 40 && percentage < 50)
            group = 1;
        else if (percentage >= 50 && percentage < 60)
            group = 2;
        else if (percentage >= 60 && percentage < 70)
            group = 3;
        else if (percentage >= 70 && percentage < 80)
            group = 4;
        else if (percentage >= 80 && percentage < 90)
            group = 5;
        else if (percentage >= 90 && percentage <= 100)
            group = 6;
        return group;
    }

    /**
     * Checks every stored index instead of stopping at the first hit, so if a pair is stored more
     * than once the last matching index ends up in position. It writes position only on a match;
     * otherwise position keeps its earlier value, 0 at first.
     */
    private boolean Compare(String[] names, String[] birthDays, String name, String birthDay) {
        boolean match = false;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name))
                if (birthDays[i].equals(birthDay)) {
                    match = true;
                    position = i;
                }
        }
        return match;
    }

    //get bitmap from view
    public static Bitmap getBitmapFromView(View view) {
        // Clears focus and pressed state so focus or press highlights are not drawn into the
        // capture.
        view.clearFocus();
        view.setPressed(false);
        // store whether the View's drawing cache was enabled
        boolean willNotCache = view.willNotCacheDrawing();
        // Caching is forced on for the capture; the saved flag is put back after the copy is made.
        view.setWillNotCacheDrawing(false);
        // reset the drawing cache background color to fully transparent
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-transparent background colour is discarded so that the next
        // build uses the transparent one.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        // enable the view's drawing cache
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }
        // create a bitmap from the drawing cache. This bitmap is a copy of the
        // view drawing cache, not recieving updates from the view.
        Bitmap drawingCache = Bitmap.createBitmap(cacheBitmap);
        // disable drawing cache and restore previously set values
        view.destroyDrawingCache();
        // Restores both saved settings so the view draws as it did before.
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return drawingCache;
    }

    /**
     * The bitmap is recycled here in every case, so the caller must not use it afterwards. When
     * writing fails, null is returned.
     */
    public File saveBitmapAppFolder(Bitmap bmp, Context context, String name) {
        File dir = null;
        FileOutputStream fos;
        try {
            // Without external storage getExternalFilesDir gives null, which fails here as well.
            dir = new File(context.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath() + File.separator + name);
            // Any earlier file at this path is overwritten; the share flow always passes the same
            // name, so each share replaces the last image.
            fos = new FileOutputStream(dir);
            // JPEG at quality 100, the highest setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (Exception e) {
            bmp.recycle();
            Log.e("SAVE_IMAGE", e.getMessage(), e);
            return null;
        }
        bmp.recycle();
        return dir;
    }

    private int GetRandomNumberMessage() {
        Random r = new Random();
        //number of message groups
        int numGroups = Integer.parseInt(getString(R.string.number_of_groups));
        int numMsg = Integer.parseInt(getString(R.string.number_of_messages));
        // Returns a value from 1 to numMsg/numGroups inclusive; e.g. 60 messages over 6 groups
        // gives 1 to 10. Each message_N array must hold at least that many entries for the lookup
        // in Init.
        return r.nextInt(numMsg / numGroups) + 1;
    }

    /************************************************************
     Handler
     ************************************************************/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // progress is incremented on every message, before what is checked.
            progress++;
            switch (msg.what) {
                case 1:
                    // Trace for percentage 73: messages raise progress from 1 to 72, each shown
                    // and followed by another message 50 ms later. The 73rd message reaches the
                    // else branch, so the count-up takes about 72 × 50 ms = 3.6 s.
                    if (progress < percentage) {
                        Log.e("TAG", "PROGRESS");
                        waveProgressbar.setCurrent(progress, progress + "%");
                        handler.sendEmptyMessageDelayed(1, 50);
                    } else {
                        Log.e("TAG", "END");
                        // Shows the exact final value and does not reschedule, which ends the
                        // loop.
                        waveProgressbar.setCurrent(percentage, percentage + "%");
                        AnimateMessage();
                    }
                    break;
            }
        }
    };

    /************************************************************
     Animations
     ************************************************************/
    private void AnimateNames() {
        // Waits 1 s, fades the names in over 1 s, then starts the progress fade. Each Animate step
        // starts the next one from its end listener.
        txtNames.animate().alpha(1).setDuration(1000).setStartDelay(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimateProgress();
            }
        });
    }

    private void AnimateProgress() {
        relativeProgressHolder.animate().alpha(1).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Message 1 starts the counting loop in handler.
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void AnimateMessage() {
        relativeMessageHolder.animate().alpha(1).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimateButtons();
            }
        });
    }

    private void AnimateButtons() {
        // setListener(null) makes sure no listener set earlier on this view's animator fires.
        relativeShareHolder.animate().alpha(1).setDuration(1000).setListener(null);
        linearButtonsHolder.animate().alpha(1).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Unlocks onBackPressed together with the three buttons.
                animationsEnd = true;
                //buttons are clickable
                imgTryAgain.setClickable(true);
                imgMoreApps.setClickable(true);
                imgShare.setClickable(true);
            }
        });

    }

    /************************************************************
     OVERRIDES
     ************************************************************/
    @Override
    public void onBackPressed() {
        // Back presses are ignored until the animation chain has finished.
        if (animationsEnd) {
            // When showInterstitial returns false, the activity finishes at once. Otherwise
            // finishing is left to onInterstitialClose for the same action id.
            if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Tryagain), this)) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }
    }

    /************************************************************
     * On Interstitial Close
     ************************************************************/
    @Override
    public void onInterstitialClose(String actionID) {
        super.onInterstitialClose(actionID);
        // Only the try-again action closes the screen; the interstitial shown after sharing leaves
        // it open.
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
        // A null banner leaves the holder as it is; a non-null one replaces whatever the holder
        // had.
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);

        }
    }

    /************************************************************
     Click event
     ************************************************************/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgShare:
                /**
                 * Share screenshot using intent
                 * We will be asynchronously creating image from screnshot
                 */
                //hide share button
                imgTryAgain.setVisibility(View.INVISIBLE);
                imgMoreApps.setVisibility(View.INVISIBLE);
                imgShare.setVisibility(View.INVISIBLE);
                // The buttons and banner are hidden only while the capture is taken, so they are
                // left out of the shared image. They are shown again straight after.
                BannerHolder.setVisibility(View.INVISIBLE);
                //get screenshot bitmap
                Bitmap screenshot = getBitmapFromView(relativeBackground);
                //show share button
                imgTryAgain.setVisibility(View.VISIBLE);
                imgMoreApps.setVisibility(View.VISIBLE);
                imgShare.setVisibility(View.VISIBLE);
                BannerHolder.setVisibility(View.VISIBLE);
                //asynchronously share image
                AsyncScreenshotHelper asyncScreenshotHelper = new AsyncScreenshotHelper();
                // The bitmap is handed to the background task, which writes and recycles it; it is
                // not used here afterwards.
                asyncScreenshotHelper.execute(screenshot);
                break;
            case R.id.imgMoreApps:
                //go to our appwall
                startActivity(new Intent(this, PromoWall.class));
                break;
            case R.id.imgTryAgain:
                /**
                 * Try again
                 * */
                onBackPressed();
                // Try again behaves exactly like back, including the interstitial and the
                // animation lock.
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reached when the share chooser started with this code returns.
            case SHARE_REQUEST_CODE:
                //show wams interstitial
                WAMS.getInstance().showInterstitial(this, getString(R.string.Share), this);
                break;
        }
    }

    /************************************************************
     Async Tasks
     ************************************************************/
    private class AsyncScreenshotHelper extends AsyncTask<Bitmap, Void, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the write starts.
            progressDialog.show();

        }

        @Override
        protected File doInBackground(Bitmap... bitmap) {
            // The write runs off the main thread; the file, or null on failure, is passed to
            // onPostExecute.
            return saveBitmapAppFolder(bitmap[0], CalculateActivity.this, "test.jpeg");
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            //share image, if it was written
            if (file != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                // The image is passed as a file Uri pointing at the written path.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                startActivityForResult(Intent.createChooser(shareIntent, "Share image using"), SHARE_REQUEST_CODE);
            }
            // The dialog is not cancelable, so it stays until the chooser has been launched or writing
            // has failed.
            progressDialog.dismiss();
        }
    }
}
