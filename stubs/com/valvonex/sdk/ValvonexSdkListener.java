// Stand-in for the VALVONEX ad SDK, which can't be had here: the SDK init listener.
package com.valvonex.sdk;

public interface ValvonexSdkListener
{
    void onSdkInitialized();

    void onSdkFailedToInitialize(Reason reason);
}
