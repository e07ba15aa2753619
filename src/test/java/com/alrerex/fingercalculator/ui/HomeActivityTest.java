/*
 * Covers HomeActivity from the start ad to exit. Interstitials appear as an AlertDialog whose
 * message names the action, while banner and native ads appear as text views. closeAd is shared
 * with the other activity tests: it checks the interstitial for the action, closes it and lets the
 * follow-up work run.
 */
package com.alrerex.fingercalculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrerex.fingercalculator.R;
import com.alrerex.fingercalculator.promotion.PromoWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Idling for zero runs only what is already due, without moving the clock.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Closes the test interstitial that shows, after checking that it is the one for the action. */
    static void closeAd(String actionId) {
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Test interstitial: " + actionId, shadowOf(ad).getMessage().toString());
        // The positive button closes the dialog, and idleFor(0) then runs whatever the close
        // posted.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }

    @Test
    public void startAdAdsButtonsShortcutsAndExit() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleFor(0);
        View loading = activity.findViewById(R.id.loading_holder);
        // The loading screen stays up until the Start ad is closed.
        assertEquals(View.VISIBLE, loading.getVisibility());
        closeAd("Start");
        assertEquals(View.GONE, loading.getVisibility());

        TextView banner = (TextView) ((ViewGroup) activity.findViewById(R.id.BannerHolder)).getChildAt(0);
        assertEquals("Test banner", banner.getText().toString());
        ViewGroup nativeHolder = activity.findViewById(R.id.home_native_ad_holder);
        assertEquals(View.VISIBLE, nativeHolder.getVisibility());
        String title = ((TextView) nativeHolder.findViewById(R.id.main_native_title)).getText().toString();
        String callToAction = ((TextView) nativeHolder.findViewById(R.id.main_native_cta_text)).getText().toString();
        // The test ad's title and call to action come out cut to exactly 35 and 25 characters, the
        // three dots included.
        assertTrue(title.length() == 35 && title.endsWith("..."));
        assertTrue(callToAction.length() == 25 && callToAction.endsWith("..."));

        Map<String, Intent> shortcuts = new HashMap<>();
        // Collects the dynamic shortcuts by id; three are expected: home, the promo wall and a
        // view of the channel link.
        for (ShortcutInfo shortcut : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            shortcuts.put(shortcut.getId(), shortcut.getIntent());
        }
        assertEquals(3, shortcuts.size());
        assertEquals(HomeActivity.class.getName(), shortcuts.get("id0").getComponent().getClassName());
        assertEquals(PromoWall.class.getName(), shortcuts.get("id1").getComponent().getClassName());
        assertEquals(activity.getString(R.string.link_to_channel), shortcuts.get("id2").getDataString());

        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(PersonsInformationsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(PromoWall.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back first brings up the Exit ad, and the activity finishes only when that ad is closed.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        closeAd("Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void comingBackDuringLoadingShowsTheStartAdOneSecondLater() {
        // Pausing right after resume, before any posted work runs, must keep the start ad from
        // showing.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
        controller.pause();
        idleFor(0);
        assertNull(ShadowDialog.getLatestDialog());
        controller.resume();
        // After coming back, the ad waits one second: there is nothing at 900 ms and the dialog
        // appears at 1000 ms.
        idleFor(900);
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(100);
        closeAd("Start");
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_holder).getVisibility());
    }
}
