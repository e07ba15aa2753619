// Stand-in for the Facebook Audience Network ad service's AdChoicesView, which can't be had here:
// a small plain label that marks the ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdChoicesView extends TextView {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setText("Ad");
        setTextSize(10);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        setPadding(6, 2, 6, 2);
    }
}
