/*
 * Reports ad show, click and total events through BaseActivityHelper.onEvent, one event for each
 * game id in a comma-separated label. Each of the three public entry points rejects an empty
 * label, and the click one first also requires an active network, then hands off to
 * AllEventAdsAnalytics with its event suffix. That method strips an optional "_olvn" tail, splits
 * the ids and calls EventAdsAnalytics once per id. EventAdsAnalytics sends the main event and,
 * when BaseActivityHelper.isInstallVersion is true, a second event under the version id. The class
 * keeps no state and every method is static.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;

@Keep
public class AdsAnalytics {
    private static final String TAG = "DBTStatisticsAgent AdsAnalytics";

    /**
     * Only BANNER and INSERT map to event ids in getEventId and getVersionEventId. The other
     * constants give empty ids, so onEvent is called with an empty event id, or with just "_" plus
     * the first id for later ids.
     */
    public enum ADSTYPE {
        BANNER,
        INSERT,
        SPLASH,
        NATIVE,
        NATIVE2,
        VIDEO,
    }

    /**
     * Appended to every label id, so the kind of event travels in the label rather than in the
     * event id.
     */
    private static final String EVENT_TYPE_ALL = "_all";
    private static final String EVENT_TYPE_SHOW = "_show";
    private static final String EVENT_TYPE_SELECT = "_select";

    private static final String BANNER_EVENT_ID = "Bannerads";
    private static final String INSERT_EVENT_ID = "Insertads";

    private static final String BANNER_VERSION_EVENT_ID = "Bannerads_version";
    private static final String INSERT_VERSION_EVENT_ID = "Insertads_version";

    public static void EventAdsAnalyticsAll(Context context, ADSTYPE adstype, String labelID) {
        if (TextUtils.isEmpty(labelID)) {
            UserAppHelper.LogD(TAG, "传入的游戏标识符为空");
            return;
        }

        AllEventAdsAnalytics(context, adstype, EVENT_TYPE_ALL, labelID);
    }

    /**
     * The network check runs before the label check, so with no connection nothing is logged about
     * an empty label.
     */
    public static void EventAdsAnalyticsSelect(Context context, ADSTYPE adstype, String labelId) {
        if (!isNetworkAvailable(context)) {
            //联网之前的点击皆不做统计
            UserAppHelper.LogD(TAG, "网络不可用，不做统计");
            return;
        }

        if (TextUtils.isEmpty(labelId)) {
            UserAppHelper.LogD(TAG, "传入的游戏标识符为空");
            return;
        }

        AllEventAdsAnalytics(context, adstype, EVENT_TYPE_SELECT, labelId);
    }

    public static void EventAdsAnalyticsShow(Context context, ADSTYPE adstype, String labelId) {
        if (TextUtils.isEmpty(labelId)) {
            UserAppHelper.LogD(TAG, "传入的游戏标识符为空");
            return;
        }

        AllEventAdsAnalytics(context, adstype, EVENT_TYPE_SHOW, labelId);
    }

    private static void AllEventAdsAnalytics(Context context, ADSTYPE adstype, String eventType, String labelID) {
        UserAppHelper.LogD(TAG, String.format("%s触发%s广告的%s统计", labelID, adstype.toString(), eventType));
        String extraLabelInfo = "";
        // Only the text between the first "_olvn" and any second one is kept as the tail:
        // "a,b_olvn3" gives extraLabelInfo "_olvn3" and labelID "a,b". A trailing "_olvn" with
        // nothing after it splits into one piece, so "a_olvn" stays as it is.
        if (labelID.split("_olvn").length > 1) {
            extraLabelInfo = "_olvn" + labelID.split("_olvn")[1];
            labelID = labelID.split("_olvn")[0];
        }

        // split always yields at least one element, so array[0] exists even when the part before
        // "_olvn" is empty.
        String[] array = labelID.split(",");
        String firstId = array[0];

        String eventId = getEventId(adstype);
        String versionEventId = getVersionEventId(adstype);

        // The first id goes out under the plain event ids; every later id goes out under ids
        // suffixed once with the first id, so "a,b,c" sends "Bannerads", then "Bannerads_a" twice.
        for (int i = 0, size = array.length; i < size; ++i) {
            String suffix = i > 0 ? "_" + firstId : "";
            // For example id "b", suffix "_show" and tail "_olvn3" give the label "b_show_olvn3".
            String labelId = array[i] + eventType + extraLabelInfo;
            EventAdsAnalytics(context, eventId + suffix, versionEventId + suffix, labelId);
        }
    }

    private static void EventAdsAnalytics(Context context, String eventId, String eventVersionId, String labelID) {
        if (TextUtils.isEmpty(labelID)) {
            UserAppHelper.LogD(TAG, "labelID为空");
            return;
        }

        // The main event is sent first and unconditionally; the version event is an extra copy
        // sent only for install versions.
        BaseActivityHelper.onEvent(context, eventId, labelID);
        UserAppHelper.LogD(TAG, String.format("广告统计(%s, %s)", eventId, labelID));
        if (BaseActivityHelper.isInstallVersion(context)) {
            BaseActivityHelper.onEvent(context, eventVersionId, labelID);
            UserAppHelper.LogD(TAG, String.format("广告统计-首次运行(%s, %s)", eventVersionId, labelID));
        }
    }

    /**
     * Comparing ordinals picks the same constant as comparing the enum values directly.
     */
    private static String getEventId(ADSTYPE adstype) {
        String eventId = "";
        if (adstype.ordinal() == ADSTYPE.BANNER.ordinal()) {
            eventId = BANNER_EVENT_ID;
        } else if (adstype.ordinal() == ADSTYPE.INSERT.ordinal()) {
            eventId = INSERT_EVENT_ID;
        }
        return eventId;
    }

    private static String getVersionEventId(ADSTYPE adstype) {
        String versionEventId = "";
        if (adstype.ordinal() == ADSTYPE.BANNER.ordinal()) {
            versionEventId = BANNER_VERSION_EVENT_ID;
        } else if (adstype.ordinal() == ADSTYPE.INSERT.ordinal()) {
            versionEventId = INSERT_VERSION_EVENT_ID;
        }
        return versionEventId;
    }

    /**
     * 判断当前网络是否可用
     */
    private static boolean isNetworkAvailable(Context context) {
        // A null context falls back to the current application from UserAppHelper.
        if (context == null) context = UserAppHelper.curApp();
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // The network counts as available only when isConnected is true and the state is
            // CONNECTED. A missing service or no active network counts as unavailable.
            if (mNetworkInfo != null && mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
