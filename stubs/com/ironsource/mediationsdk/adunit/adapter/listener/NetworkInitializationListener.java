// Stand-in for the IronSource SDK, which can't be had here: how a custom adapter reports its network's init.
package com.ironsource.mediationsdk.adunit.adapter.listener;

public interface NetworkInitializationListener
{
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMessage);
}
