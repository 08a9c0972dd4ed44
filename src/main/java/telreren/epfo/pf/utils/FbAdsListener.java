/*
 * Callback interface for ad events: loaded, failed to load, and closed.
 */
package telreren.epfo.pf.utils;

public interface FbAdsListener {
    void onAdsLoaded();
    void onAdsError();
    void onAdsClosed();
}
