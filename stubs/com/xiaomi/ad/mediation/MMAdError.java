/*
 * Stand-in for the Mimo ad SDK's load error (no ad service is reachable here).
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int ERROR_NOT_INITIALIZED = -100;

    public int errorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
