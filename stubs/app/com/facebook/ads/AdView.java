// Stand-in for the ad service's SDK (not served here): an empty banner view that loads with the
// service's fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (AdSettings.hasFill()) listener.onAdLoaded(AdView.this);
                else listener.onError(AdView.this, new AdError("No fill"));
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
