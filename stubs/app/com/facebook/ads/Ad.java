// Stand-in for the ad service's SDK (not served here): the ad that callbacks report.
package com.facebook.ads;

public interface Ad {
}
