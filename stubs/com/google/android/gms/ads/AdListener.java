// Stand-in for Google Mobile Ads' listener of ad events, which no registry here serves.
package com.google.android.gms.ads;

/**
 * Only the opened callback, unlike the library's fuller set.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }
}
