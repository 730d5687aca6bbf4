/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): the error type of MaxAdListener;
 * the stand-in never fails, so none is created.
 */
package com.applovin.mediation;

public interface MaxError {
}
