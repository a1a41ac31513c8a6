package com.jh.manager;

import com.jh.config.AdzConfig;

import java.util.Map;

/**
 * Holds the ad zones by code; the caller fills adzConfigs from the config it fetched.
 */
public class AdzConfigManager {
    private static final AdzConfigManager instance = new AdzConfigManager();

    /**
     * Null until the caller sets it; initApp then initialises no SDK.
     */
    public Map<String, AdzConfig> adzConfigs;

    public static AdzConfigManager getInstance() {
        return instance;
    }
}
