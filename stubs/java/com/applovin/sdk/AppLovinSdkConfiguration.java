/*
 * Stand-in for the AppLovin MAX SDK (not served to this build): the configuration handed to
 * AppLovinSdk.SdkInitializationListener; the app reads none of it.
 */
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
