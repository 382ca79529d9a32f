/*
 * Provides static helpers that the Lua side calls for device services: clipboard, vibration,
 * network type, location, package and version queries, and launching a browser or another app. It
 * also copies assets, shows a confirm dialog, shrinks images and manages a draggable floating
 * button. initTools must run with the activity before most helpers, because it sets the static
 * activity, context, vibrator and clipboard manager they read. Helpers that touch views post their
 * work with runOnUiThread, and Lua callbacks are posted back with Cocos2dxHelper.runOnGLThread.
 * Parameter strings are split on ';' by ParseParamString into a key table. Numbers read from that
 * table go through parseInt or Long.valueOf, which throw on missing or non-numeric values.
 */
package org.cocos2dx.lua.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cxx.base.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getPath();
    private static final String SHARE_FOLDER = "/com.cxx/share/";
    private static Context mContext;
    private static Activity mActivity;
    /**
     * Set when showExitGameDialog starts a dialog and cleared whenever a dialog button's onClick
     * fires. A second request made while it is true is dropped.
     */
    private static boolean mExistCommonDialog =false;
    private static Vibrator mVibrator;
    /**
     * Call once with the activity before the other helpers. It also creates the clipboard manager
     * through InitcopyString.
     */
    public static void initTools(Activity activity) {
        mActivity = activity;
        mContext = activity;
        mVibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
        InitcopyString(mActivity);
    }
    //获取包名
    public static String getNameOfPackage(){
        Log.e("cxx","getnamepaceage=="+mActivity.getPackageName());
        return mActivity.getPackageName();
    }
    //浏览器打开网页
    public static void openBrowser(final String url) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        });
    }


    /**
     * Reads an asset as text and joins its lines with no separator, because readLine drops line
     * ends: lines "a" and "b" give "ab". Any failure, including a missing asset, returns "" and
     * discards any partial text.
     */
    public static String GetAssetsFileInfo(String filePath) {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(
                    mActivity.getResources().getAssets().open(filePath));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line;
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    /**
     * Copies an asset to path_name/file_name only when external storage is mounted and the target
     * does not exist yet, so an existing file is never overwritten. Errors during the copy are
     * only printed.
     */
    public static void copy_file(String assets_name, String path_name, String file_name) {
        File f = new File(path_name);
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        // Creates any missing parent directories, so a nested path_name works on the first call.
        if (!f.exists()) {
            f.mkdirs();
        }
        File wenben = new File(f, file_name);
        if (wenben.exists()) {
            return;
        }
        try (InputStream fip = mActivity.getAssets().open(assets_name);
             FileOutputStream fos = new FileOutputStream(wenben)) {
            byte[] buffer = new byte[1024];
            int count;
            // Streams the asset in 1 KB chunks, writing only the count actually read on each pass.
            while ((count = fip.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //弹出询问对话框；
    public static void showExitGameDialog(final String title,final String msg, final String sureBtn, final String cancelBtn, final int funId){
        if(mExistCommonDialog){
            return ;
        }
        // Set on the calling thread before the dialog is posted, so a second call arriving before
        // the UI thread runs is already blocked.
        mExistCommonDialog = true;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CommonDialog(mActivity,R.style.dialog,msg,new CommonDialog.OnClickListener(){
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Only the confirm branch dismisses the dialog here.
                        if(confirm){
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funId,"");
                                }
                            });
                            dialog.dismiss();
                        }
                        mExistCommonDialog = false;
                    }
                }).setTitle(title).setPositiveButton(sureBtn).setNegativeButton(cancelBtn).show();
            }
        });


    }

    //振动  milliseconds 单位ms 时长  amplitude 1-255振动强度
    public static void VibrateOneShot(String temParams){
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }
        String milliseconds = hashtable.get("milliseconds");
        int amplitude = Integer.parseInt(hashtable.get("amplitude"));
        if(mVibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect mVibrationEffect = VibrationEffect.createOneShot(Long.valueOf(milliseconds),
                        amplitude);
                mVibrator.vibrate(mVibrationEffect);
            }else{
                mVibrator.vibrate(Long.valueOf(milliseconds));
            }
        }
    }
    //按照效果波形震动 //timings 是 milliseconds 单位ms 时长  amplitudes 1-255振动强度  rep从第几个开始震动  组成一组
    public static void VibrateWaveform(String temParams) {
        Hashtable<String, String> hashtable = ParseParamString.parse(temParams, ";");
        if (hashtable == null) {
            return ;
        }
        String timings = hashtable.get("timings");
        String amplitudes = hashtable.get("amplitudes");
        String rep = hashtable.get("rep");
        String[] timingF = timings.split(",");
        String[] amplitudesF = amplitudes.split(",");
        long[] timingL = new long[timingF.length];
        int[] ampli = new int[amplitudesF.length];
        for (int i = 0; i <timingF.length;i++){
            timingL[i] = Long.valueOf(timingF[i]);
        }
        for (int i = 0; i <amplitudesF.length;i++){
            ampli[i] = Integer.parseInt(amplitudesF[i]);
        }
        if (mVibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // createWaveform requires both arrays to have equal length and throws
                // IllegalArgumentException otherwise.
                VibrationEffect mVibrationEffect = VibrationEffect.createWaveform(timingL,ampli,Integer.parseInt(rep));
                mVibrator.vibrate(mVibrationEffect);
            } else {
                // The pre-O pattern ignores amplitudes and reads timings as alternating off and on
                // durations, starting with off.
                mVibrator.vibrate(timingL,Integer.parseInt(rep));
            }
        }
    }

    public static void VibrateCancel(){
        if(mVibrator != null){
            mVibrator.cancel();
        }
    }

    /**
     * Clipboard service set by InitcopyString. While it is null, copyBoard does nothing and
     * pasteBoard returns "".
     */
    private static ClipboardManager  cmb;
    public static void InitcopyString(Activity activity){
        cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    //复制到剪切板
    public static void copyBoard( String copyString){
        if(cmb == null){
            return;
        }
        //写入数据
        if(null != copyString) {
            // Stores the text as plain text with no label, replacing the current primary clip.
            ClipData clipData = ClipData.newPlainText(null, copyString);
            cmb.setPrimaryClip(clipData);
        }else {
            Log.d("输入字符串为空","输入字符串为空");
        }
    }
    //粘贴到剪切板
    public static String pasteBoard(){
        String copyString ="";
        if(cmb == null){
            return copyString;
        }
        //返回数据
        ClipData clipData = cmb.getPrimaryClip();
        if(clipData !=null && clipData.getItemCount() >0) {
            ClipData.Item item = clipData.getItemAt(0);
            CharSequence text = item.getText();
            if (text != null) {
                copyString = text.toString();
            }
        }
        return copyString;
    }

    /**
     * Maps the active connected network to "WIFI", "2G", "3G" or "4G". A mobile subtype not listed
     * in the switch comes back as its own subtype name, except that TD-SCDMA, WCDMA and CDMA2000
     * also count as "3G". For example, NETWORK_TYPE_HSPA gives "3G". The result is "" when nothing
     * is connected, for other transports, or when any call throws.
     */
    public static String  GetNetworkType() {
        String strNetworkType = "";

        try {
            ConnectivityManager cm = (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    strNetworkType = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String _strSubTypeName = networkInfo.getSubtypeName();

                    Log.e("cocos2d-x", "Network getSubtypeName : " + _strSubTypeName);

                    // TD-SCDMA   networkType is 17
                    int networkType = networkInfo.getSubtype();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:   //api<8 : replace by 11
                            strNetworkType = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:   //api<9 : replace by 14
                        case TelephonyManager.NETWORK_TYPE_EHRPD:    //api<11 : replace by 12
                        case TelephonyManager.NETWORK_TYPE_HSPAP:    //api<13 : replace by 15
                            strNetworkType = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:    //api<11 : replace by 13
                            strNetworkType = "4G";
                            break;
                        default:
                            // 中国移动 联通 电信 三种3G制式

                            if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || _strSubTypeName.equalsIgnoreCase("WCDMA")
                                    || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                strNetworkType = "3G";
                            } else {
                                // If getSubtypeName returned null, equalsIgnoreCase above throws,
                                // and the catch leaves the result "".
                                strNetworkType = _strSubTypeName;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strNetworkType;
    }

    /**
     * Shared by getLocation and locationListener. getLocation resets the coordinates to 0.0 after
     * every call.
     */
    private static LocationManager locationManager = null;
    private static double latitude = 0.0;
    private static double longitude = 0.0;
    /**
     * getLocation registers this listener on the main looper with zero time and distance
     * thresholds. Each update overwrites the shared coordinates and shows them in a toast.
     */
    public static LocationListener locationListener = new LocationListener() {
        @Override

        public void onLocationChanged(Location location) {
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                Toast.makeText(mContext, location.getLongitude() + " " + location.getLatitude(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Returns {"latitude":"…","longitude":"…"} as strings, taken from the last known fix of the
     * best enabled coarse, low-power provider, falling back to the network provider. For example,
     * a fix at 39.9, 116.4 gives {"latitude":"39.9","longitude":"116.4"}. If neither fix exists,
     * the coordinates the listener wrote since the previous call are returned. A missing location
     * permission throws inside the try, so "0.0","0.0" is returned.
     */
    public static String getLocation() {
        String ret = "";
        //获取定位描述对象
        try {
            locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);

            // getBestProvider with enabledOnly true returns null when no provider is enabled.
            // requestLocationUpdates(null, ...) then throws IllegalArgumentException; the catch skips the
            // network fallback and the result is 0.0, 0.0.
            String provider = locationManager.getBestProvider(criteria, true);
            // Starts live updates so that the listener can refresh the coordinates between calls.
            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude(); //纬度
                longitude = location.getLongitude(); //经度
            }

            if(location == null) {
                //通过网络获取经纬度
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    latitude = location.getLatitude(); //纬度
                    longitude = location.getLongitude(); //经度
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonOut = new JSONObject();
        try {
            jsonOut.put("latitude", latitude+"");
            jsonOut.put("longitude", longitude+"");
            ret = jsonOut.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reset so that a later call does not report this fix again unless a provider or the
        // listener supplies one.
        latitude = 0.0;
        longitude = 0.0;
        return ret;
    }
    //获取应用版本信息
    public static String getVersionInfo() {
        String ret = "";
        PackageManager manager = mActivity.getPackageManager();
        PackageInfo info = null;
        String versionCode = "";
        String versionName = "";
        try {
            info = manager.getPackageInfo(mActivity.getPackageName(), 0);
            versionCode += info.versionCode;
            versionName += info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        JSONObject jsonOut = new JSONObject();
        try {
            jsonOut.put("versionName", versionName);
            jsonOut.put("versionCode", versionCode);
            ret = jsonOut.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
    //打开应用 //传包名过来
    public static String openApp(String thridAppPackage) {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(thridAppPackage);//参数为要跳转的应用包名
            mContext.startActivity(intent);
            return "sucess";
        } catch (Exception e) {
            e.printStackTrace();
            return "fail";
        }
    }
    //判断应用是否安装
    public static boolean isAppInstalled( String appPackageName){
        PackageManager pm = mContext.getPackageManager();
        boolean installed = false;
        try{
            pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch(PackageManager.NameNotFoundException e){
            installed = false;
        }
        return  installed;
    }

    /**
     * Scales bmp to 80x80 and recycles the source, so callers must not use bmp afterwards. It then
     * JPEG-encodes with decreasing quality until the bytes fit maxSize KB. Finally it decodes that
     * result and writes it to targetPath as JPEG at quality 100, replacing any existing file.
     */
    public static void compressBmpToFile(Bitmap bmp, String targetPath, int maxSize) {
        //设置想要的大小
        int newWidth = 80;
        int newHeight = 80;

        //压缩bitmap到对应尺寸
        Bitmap result = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, false);
        bmp.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The starting JPEG quality is 80, because newWidth is reused as the quality.
        result.compress(Bitmap.CompressFormat.JPEG, newWidth, baos);

        int options = newWidth;

        // Integer division means maxSize 2 accepts up to 3071 bytes.
        while (baos.toByteArray().length / 1024 > maxSize) {
            baos.reset();

            // Quality falls by a factor of 0.8 and is truncated each pass: 80, 64, 51, 40, 32 and
            // so on.
            options = (int) (0.8 * options);

            result.compress(Bitmap.CompressFormat.JPEG, options, baos);//压缩比输出流
        }

        // The file is re-encoded from this decoded bitmap at quality 100, so its size can differ
        // from the size checked in the loop. The log below shows the final size.
        bmp = FormatTools.bytes2Bitmap(baos.toByteArray());
        result.recycle();

        try {
            File targetFile = new File(targetPath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            targetFile.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }

            //看看 sd 卡的图片变小没
            long fileSize = targetFile.length();
            Log.i("Portraits", "srcFileSize:" + fileSize / 1024);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycles the decoded bitmap whether or not writing succeeded.
            bmp.recycle();
        }
    }

    /**
     * Returns the int version code, or 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static DragFloatButton floatActionButton;
    /**
     * On the first call, adds a full-screen DragFloatButton over the content and measures it to
     * set its screen size. Later calls make the same view visible, show all its buttons and
     * replace its click function id.
     */
    public static void showFloatActionButton(String temParams,final int funId){
        //temParams 暂未使用
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(floatActionButton!=null){
                    setFloatBtnVisible(true);
                    floatActionButton.showAllBtn();
                    floatActionButton.setClickFunId(funId);
                    return;
                }
                floatActionButton = new DragFloatButton(mContext);
                floatActionButton.setClickFunId(funId);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                mActivity.addContentView(floatActionButton,layoutParams);
                // measure(0,0) passes unspecified specs, so the measured size is the view's own
                // preferred size.
                floatActionButton.measure(0,0);
                floatActionButton.setScreenSize(floatActionButton.getMeasuredWidth(),floatActionButton.getMeasuredHeight());

            }
        });

    }

    /**
     * Only hides the button. The view stays attached and is reused by the next
     * showFloatActionButton.
     */
    public static void removeFloatActionButton(){
        setFloatBtnVisible(false);
    }

    /**
     * INVISIBLE keeps the view's layout space. The field is checked again because the runnable
     * runs later on the UI thread.
     */
    public static void setFloatBtnVisible(final boolean visible) {
        if(floatActionButton != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(floatActionButton != null)
                      floatActionButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }
}
