/*
 * Initialises MimoAdManager at app start. It walks the ad-zone configs held by AdzConfigManager
 * and uses the first distribution entry whose platId is MimoBannerAdapter.ADPLAT_ID (640) or 696.
 * The order comes from the map's entrySet, so which entry counts as first depends on the map. At
 * most one init call is made; when nothing matches, none is made.
 */
package com.jh.adapter;

import android.app.Application;

import com.jh.config.AdPlatDistribConfig;
import com.jh.config.AdzConfig;
import com.jh.manager.AdzConfigManager;
import com.jh.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 应用启动的时候需要初始化的类。
 * Initialises the Mimo SDK once at app start using the first matching platform config.
 */
public class MimoAppInitializer extends BaseAppAdapter {
    private static String TAG = "MimoAdApp";


    @Override
    public void initApp(Application app) {
        Map<String, AdzConfig> adzConfig = AdzConfigManager.getInstance().adzConfigs;
        if (adzConfig == null) {
            return;
        }
        LogUtil.LogDByDebug(TAG + " initApp adzConfig" + adzConfig);
        // Lets the outer loop stop once the inner loop has initialised, so no later zone triggers
        // a second init.
        boolean isInit = false;
        for (Map.Entry<String, AdzConfig> stringAdzEntry : adzConfig.entrySet()) {
            AdzConfig adzConfigBean = stringAdzEntry.getValue();
            if (adzConfigBean == null) {
                continue;
            }
            LogUtil.LogDByDebug(TAG + " initApp adzConfig.adzCode : " + adzConfigBean.adzCode);
            List<AdPlatDistribConfig> adPlatDistribConfigs = adzConfigBean.adPlatDistribConfigs;
            if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() < 1) {
                continue;
            }
            for (int j = 0; j < adPlatDistribConfigs.size(); ++j) {

                AdPlatDistribConfig adPlatDistribConfig = adPlatDistribConfigs.get(j);
                LogUtil.LogDByDebug(TAG + " initApp config.platId : " + adPlatDistribConfig.platId );
                // 需要添加对应的渠道ID
                if ( adPlatDistribConfig.platId == MimoBannerAdapter.ADPLAT_ID 
                		|| adPlatDistribConfig.platId == 696) {
                    String adIdVals = adPlatDistribConfig.adIdVals;
                    // Only the part before the first comma is used: "abc,def" gives appid "abc",
                    // and a value with no comma gives the whole string.
                    String[] appIdPidArr = adIdVals.split(",");
                    String appid = appIdPidArr[0];
                    LogUtil.LogDByDebug(TAG + " initApp appid : " + appid );
                    MimoAdManager.getInstance().init(app, appid);
                    isInit = true;
                    break;
                }
            }
            if (isInit) {
                break;
            }
        }
    }
    
}
