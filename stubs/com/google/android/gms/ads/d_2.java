// Stand-in for Google Mobile Ads' AdRequest (minified names as the app calls them); not the real library.
package com.google.android.gms.ads;

public class d_2 {
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
