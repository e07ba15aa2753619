/*
 * Runs CalculateActivity for the pair Anna and Ben and checks what it stores, shows and starts.
 * Pairs live in three default-preference strings. Each entry ends with "&", and the two people in
 * an entry are joined by "#". Names, birth dates and percentages sit at the same index across the
 * three strings. The tests use HomeActivityTest.closeAd to close the ad dialogs that actions bring
 * up.
 */
package com.alrerex.fingercalculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CalculateActivityTest {
    private static final String NAMES = "Anna#Ben";
    private static final String BIRTHS = "04/Apr/1989#24/Dec/1992";

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Opens the result for the pair and lets every animation run to its end. */
    private static CalculateActivity showResult() {
        Intent intent = new Intent().putExtra("personsNames", NAMES).putExtra("personsBirths", BIRTHS);
        CalculateActivity activity = Robolectric.buildActivity(CalculateActivity.class, intent).setup().get();
        // Back while the result is on screen must not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Fifteen seconds of looper time is expected to cover every animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        return activity;
    }

    private static void assertMessageOfGroup(CalculateActivity activity, int group) {
        String message = ((TextView) activity.findViewById(R.id.txtMessage)).getText().toString();
        // Looks up the array resource named message_ plus the group, so each group from 1 to 6
        // needs its own array; the shown text doubles as the failure message.
        String[] messages = activity.getResources().getStringArray(activity.getResources().getIdentifier("message_" + group, "array", activity.getPackageName()));
        assertTrue(message, Arrays.asList(messages).contains(message));
    }

    @Test
    public void aNewPairGetsAStoredPercentageAndAMessageOfItsGroup() {
        CalculateActivity activity = showResult();
        assertEquals("Anna & Ben", ((TextView) activity.findViewById(R.id.txtNames)).getText().toString());
        assertEquals(NAMES + "&", preferences().getString("personNamesPref", ""));
        assertEquals(BIRTHS + "&", preferences().getString("personBirthdaysPref", ""));
        // Strips the "&" that ends the single stored entry to read its percentage.
        int percentage = Integer.parseInt(preferences().getString("calculatedPercentagesPref", "").replace("&", ""));
        assertTrue(percentage >= 41 && percentage <= 100);
        // Groups follow the tens: 77 gives 7 - 3 = 4, 41 gives 1, and 90 to 100 all give 6.
        assertMessageOfGroup(activity, percentage >= 90 ? 6 : percentage / 10 - 3);
        assertTrue(activity.findViewById(R.id.imgTryAgain).isClickable());
        activity.findViewById(R.id.imgTryAgain).performClick();
        // Try again brings up the "Tryagain" ad first, and the activity finishes only once that ad
        // is closed.
        HomeActivityTest.closeAd("Tryagain");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPairSeenBeforeGetsItsStoredPercentageAgain() {
        // the same names with other birth dates are another pair
        preferences().edit()
                .putString("personNamesPref", NAMES + "&Cleo#Dan&" + NAMES + "&")
                .putString("personBirthdaysPref", "01/Jan/2000#01/Jan/2000&01/Jan/2000#01/Jan/2000&" + BIRTHS + "&")
                .putString("calculatedPercentagesPref", "95&45&77&").apply();
        CalculateActivity activity = showResult();
        // The pair matches only at index 2, where both names and births agree, so its stored 77
        // gives group 4; the unchanged string shows that nothing was appended.
        assertMessageOfGroup(activity, 4);
        assertEquals("95&45&77&", preferences().getString("calculatedPercentagesPref", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareWritesTheScreenAsJpegAndShowsTheShareAdAfterTheChooser() throws Exception {
        // AsyncTasks run at once on the calling thread, so any background work the share starts is
        // done by the time the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CalculateActivity activity = showResult();
        activity.findViewById(R.id.imgShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        byte[] bytes = Files.readAllBytes(image.toPath());
        assertTrue(image.getPath().startsWith(activity.getExternalFilesDir(null).getPath()));
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);

        // The Share ad is expected only after the chooser returns, and closing it keeps the result
        // on screen.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        HomeActivityTest.closeAd("Share");
        assertFalse(activity.isFinishing());
    }
}
