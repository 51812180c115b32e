/*
 * Keeps one lazily created BitmapUtils for the whole process. It caches images on disk in a hidden
 * folder on external storage, and in memory with a size taken from the device's memory class and
 * capped at 10 MB.
 */
package com.vallalor.sdplan.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.vallalor.common.CommonConfig;
import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
    private static BitmapUtils bitmapUtils;
    public static final String IMG_CACHE_NAME = Environment.getExternalStorageDirectory() + "/." + CommonConfig.CACHE_PATH_NAME + "/.img/";

    private BitmapHelp() {

    }

    /**
     * Builds the shared instance on the first call only; later calls ignore the context they are
     * given.
     */
    public static BitmapUtils getBitmapUtils(Context appContext) {
        if (BitmapHelp.bitmapUtils == null) {
            BitmapHelp.bitmapUtils = new BitmapUtils(appContext, BitmapHelp.IMG_CACHE_NAME, BitmapHelp.getMemorySzie(appContext));
        }
        return BitmapHelp.bitmapUtils;
    }

    /**
     * 获取内存缓存的大小（字节）。
     */
    public static int getMemorySzie(Context context) {
        // getMemoryClass gives the per-app heap in megabytes; for example, 64 is capped to 10,
        // then 10 * 1024 * 1024 = 10485760 bytes.
        int memorySize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // 上限为十兆
        if (memorySize > 10) {
            memorySize = 10;
        }
        memorySize = memorySize * 1024 * 1024;// 换算成字节
        return memorySize;
    }
}
