package com.jh.listener;

/**
 * What the caller hears from a banner adapter.
 */
public interface BannerListener extends AdPlatListener {
}
