// Stand-in for Google Mobile Ads (not served at the API this app calls): loads a test ad at once and shows nothing.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
