/*
 * Decodes a whole byte array of encoded image data into a Bitmap through BitmapFactory.
 */
package org.cocos2dx.lua.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FormatTools {
    //字节数组转Bitmap，无法解码时返回 null
    public static Bitmap bytes2Bitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
