// Stand-in for play-services-ads' AdView (an ad service, not rebuilt, no network): a plain view
// that shows where the banner sits and which unit it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Ignored, unlike the real AdView, which sizes its banner.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        setText("Ad " + adUnitId);
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
