// Stand-in for the Facebook Audience Network ad service's NativeAd, which can't be had here: a
// test ad with a title, a call to action and an icon whose url is an image on the device.
package com.facebook.ads;

import android.view.View;
import android.widget.Toast;

import java.util.List;

public class NativeAd {
    private final String title;
    private final String callToAction;
    private final Image icon;

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public NativeAd(String title, String callToAction, String iconUrl) {
        this.title = title;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
    }

    public Image getAdIcon() {
        return icon;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /**
     * Makes the given views clickable; a click says that the test ad was clicked.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(v.getContext(), "Test ad clicked", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
