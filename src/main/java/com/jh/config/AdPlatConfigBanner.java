/*
 * Marks a platform config as a banner's; it adds no fields.
 */
package com.jh.config;

public class AdPlatConfigBanner extends AdPlatConfig {
}
