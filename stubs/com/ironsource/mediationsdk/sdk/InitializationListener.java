// Stand-in for the IronSource SDK, which can't be had here: the init listener.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener
{
    void onInitializationComplete();
}
