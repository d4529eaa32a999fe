// Stand-in for Google Mobile Ads' AdListener. There is no ad network here, so no event is ever sent.
package com.google.android.gms.ads;

public abstract class AdListener {
}
