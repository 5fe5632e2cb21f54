// Stand-in for AdColony: AdColonyAdOptions, the options of an interstitial request (none are set).
package com.adcolony.sdk;

public class AdColonyAdOptions
{
}
