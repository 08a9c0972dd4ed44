/*
 * Declares three no-argument callbacks for an ad's closed, loaded and error events.
 */
package telreren.epfo.pf.ads;

public interface AdmobAdsListener {
    void onAdsClosed();
    void onAdsLoaded();
    void onAdsError();
}
