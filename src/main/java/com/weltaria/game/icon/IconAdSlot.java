/*
 * Rotates the ads of one slot and keeps its show history in shared preferences through
 * UserApp.curApp(). updateAdInfo loads the slot's last show time and clears every ad's day count
 * once 24 hours have passed. It must run before selectAd, since lastShowTime is otherwise 0 and
 * the interval check passes at once. When the interval has elapsed, selectAd picks the least-shown
 * showable ad and records the show; inside the interval, flag 0 repeats the current ad or falls
 * back to the most-shown one. IconAdManager calls updateAdInfo while applying a config and
 * selectAd from getAd.
 */
package com.weltaria.game.icon;

import android.content.Context;

import com.weltaria.common.UserApp;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IconAdSlot {

    public String slotId;

    public int version;

    /**
     * Minimum seconds between rotations, measured from the stored last show time.
     */
    public int showInterval;

    public List<IconAd> ads;

    /**
     * Seconds since the epoch as an int; 0 when nothing has been shown or after a day reset.
     */
    private int lastShowTime;

    /**
     * Held only in memory, so a slot rebuilt from a new config starts without it.
     */
    private IconAd currentAd;

    public IconAdSlot(String slotId, int version, int showInterval, List<IconAd> ads) {
        this.slotId = slotId;
        this.version = version;
        this.showInterval = showInterval;
        this.ads = ads;
    }

    public void updateAdInfo(Context context){
        //获取到广告位上一次展示时间
        String prevShowTimeKey = "dbt_icon_ads_" + slotId + "_last_show_time";
        lastShowTime = UserApp.curApp().getSharePrefParamIntValue(prevShowTimeKey,0);
        //获取到当前时间
        long cTime = new Date().getTime();
        int curTime = (int) ( cTime / 1000);
        // 时间相减
        int intervalDay = (curTime - lastShowTime) / (24 * 3600);
        //超过24小时，清空上次展示时间和当日次数
        if (intervalDay>=1){
            logInfo("跨天");
            lastShowTime = 0;
            UserApp.curApp().setSharePrefParamIntValue(prevShowTimeKey,0);
            //广告当日展示次数重置为0
            if (null != ads && ads.size()>0){
                for (IconAd ad:ads){
                    ad.resetDayCount();
                }
            }
        }

        logInfo(String.format(Locale.ENGLISH,"更新广告信息,上一次展示时间：%d,  间隔天数:%d", lastShowTime, intervalDay));
    }

    public IconAd selectAd(int newFlag) {
        logInfo("开始获取将要展示的广告");
        String prevShowTimeKey = "dbt_icon_ads_" + slotId + "_last_show_time";
        long cTime = new Date().getTime();
        int curTime = (int) (cTime / 1000);
        logInfo("时间间隔限制, 最小间隔时间:" + this.showInterval + ",当前间隔时间:" + (curTime - lastShowTime));
        //上一次和本次大于间隔时间
        if (curTime - lastShowTime >= showInterval) {

            if (this.ads == null || this.ads.size() <= 0) {
                return null;
            } else {
                //广告每天展示次数升序排序结束【前前前】的广告列表,取最小值的第一个
                logInfo("广告每天展示次数升序排序结束【前前前】的广告列表,取最小值的第一个");
                for (IconAd ad : ads) {
                    logInfo(ad.toString() + "当天展示次数:" + ad.getDayCount() + ",总展示次数:" + ad.getTotalCount());
                }
                // 999 caps the search, so an ad whose day count reaches 999 is never chosen here.
                // The strict < keeps the first of equal counts: counts [2,1,1], all showable,
                // choose index 1.
                int min = 999;
                int minIndex = -1;
                for (int i = 0; i < this.ads.size(); i++) {
                    IconAd ad = this.ads.get(i);
                    int dayCount = ad.getDayCount();
                    // 判断展示次数小于当前最小值且能否展示
                    if (dayCount < min && ad.canShow(newFlag)) {
                        minIndex = i;
                        min = dayCount;
                    }
                }
                // When no ad can show, nothing is recorded and the method falls through to return
                // null.
                if (minIndex != -1 && minIndex < this.ads.size() && min != 999) {
                    IconAd ad = this.ads.get(minIndex);
                    //根据key记录展示次数
                    ad.incrementDayCount();
                    ad.incrementTotalCount();
                    this.lastShowTime = curTime;
                    UserApp.curApp().setSharePrefParamIntValue(prevShowTimeKey, this.lastShowTime);
                    currentAd = ad;
                    logInfo(ad.toString() + "即将展示");
                    return ad;
                }
            }
        } else {
            // Within the interval only flag 0 gets a repeat; other flags get null.
            if (newFlag != 0){
                return null;
            }
            //间隔时间未到，不轮转，继续展示上次展示的广告
            logInfo("间隔时间未到，不轮转，继续展示上次展示的广告");
            // Returned without a canShow check and without touching any counter.
            if (currentAd != null) {
                logInfo(currentAd.toString() + "即将展示");
                return currentAd;
            }
            //广告每天展示次数升序排序结束【前前前】的广告列表,取最大值的最后一个
            logInfo("广告每天展示次数升序排序结束【前前前】的广告列表,取最大值的最后一个");
            for (IconAd ad : ads) {
                logInfo(ad.toString() + "当天展示次数:" + ad.getDayCount() + ",总展示次数:" + ad.getTotalCount());
            }
            // Scans from the end with a strict >, so among equal counts the last index wins and
            // ads with a day count of 0 are skipped. Counts [2,3,3] choose index 2, and this
            // repeat is not counted as a show.
            int max = 0;
            int maxIndex = -1;
            for (int i = ads.size() - 1; i >= 0; i--) {
                IconAd ad = ads.get(i);
                int dayCount = ad.getDayCount();
                // 判断展示次数大于0以及大于上一个展示的次数且能否展示
                if (dayCount > 0 && dayCount > max && ad.canShow(newFlag)) {
                    maxIndex = i;
                    max = dayCount;
                }
            }

            if (maxIndex != -1 && maxIndex < this.ads.size() && max != 0) {
                IconAd ad = this.ads.get(maxIndex);
                // Stored so that later calls within the interval return it directly.
                currentAd = ad;
                logInfo(ad.toString() + "即将展示");
                return ad;
            }
        }

        return null;
    }

    private final void logInfo(String info){
        UserApp.LogD("DBT-IconAdsView", this.slotId + "位置, " + info);
    }
}
