// Stand-in for the ad service's SDK (not served here): an empty banner view, as wide as it is given
// and as high as its AdSize, that loads with the service's fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;
    private final int heightDp;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        heightDp = adSize.heightDp;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                Math.round(heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No request is made, unlike the SDK. The outcome comes only from AdSettings fill.
     */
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
