// Stand-in for Google Mobile Ads (not served at the API this app calls): loads a test ad at once and shows nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
