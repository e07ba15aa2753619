/*
 * Opens PromoWall, taps its second entry and expects a view intent for the link at the same index
 * of promo_links.
 */
package com.alrerex.fingercalculator.promotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alrerex.fingercalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromoWallTest {

    @Test
    public void tappingAnAppOpensItsStoreLink() {
        PromoWall activity = Robolectric.buildActivity(PromoWall.class).setup().get();
        // Position 1 is the second name, so promo_names and promo_links must each hold at least
        // two entries, in the same order.
        shadowOf(activity.getListView()).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getResources().getStringArray(R.array.promo_links)[1], started.getDataString());
    }
}
