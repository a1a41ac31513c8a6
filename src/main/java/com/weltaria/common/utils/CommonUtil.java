/*
 * Converts between dp and pixels by the display density, rounding to nearest, and checks device
 * ids.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.text.TextUtils;

public class CommonUtil {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to nearest: at density 2.0, 10.3 dip gives 20.6,
        // then 21.1, then 21.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A usable device id: not empty and not all zeros.
     */
    public static boolean checkIMEI(String imei) {
        return !TextUtils.isEmpty(imei) && !imei.matches("0+");
    }
}
