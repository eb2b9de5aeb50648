// Stand-in for the IronSource SDK, which can't be had here: an error with its code and message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError
{
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage)
    {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        // Prefixes the code here; the SDK's gives the message alone.
        return errorCode + ": " + errorMessage;
    }
}
