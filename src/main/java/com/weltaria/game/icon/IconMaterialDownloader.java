/*
 * Downloads each {path, url} entry in list order on one background thread per download call. Each
 * body is written into path plus ".part" and renamed onto path only once complete, so the final
 * file appears only after a full 200 response. A failure on one entry is logged, and the loop goes
 * on to the next.
 */
package com.weltaria.game.icon;

import android.content.Context;

import com.weltaria.common.UserApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches icon-ad materials into the cache off the main thread. A download that fails leaves no
 * file behind, so the next config check tries it again.
 */
public class IconMaterialDownloader {

    public IconMaterialDownloader(Context context) {
    }

    /**
     * Each entry is {file path, url}.
     */
    public void download(final List<String[]> downloadList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String[] entry : downloadList) {
                    downloadOne(entry[0], entry[1]);
                }
            }
        }, "IconMaterialDownloader").start();
    }

    private void downloadOne(String path, String url) {
        File file = new File(path);
        File part = new File(path + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 counts as a failure; the inner finally still
                // disconnects before the catch runs.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new Exception("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            // The rename comes after both streams are closed, so every byte written is in the
            // .part file first.
            if (!part.renameTo(file)) {
                throw new Exception("cannot rename " + part);
            }
            UserApp.LogD("DBT-IconAdsView", "素材下载完成: " + url);
        } catch (Exception e) {
            // Removes the partial file on any failure, a failed rename included.
            part.delete();
            UserApp.LogD("DBT-IconAdsView", "素材下载失败: " + url + " " + e.getMessage());
        }
    }
}
