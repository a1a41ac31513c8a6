package com.jh.config;

import java.util.List;

/**
 * One ad zone and the platforms that serve it.
 */
public class AdzConfig {
    public String adzCode;
    /**
     * Searched at app start for the first Mimo entry across all zones.
     */
    public List<AdPlatDistribConfig> adPlatDistribConfigs;
}
