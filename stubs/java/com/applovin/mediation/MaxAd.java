/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): an ad handed to MaxAdListener.
 */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
