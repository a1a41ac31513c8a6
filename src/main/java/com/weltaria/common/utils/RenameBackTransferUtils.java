/*
 * Reads the "backname" string from the bundled asset BackName.json and hands it out through a
 * lazily created shared instance. getBackName loads the whole asset as text with getJson, parses
 * it as a JSON object and returns the value, or null on failure.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Keep;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

@Keep
public class RenameBackTransferUtils {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static RenameBackTransferUtils instance = null;
    private static final String BACKNAME_KEY = "backname";
    private static final String BACKNAME_FILE = "BackName.json";

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static RenameBackTransferUtils getInstance() {
        if (instance == null) {
            synchronized (RenameBackTransferUtils.class) {
                if (instance == null) {
                    instance = new RenameBackTransferUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the asset is missing, the text is not a JSON object, the key is absent, or
     * the value is empty. Every failure except the empty value is logged and its stack trace
     * printed.
     */
    public String getBackName(Context context) {
        try {
            String json = getJson(context, BACKNAME_FILE);
            JSONObject jsonObject = new JSONObject(json);
            String backName = jsonObject.getString(BACKNAME_KEY);
            if (!TextUtils.isEmpty(backName)) {
                return backName;
            }
        } catch (Exception e) {
            LogUtils.log("获取后缀失败，文件不存在或格式错误");
            e.printStackTrace();
        }
        return null;
    }

    private String getJson(Context context, String fileName) throws Exception {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // InputStreamReader with no charset argument uses the platform default charset.
        BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)));
        String line;
        // Lines are joined with no separator, so line breaks inside JSON strings are lost.
        try {
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            // Closing in finally releases the asset stream even when a read throws; the exception
            // still propagates to getBackName.
            bf.close();
        }
        return stringBuilder.toString();
    }

}
