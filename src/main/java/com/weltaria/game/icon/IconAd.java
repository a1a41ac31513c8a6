/*
 * Describes one promoted ad in an icon slot and keeps its show counters in shared preferences
 * through UserApp.curApp(), under keys built from the slot id and title. IconAdManager fills the
 * fields from config. IconAdSlot calls canShow to filter candidates and calls the increment
 * methods after it picks one. canShow combines the day limit, the total limit and whether the
 * image files for the requested form exist on disk. The files sit in the slot's cache folder under
 * a hashed name from buildMaterialPath, which IconAdManager also uses as the download target.
 */
package com.weltaria.game.icon;

import android.text.TextUtils;

import com.weltaria.common.UserApp;
import com.weltaria.common.utils.HashUtils;
import com.weltaria.game.GameActHelper;

import java.io.File;
import java.util.List;

public class IconAd {

    /**
     * Part of every counter key, so two ads in one slot with the same title share their counts.
     */
    private String title;

    private String promoCode;

    /**
     * icon
     */
    private String icon;
    /**
     * 游戏截图
     */
    private String pic;

    /**
     * 通信索引信息
     */
    private List<String> dpUrls;

    private String actUrl;

    private String slotId;

    // 每日展示次数限制
    private int dayLimit;
    // 总展示次数限制
    private int totalLimit;

    public void setDayLimit(int dayLimit) {
        this.dayLimit = dayLimit;
    }

    public void setTotalLimit(int totalLimit) {
        this.totalLimit = totalLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }

    public void setDpUrls(List<String> dpUrls) {
        this.dpUrls = dpUrls;
    }

    public List<String> getDpUrls() {
        return dpUrls;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * For example slot "s1" and title "t" give "dbt_icon_ads_s1_t"; a null title becomes the text
     * "null" through string concatenation.
     */
    private String keyPrefix(){
        return "dbt_icon_ads_" + this.slotId + "_" + title;
    }

    // 每日次数key
    public void resetDayCount(){
        // 每日次数key
        String countKey  = keyPrefix() + "_day_count";
        // IconAdSlot.updateAdInfo calls this once 24 hours have passed since the slot's last show.
        UserApp.curApp().setSharePrefParamIntValue(countKey, 0);
    }

    // 每日次数key
    public void incrementDayCount(){
        // The count is read from preferences rather than from a field, so it survives restarts and
        // is shared by IconAd objects rebuilt from a new config.
        int count = getDayCount();
        // 自增1
        count ++;

        // 每日次数key
        String key = keyPrefix() + "_day_count";
        UserApp.curApp().setSharePrefParamIntValue(key, count);
    }

    // 每日次数key
    public int getDayCount(){
        String key = keyPrefix() + "_day_count";
        return UserApp.curApp().getSharePrefParamIntValue(key, 0);
    }

    // 判断是否能够展示
    public boolean canShow(int flag){
        // 判断每日展示次数
        int dayCount = getDayCount();
        logMsg("每天次数限制，每天总次数:" + this.dayLimit + "，当前次数:" + dayCount);
        if (dayCount >= dayLimit){
            return false;
        }
        //判断总展示次数
        if (isTotalLimitReached()){
            return false;
        }
        //判断是否有当前的素材,0和1分别是表示小图标和大图片
        String filePath = GameActHelper.getExternalCacheDirPathStatic() + this.slotId + File.separator;
         if (!hasMaterials(filePath,flag)){
             return false;
         }
        return true;
    }

    // 总展示次数限制
    private boolean isTotalLimitReached(){
        // 已展示次数
        int count = getTotalCount();

        logMsg("总次数限制，总次数:" + this.totalLimit + "，当前次数:" + count);

        // A total limit of 0 or less means unlimited; an ad with limit 5 is picked at most 5 times.
        return totalLimit > 0 && count >= this.totalLimit;
    }

    public int getTotalCount(){
        // Nothing in the code here resets the total count, unlike the day count.
        String key = keyPrefix() + "_total";
        return UserApp.curApp().getSharePrefParamIntValue(key, 0);
    }

    public void incrementTotalCount(){
        int count = getTotalCount();
        count ++;

        String key = keyPrefix() + "_total";
        UserApp.curApp().setSharePrefParamIntValue(key, count);
    }

    //判断当前广告所需的素材是否存在
    public boolean hasMaterials(String controlDir,int flag){
        boolean iconExists = materialExists(controlDir, this.icon);
        boolean picExists = materialExists(controlDir, this.pic);
        this.logMsg("检查" + flag + "类型广告素材，icon是否存在:" + iconExists+",大图是否存在:"+picExists);
        // Flag 1 needs the picture and flag 0 needs the icon. Any other flag passes regardless of
        // files: for flag 2 the expression is !(false && …), which is true.
        return flag == 1 ? picExists : !(flag == 0 && !iconExists);
    }

    public String buildMaterialPath(String controlDir, String material) {
        try {
            // The file name is HashUtils.hash of the material string plus ".png"; if hashing
            // throws, the path is null.
            String name = HashUtils.hash(material);
            return controlDir + name + ".png";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean materialExists(String controlDir, String material) {
        // So an ad with no icon value fails flag 0, and one with no pic fails flag 1.
        if (TextUtils.isEmpty(material)){
            return false;
        }
        try {
            String path = buildMaterialPath(controlDir, material);
            // A null path from buildMaterialPath makes this throw, and the catch turns that into
            // false.
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String toString() {
        // Used only in log lines here.
        return title + "广告";
    }

    private final void logMsg(String info){
        UserApp.LogD("DBT-IconAdsView", this.slotId + "位置, " + title + "广告, " + info);
    }

}
