/*
 * Turns a JSON config of ad slots into IconAdSlot objects and keeps them with the config text they
 * came from. applyConfig and checkConfigChange both run the same sequence: parseConfig, then
 * applyVersionUpdates, then downloadMissingMaterials. applyVersionUpdates loads each slot's show
 * state and wipes a slot's image folder when its version rises; downloadMissingMaterials then
 * queues every image not on disk, so deleting first keeps fresh files from being wiped. hasAds and
 * getAd read the current slots, and getAd's selection also records the show. configJson and slots
 * are shared state changed only inside those two entry methods.
 */
package com.weltaria.game.icon;

import android.content.Context;
import android.text.TextUtils;

import com.weltaria.common.UserApp;
import com.weltaria.game.GameActHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 解析json中广告的状态，格式如下：
 {
 "广告位": {
 "verion": 版本号,
 "day_count": 每天展示次数,
 "show_interval": 展示间隔, //单位秒
 "list": [{
 "title": ...,
 "promo_code": ...,
 "icon": ...,
 "pic": ...,
 "total": 总展示次数,
 "dpUrl": [...],
 "actUrl": ...
 }]
 }
 }
 */
public class IconAdManager {

    /**
     * Joined directly to slot ids, the same way IconAd.canShow builds its path, so both point at
     * one folder per slot.
     */
    private String cacheDir;
    private Context context;

    /**
     * The config the current slots came from. It is compared as plain text, so reordered but equal
     * JSON counts as a change.
     */
    private String configJson;

    private List<IconAdSlot> slots;

    public IconAdManager(Context context){
        this.context = context;

        this.slots = new ArrayList<>();

        cacheDir = GameActHelper.getExternalCacheDirPathStatic();
    }

    public void applyConfig(String newConfig){
        configJson = newConfig;
        // Unlike checkConfigChange, this replaces the slots even when no version went up.
        slots = parseConfig(newConfig);
        // The return value is ignored: the new slots are applied either way.
        applyVersionUpdates(slots);
        downloadMissingMaterials();
    }

    /**
     * Returns true when the slots were replaced or cleared and false when they stay as they are.
     * The cases are tested in order, so the last branch runs only when both configs are non-empty
     * and differ.
     */
    public boolean checkConfigChange(String newConfig,String slotId){
        // 两个传入配置都为空
        if (TextUtils.isEmpty(newConfig) && TextUtils.isEmpty(configJson)){
            logMsg(slotId,"checkConfig-参数为空，不展示");
            return false;
        }

        // 在线和本地参数必须存在
        if (!TextUtils.isEmpty(newConfig) && !TextUtils.isEmpty(configJson)){
            // 在线参数和本地参数一致，不需要更新
            if (newConfig.equals(configJson)){
                logMsg(slotId,"checkConfig-参数不变,不需要更新");
                return false;
            }
        }

        // 在线配置没有，停止展示
        if (!TextUtils.isEmpty(configJson) && TextUtils.isEmpty(newConfig)){
            configJson = null;
            // 清空广告列表
            this.slots.clear();
            logMsg(slotId,"checkConfig-本地参不为空，在线配置参数为空,关闭广告");
            return true;
        }

        // 本地配置没有，开始展示
        if (TextUtils.isEmpty(configJson) && !TextUtils.isEmpty(newConfig)){
            configJson = newConfig;
            // 开始展示
            this.slots = parseConfig(configJson);
            applyVersionUpdates(this.slots);
            downloadMissingMaterials();
            logMsg(slotId,"checkConfig-本地参数为空，在线配置参数不为空,打开广告");
            return true;
        }

        // Both configs present and different: the new slots replace the old only when a slot's
        // version went up; otherwise the changed config is discarded and compared again next time.
        List<IconAdSlot> newSlots = parseConfig(newConfig);
        //执行版本更新
        boolean apply = applyVersionUpdates(newSlots);
        if(apply){
            configJson = newConfig;
            this.slots = newSlots;
            // 下载新的广告素材资源
            downloadMissingMaterials();
            logMsg(slotId,"checkConfig-版本号有更新。");
            return true;
        }
        return false;
    }

