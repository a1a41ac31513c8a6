package com.jh.config;

/**
 * The platform an adapter requests from; adIdVals is "appid,pid".
 */
public class AdPlatConfig {
    /**
     * Selects the adapter's platform, e.g. 640 for Mimo, 521 for the DBT video.
     */
    public int platId;
    public String adIdVals;
}
