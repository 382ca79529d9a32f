// Stand-in for the AppLog SDK's game events (not served here): each logs (tag "AppLog") the event
// that it would report, with its values.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventCreateGameRole(String roleId) {
        Log.i("AppLog", "create_gamerole " + roleId);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i("AppLog", "register " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.i("AppLog", "purchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + isSuccess + " " + amount);
    }
}
