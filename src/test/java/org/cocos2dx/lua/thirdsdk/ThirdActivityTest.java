/*
 * Launches the app the way Android does and checks what ThirdActivity sets up and reports. It
 * reads AppLog, GameReportHelper and Lua bridge output from the messages Robolectric captured
 * under their log tags. logs is public and static so ToolsTest can read the "Lua" tag the same
 * way.
 */
package org.cocos2dx.lua.thirdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.tools.Tools;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThirdActivityTest {
    private Activity activity;

    /** Android's start: the manifest's launcher entry, created and resumed. */
    @Before
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest instead of being named, so the first test
        // also proves ThirdActivity is that entry. With no launcher entry the intent is null and
        // this line throws.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, which is why AppLog holds an onResume entry.
        activity = Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** What the stand-ins logged under a tag. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void launchSetsUpToolsChannelAndAppLog() {
        assertTrue(activity instanceof ThirdActivity);
        assertEquals("com.cxx.base", Tools.getNameOfPackage());
        assertEquals("13601", ThirdActivity.channelInfo);
        List<String> appLog = logs("AppLog");
        // AppLog.init logs InitConfig.toString(), so each setting the activity gave appears here
        // in field order, before the resume entry.
        assertEquals("init aid=YOUR_APPLOG_APP_ID channel=13601 uriConfig=0 appName=ddzdfh01"
                + " enablePlay=true autoStart=true", appLog.get(0));
        assertEquals("onResume ThirdActivity", appLog.get(1));
    }

    @Test
    public void getChannelInfo() {
        assertEquals("13601", ThirdActivity.getChannelInfo());
    }

    @Test
    public void extraInterfaceSetsBuglyUser() {
        ThirdActivity.extra_interface("playerId=1001;gitCode=a1b2c3");
        assertEquals("1001", CrashReport.getUserId());
        assertEquals("a1b2c3", CrashReport.getUserData(activity, "gitVersion"));
    }

    @Test
    public void registerStatisticsReportsRoleAndRegister() {
        ThirdActivity.thirdRegisterStatistics("playerId=1001");
        List<String> appLog = logs("AppLog");
        assertTrue(appLog.contains("create_gamerole 1001"));
        assertTrue(appLog.contains("register wechat true"));
    }

    @Test
    public void payStatisticsReportsPurchase() {
        ThirdActivity.thirdPayStatistics("prices=6;orderId=o-42;pavType=wx");
        // GameReportHelper logs its arguments in order: type gold, name 金币, id o-42 from orderId,
        // count 1, channel wx from pavType, currency ¥, success true and amount 6 from prices.
        assertTrue(logs("AppLog").contains("purchase gold 金币 o-42 1 wx ¥ true 6"));
    }

    @Test
    public void payResultCallsLuaOnceAndReleases() {
        ThirdActivity.setPayStateCallback(-1);
        // With -1 as the callback id, a result calls no Lua function at all.
        ThirdActivity.PayResult("0");
        assertTrue(logs("Lua").isEmpty());

        ThirdActivity.setPayStateCallback(7);
        // With id 7 bound, ErrCode -2 reaches Lua as Result -1, and the id is released right after
        // that one call.
        ThirdActivity.PayResult("-2");
        List<String> lua = logs("Lua");
        assertEquals(2, lua.size());
        assertEquals("call 7 {\"Payment\":\"wxgold\",\"ErrCode\":\"-2\",\"Result\":\"-1\"}", lua.get(0));
        assertEquals("release 7", lua.get(1));
    }
}
