/*
 * Exercises Tools' static entry points the way Lua calls them, against Robolectric's shadow system
 * services. Each test starts from a created and resumed ThirdActivity. It then drives the
 * clipboard, vibrator, connectivity, location or package-manager shadows and checks one of three
 * things: what Tools returns, what activity it started, or which Lua function ids were called. The
 * Lua calls are read from the "Lua" log tag through ThirdActivityTest.logs. TemporaryFolder gives
 * each file test a fresh directory.
 */
package org.cocos2dx.lua.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.cocos2dx.lua.thirdsdk.ThirdActivityTest.logs;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cxx.base.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.cocos2dx.lua.thirdsdk.ThirdActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create and resume, so whatever it sets up in those
        // callbacks is in place before a test calls into Tools.
        activity = Robolectric.buildActivity(ThirdActivity.class).setup().get();
    }

    @Test
    public void getNameOfPackage() {
        assertEquals("com.cxx.base", Tools.getNameOfPackage());
    }

    @Test
    public void showExitGameDialogConfirmsCancelsAndOpensOneAtATime() {
        Tools.showExitGameDialog("退出游戏", "确定要退出吗？", "确定", "取消", 9);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("退出游戏", text(dialog, R.id.title));
        assertEquals("确定要退出吗？", text(dialog, R.id.content));
        assertEquals("确定", text(dialog, R.id.submit));
        assertEquals("取消", text(dialog, R.id.cancel));

        Tools.showExitGameDialog("second", "second", "ok", "no", 10);
        // While the first dialog is still showing, a second call opens nothing new: the latest
        // dialog is the same object.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without calling Lua; only a confirm reaches function 9.
        assertTrue(logs("Lua").isEmpty());

        Tools.showExitGameDialog("退出游戏", "确定要退出吗？", "确定", "取消", 9);
        CommonDialog next = (CommonDialog) ShadowDialog.getLatestDialog();
        // Once the first dialog is closed, a call builds a new one.
        assertNotSame(dialog, next);
        next.findViewById(R.id.submit).performClick();
        assertFalse(next.isShowing());
        // The bridge logs 'call', the id and the value, so the trailing space means Lua got an
        // empty string.
        assertEquals(Arrays.asList("call 9 "), logs("Lua"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void floatButtonTapsDragsHidesAndShowsAgain() {
        Tools.showFloatActionButton("", 11);
        ViewGroup content = activity.findViewById(android.R.id.content);
        DragFloatButton layer = (DragFloatButton) content.getChildAt(content.getChildCount() - 1);
        // Running the main looper lets the layer measure and lay out, so the button gets its real
        // size before the checks below use it.
        shadowOf(Looper.getMainLooper()).idle();
        View button = layer.getChildAt(0);
        assertTrue(button.getWidth() > 0);

        // A touch at the layer's bottom-right corner, away from the button, returns false, so the
        // layer does not consume it.
        assertFalse(layer.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, layer.getWidth() - 1, layer.getHeight() - 1)));
        // Down and up with no move stay within the touch slop, so they count as a tap.
        tap(button, 5, 5);
        assertEquals(Arrays.asList("call 11 "), logs("Lua"));

        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 105, 55));
        // The drag is dx 100 and dy 50, past the touch slop, so the button moves from 0,0 to
        // 100,50.
        assertEquals(100, button.getX(), 0);
        assertEquals(50, button.getY(), 0);
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 99999, 99999));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 99999, 99999));
        // The far move is clamped to the layer's size minus the button's, so the screen size given
        // to setScreenSize matches the layer.
        assertEquals(layer.getWidth() - button.getWidth(), button.getX(), 0);
        assertEquals(layer.getHeight() - button.getHeight(), button.getY(), 0);
        // An up after a drag calls no Lua, so the count stays at one.
        assertEquals(1, logs("Lua").size());

        Tools.removeFloatActionButton();
        // Removing only hides the layer. It stays attached, and showing it again reuses the same
        // view and button.
        assertEquals(View.INVISIBLE, layer.getVisibility());
        Tools.showFloatActionButton("", 12);
        assertEquals(View.VISIBLE, layer.getVisibility());
        tap(button, 5, 5);
        // The tap now reaches 12: the new id replaced 11, and no release of 11 was logged.
        assertEquals(Arrays.asList("call 11 ", "call 12 "), logs("Lua"));
    }

    /**
     * These events get no offset, so their getRawX and getRawY equal x and y, which is what
     * DragFloatButton's drag math reads.
     */
    private static MotionEvent touch(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    private static void tap(View button, float x, float y) {
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void openBrowserStartsViewIntent() {
        Tools.openBrowser("https://example.com/page");
        // getNextStartedActivity reads Robolectric's record of startActivity, so nothing is
        // actually opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/page", intent.getDataString());
    }

    @Test
    public void getAssetsFileInfoJoinsLines() {
        // info.txt holds 'line one' and 'line two' on separate lines. The join drops the line
        // breaks, and a missing asset yields an empty string.
        assertEquals("line oneline two", Tools.GetAssetsFileInfo("info.txt"));
        assertEquals("", Tools.GetAssetsFileInfo("missing.txt"));
    }

    @Test
    public void copyFileCopiesOnceAndKeepsExistingCopy() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(folder.getRoot(), "share");
        // The share directory does not exist yet, so this also shows copy_file creating it. The
        // copy matches the asset byte for byte.
        Tools.copy_file("info.txt", dir.getPath(), "copy.txt");
        File copy = new File(dir, "copy.txt");
        assertEquals("line one\nline two\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));

        try (FileWriter writer = new FileWriter(copy)) {
            writer.write("mine");
        }
        // A second copy onto an existing file leaves its contents as they are.
        Tools.copy_file("info.txt", dir.getPath(), "copy.txt");
        assertEquals("mine", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void vibrateOneShotWaveformAndCancel() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        Tools.VibrateOneShot("milliseconds=120;amplitude=200");
        assertTrue(vibrator.isVibrating());
        // VibrateOneShot takes the duration and amplitude from the ';'-separated pairs.
        assertEquals(120, vibrator.getMilliseconds());

        Tools.VibrateWaveform("timings=0,100,200;amplitudes=0,255,0;rep=-1");
        assertArrayEquals(new long[] {0, 100, 200}, vibrator.getPattern());
        // rep=-1 reaches the vibrator as repeat -1, Android's value for no repeat.
        assertEquals(-1, vibrator.getRepeat());

        Tools.VibrateCancel();
        assertFalse(vibrator.isVibrating());
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void copyAndPasteBoard() {
        assertEquals("", Tools.pasteBoard());
        Tools.copyBoard("房间号 123");
        assertEquals("房间号 123", Tools.pasteBoard());
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com")));
        // A clip holding a URI and no text also pastes as an empty string.
        assertEquals("", Tools.pasteBoard());
    }

    @Test
    public void getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", Tools.GetNetworkType());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A mobile connection is named by its subtype: NETWORK_TYPE_LTE gives 4G.
        assertEquals("4G", Tools.GetNetworkType());

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("", Tools.GetNetworkType());
    }

    @Test
    public void getLocationReadsLastKnownThenListenerFix() {
        // Coarse location is granted so Tools may read the location manager.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations =
                shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.simulateLocation(location(LocationManager.NETWORK_PROVIDER, 30.5, 114.25));
        // The network fix is the last known location, and both numbers come back as JSON strings.
        assertEquals("{\"latitude\":\"30.5\",\"longitude\":\"114.25\"}", Tools.getLocation());

        locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 31.0, 121.5));
        // The GPS fix reaches Tools' listener once the main looper runs. Its toast puts longitude
        // before latitude, and getLocation then reports the new fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("121.5 31.0", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"latitude\":\"31.0\",\"longitude\":\"121.5\"}", Tools.getLocation());
    }

    private static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void versionFromManifest() {
        // Both values come from the test manifest. versionCode is a string in the JSON but an int
        // from getVersionCode.
        assertEquals("{\"versionName\":\"1.0.0\",\"versionCode\":\"1\"}", Tools.getVersionInfo());
        assertEquals(1, Tools.getVersionCode());
    }

    @Test
    public void openAppAndIsAppInstalled() {
        // openApp returns 'sucess' and starts the package's launch activity, here ThirdActivity;
        // an unknown package gives 'fail'.
        assertEquals("sucess", Tools.openApp("com.cxx.base"));
        assertEquals(ThirdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("fail", Tools.openApp("com.example.none"));
        assertTrue(Tools.isAppInstalled("com.cxx.base"));
        assertFalse(Tools.isAppInstalled("com.example.none"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compressBmpToFileWrites80x80Jpeg() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        File target = new File(folder.getRoot(), "head.jpg");
        // A 400 by 300 source is written as an 80 by 80 JPEG, so the aspect ratio is not kept.
        Tools.compressBmpToFile(bmp, target.getPath(), 10);

        byte[] jpeg = Files.readAllBytes(target.toPath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size and MIME type, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(80, options.outWidth);
        assertEquals(80, options.outHeight);
    }
}
