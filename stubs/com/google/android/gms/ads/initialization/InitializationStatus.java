// Stand-in for AdMob: InitializationStatus. It holds no adapter states, as no ad network is used.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus
{
}
