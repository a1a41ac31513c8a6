package com.jh.config;

/**
 * A platform's share of an ad zone; adIdVals is "appid,pid".
 */
public class AdPlatDistribConfig {
    /**
     * Same fields as AdPlatConfig but not a subtype, so neither passes for the other.
     */
    public int platId;
    public String adIdVals;
}