    private List<IconAdSlot> parseConfig(String json){
        logMsg("","开始解析配置");
        List<IconAdSlot> slots = new ArrayList<>();
        // Null or empty JSON gives an empty list rather than an error.
        if(json==null || json.length()==0){
            return slots;
        }

        // One catch covers the whole loop: a bad slot ends parsing, and the slots added before it
        // are still returned.
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Each top-level key is a slot id.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String slotId = iterator.next();
                JSONObject adSlotInfo = jsonObject.getJSONObject(slotId);
                // Missing numbers default to 0. A missing or 0 version never counts as an update,
                // because the stored version also defaults to 0.
                int version = adSlotInfo.has("verion") ? adSlotInfo.getInt("verion") : 0;
                int dayCount = adSlotInfo.has("day_count") ? adSlotInfo.getInt("day_count") : 0;
                int showInterval = adSlotInfo.has("show_interval") ? adSlotInfo.getInt("show_interval") : 0;
                List<IconAd> ads = new ArrayList<>();
                // getJSONArray throws when "list" is missing or not an array, which aborts this
                // slot and every later one.
                JSONArray adArray = adSlotInfo.getJSONArray("list");
                String str = slotId + "位置，广告列表";
                if (adArray != null && adArray.length() > 0){
                    for (int i = 0; i < adArray.length(); i++){
                        JSONObject adJsonObject = adArray.getJSONObject(i);
                        IconAd ad = new IconAd();
                        if (adJsonObject.has("title")){
                            ad.setTitle(adJsonObject.getString("title"));
                        }
                        if (adJsonObject.has("promo_code")){
                            ad.setPromoCode(adJsonObject.getString("promo_code"));
                        }
                        if (adJsonObject.has("icon")){
                            ad.setIcon(adJsonObject.getString("icon"));
                        }

                        if (adJsonObject.has("pic")){
                            ad.setPic(adJsonObject.getString("pic"));
                        }

                        // Every ad in the slot takes the slot's day_count as its own daily limit.
                        ad.setDayLimit(dayCount);

                        if (adJsonObject.has("total")){
                            // Without "total" the limit stays 0, which IconAd treats as unlimited.
                            ad.setTotalLimit(adJsonObject.getInt("total"));
                        }

                        List<String> dpUrls = new ArrayList<>();
                        // "dpUrl" is required in the same way as "list": an ad without it aborts
                        // the parse.
                        JSONArray dpJsonArray = adJsonObject.getJSONArray("dpUrl");
                        if (dpJsonArray != null && dpJsonArray.length() > 0){
                            for (int j = 0; j < dpJsonArray.length(); j++){
                                String url = dpJsonArray.getString(j);
                                dpUrls.add(url);
                            }
                        }

                        ad.setDpUrls(dpUrls);
                        if (adJsonObject.has("actUrl")){
                            ad.setActUrl(adJsonObject.getString("actUrl"));
                        }

                        // Set before toString or any counter key is built, since both use the slot
                        // id.
                        ad.setSlotId(slotId);

                        ads.add(ad);

                        str = str + "," + ad.toString();
                    }
                }
                IconAdSlot slot = new IconAdSlot(slotId,version, showInterval,ads);
                slots.add(slot);

                logMsg("",str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slots;
    }

    //版本有更新就删除之前的文件夹，重新下载素材
    private boolean applyVersionUpdates(List<IconAdSlot> newSlots){
        boolean isSlotUpdated = false;
        if(newSlots!=null && newSlots.size()>0){
            for(IconAdSlot newSlot : newSlots){
                // 更新广告位中的广告状态
                newSlot.updateAdInfo(context);

                String versionKey = "dbt_icon_ads_" + newSlot.slotId;
                int oldVersion = UserApp.curApp().getSharePrefParamIntValue(versionKey, 0);
                logMsg(newSlot.slotId,"本地版本号：" + oldVersion  + ",在线版本号：" + newSlot.version);
                if (oldVersion < newSlot.version) {
                    UserApp.curApp().setSharePrefParamIntValue(versionKey, newSlot.version);
                    // 删除原来的
                    File file = new File(cacheDir + newSlot.slotId);
                    // deleteRecursively removes files at every depth but leaves the folders
                    // themselves.
                    deleteRecursively(file);

                    // Any slot's rise counts: its stored version is raised and its files emptied
                    // either way.
                    isSlotUpdated = true;
                }
            }
        }
        return isSlotUpdated;
    }

    private void downloadMissingMaterials(){
        // Each entry is {target file path, material string}, handed on to IconMaterialDownloader.
        List<String[]> downloadList = new ArrayList<>();
        // 遍历广告列表， 找到缺失的文件
        for (IconAdSlot slot : this.slots){
           List<IconAd> adList =  slot.ads;
           if (adList != null && adList.size() > 0){
               for (IconAd ad : adList){
                   try {
                       // Errors for one ad are printed and skipped, so the remaining ads are still
                       // checked.
                       String controlDir = cacheDir + slot.slotId + File.separator;
                       if (!TextUtils.isEmpty(ad.getIcon()) && !ad.materialExists(controlDir, ad.getIcon())){
                           downloadList.add(new String[]{ad.buildMaterialPath(controlDir,ad.getIcon()), ad.getIcon()});
                       }
                       if (!TextUtils.isEmpty(ad.getPic()) && !ad.materialExists(controlDir, ad.getPic())){
                           downloadList.add(new String[]{ad.buildMaterialPath(controlDir,ad.getPic()), ad.getPic()});
                       }
                   }catch (Exception e){
                       e.printStackTrace();
                   }
               }
           }
        }

        // No downloader is created when every image is already present.
        if (downloadList.size() > 0){
            // 下载
            IconMaterialDownloader downloader = new IconMaterialDownloader(context);
            downloader.download(downloadList);
        }
    }

    /**
     * Deletes a plain file directly. For a folder, it deletes the files inside and recurses into
     * subfolders but never deletes a folder; a null or missing path does nothing.
     */
    private void deleteRecursively(File  file){
       if (file == null || !file.exists()){
          return;
       }
       if (file.isFile()){
           file.delete();
           return;
       }
        File[] files = file.listFiles();
       if (files != null && files.length > 0){
           for (File f : files){
               if (f.isDirectory()){
                   deleteRecursively(f);
               }else {
                   f.delete();
               }
           }
       }
    }

    /**
     * Only checks that the slot has at least one ad, not limits or whether its images are on disk,
     * so getAd may still return null.
     */
    public boolean hasAds(String slotId) {
        if(this.slots==null || this.slots.size()==0){
            return false;
        }

        for(IconAdSlot slot : this.slots){
            if(slotId.equals(slot.slotId)){
                if(slot.ads !=null && slot.ads.size()>0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the first slot with a matching id. selectAd may increment counters and save the show
     * time, so a call can count as a show.
     */
    public IconAd getAd(String slotId,int flag){
        if(this.slots==null || this.slots.size()==0){
            return null;
        }
        for(IconAdSlot slot : this.slots){
            if(slotId.equals(slot.slotId)){
                return slot.selectAd(flag);
            }
        }
        return null;
    }

    private static final void logMsg(String slotId, String msg){
        // An empty slot id drops the position prefix from the message.
        UserApp.LogD("DBT-IconAdsView", (!TextUtils.isEmpty(slotId) ? slotId + "位置, " : slotId) + msg);
    }
}
