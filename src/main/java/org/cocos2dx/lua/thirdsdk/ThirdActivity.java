/*
 * Acts as the game's main activity and exposes static entry points that the Lua side calls by
 * name. At creation it stores itself in static fields, reads the install channel and starts the
 * AppLog analytics and CrashReport libraries. Most entry points split their parameter string on
 * ';' with ParseParamString and return quietly when the string or the resulting table is null.
 * They then forward values such as playerId, orderId or prices to GameReportHelper or CrashReport.
 * Results go back to Lua through CallBackForCocos2dx, which runs a registered Lua function id on
 * the GL thread. The static activity and context are set only in onCreate, so every static method
 * that reads them needs onCreate to have run first.
 */
package org.cocos2dx.lua.thirdsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.tools.LuaFuncCallActivity;
import org.cocos2dx.lua.tools.ParseParamString;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdActivity  extends LuaFuncCallActivity{

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable. Once the activity has been collected, handleMessage drops the
     * message.
     */
    static class MyHandler extends Handler {
        private WeakReference<Activity> activityReference;
        MyHandler(Activity activity) {
            activityReference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // The cast assumes the handler was built with a ThirdActivity, as onCreate does.
            ThirdActivity activity = (ThirdActivity) activityReference.get();
            if (activity != null) {
               activity.handleMessage(msg);
            }
        }
    }
    private void handleMessage(Message msg) {
        switch (msg.what) {
            
        }
    }

    /**
     * Lua function ids. A value of -1 means none is registered, and CallBackForCocos2dx ignores
     * any id that is not above zero.
     */
    private static int payCallBackId = -1;
    private static int loginCallBackId = -1;

    private static Activity mActivity;
    private static Context mContext;
    private static Handler handler;

    /**
     * Holds "0" until onCreate replaces it with the channel from HumeSDK. getChannelInfo returns
     * it to Lua.
     */
    public static String channelInfo = "0";


    /**
     * Latest JSON results. payParam is passed on to the Lua pay callback, while loginParam is only
     * stored.
     */
    private static String payParam  = "";
    private static String loginParam  = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // These static references let the Lua-callable static methods reach the live activity.
        // Each onCreate overwrites them.
        mActivity = this;
        mContext = this;
        handler = new MyHandler(mActivity);


        channelInfo  = HumeSDK.getChannel(mContext);
        String version = HumeSDK.getVersion();
        // AppLog is initialised here, so the later GameReportHelper events and the
        // onResume/onPause forwarding find an initialised logger.
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "13601");
        config.setUriConfig(0);
        config.setAppName("ddzdfh01");
        config.setEnablePlay(true);
        config.setAutoStart(true);
        AppLog.init(mContext, config);
        // Uses the application context. extra_interface later attaches the player id and code
        // version to reports.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }
    /**
     * The id is released after its first callback in CallBackForCocos2dx, so Lua must register it
     * again before each payment whose result it wants.
     */
    public static void setPayStateCallback(int callBackId){
        payCallBackId = callBackId;
    }
    public static void initThirdSdk(String temParams){
        if(temParams == null){
            return ;
        }
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }

    }
    //第三方登录
    public static void  thirdLogin(String temParams,int callBackId){
        loginCallBackId = callBackId;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    public static void on_pay_third(String temParams) {
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });


    }

    /**
     * Tags later crash reports with the values under keys playerId and gitCode. A missing key
     * passes null on to CrashReport.
     */
    public static void extra_interface(String temParams){
        if(temParams == null){
            return ;
        }
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }
        String playerId = hashtable.get("playerId");
        String gitCode = hashtable.get("gitCode");
        CrashReport.setUserId(playerId);
        CrashReport.putUserData(mContext, "gitVersion", gitCode);
    }
    //统计玩家登录 参数 玩家id ，,;间隔
    public static void thirdLoginStatistics(String temParams){
        if(temParams == null){
            return ;
        }
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }
        String playerId = hashtable.get("playerId");

    }
    //统计注册 参数 玩家id ，,;间隔
    public static void thirdRegisterStatistics(String temParams){
        if(temParams == null){
            return ;
        }
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }
        String playerId = hashtable.get("playerId");
        GameReportHelper.onEventCreateGameRole(playerId);
        GameReportHelper.onEventRegister("wechat",true);

    }
    //统计玩家支付
    public static void thirdPayStatistics(String temParams){
        if(temParams == null){
            return ;
        }
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }
        // prices must be an integer string. Integer.parseInt throws NumberFormatException on a
        // missing key or on a value like "6.00", and nothing here catches it. The purchase is
        // reported as one unit of "gold" in "¥", marked successful, with the values under orderId
        // and pavType.
        String prices = hashtable.get("prices");
        GameReportHelper.onEventPurchase("gold",
                "金币",
                hashtable.get("orderId"),
                1,
                hashtable.get("pavType"),
                "¥",
                true,
                Integer.parseInt(prices));
    }

    /**
     * Builds {"openid":...,"token":...} into loginParam. Unlike PayResult, it does not call back
     * to Lua.
     */
    private static void loginResult(String openid, String token) {
        JSONObject jsonOut = new JSONObject();
        try {
            jsonOut.put("openid", openid);
            jsonOut.put("token", token);
            loginParam = jsonOut.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void thirdExitGame(){
         // System.exit(0) ends the whole process. It is posted so it runs on the UI thread.
         mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        });
    }

    public static String getChannelInfo(){
        Log.e("cxx","ChannelInfo=="+channelInfo);
        return channelInfo;
    }


    /**
     * Sends JSON to the Lua pay callback in which only ErrCode varies, while Payment and Result
     * are fixed. errCode must be numeric: parseInt throws before any callback is sent otherwise.
     */
    public static  void PayResult(String errCode)
    {
        int status = Integer.parseInt(errCode);
        //{"Payment":"wxgold","ErrCode":"0","Result":"-1"}
        JSONObject jsonOut = new JSONObject();
        try {
            jsonOut.put("Payment", "wxgold");
            jsonOut.put("ErrCode", errCode);
            jsonOut.put("Result", "-1");
            payParam = jsonOut.toString();
            CallBackForCocos2dx(payParam,payCallBackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    /**
     * Lua functions are called on the GL thread, so the call is posted there. Ids of 0 or below
     * are ignored. Releasing the id after the call makes each registered id fire at most once.
     */
    private static void CallBackForCocos2dx(final String param,final int callBackId){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if(callBackId > 0){
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callBackId,param);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(callBackId);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    protected void onResume() {
        // Forwards the lifecycle to AppLog after the base class runs. It is paired with the
        // AppLog.onPause call below.
        super.onResume();
        AppLog.onResume(this);
    }

    @Override
    protected  void onPause() {
        super.onPause();
        AppLog.onPause(this);
    }


}
