package com.valvonex.sdk;

/**
 * Why a VALVONEX SDK init, load or show did not succeed.
 */
public enum Reason
{
    UNKNOWN,
    INVALID_PARAM,
    TIMED_OUT,
    NO_FILL,
    CUSTOM_EVENT_ERROR,
    /**
     * Adapter tests get this for a show with no loaded ad.
     */
    INVALID_STATE
}
