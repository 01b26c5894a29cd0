/*
 * Finds or creates folders under the app's directory on external storage and writes bitmaps there
 * as PNG files; each path is built from getAppFilePath, which creates the app folder on first use.
 */
package com.alnefen.archmage.other;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 *  文件处理协助类
 *
 */
public class FileHelper {
    /**
     *  sdcard应用目录
     */
    public static File getAppFilePath() {
        File appFilePath = new File(Environment.getExternalStorageDirectory(), AppConfig.getPackageName());
        if (!appFilePath.exists()) {
            appFilePath.mkdir();
        }
        return appFilePath;
    }

    public static File getHeadPortraitFilePath() {
        File headportraitPath = new File(getAppFilePath() + "/HeadPortrait");
        if (!headportraitPath.exists()) {
            headportraitPath.mkdir();
        }
        return headportraitPath;
    }

    public static void saveBitmap(Bitmap bitmap,String path,String name) {
        try {
            // mkdir makes only one level, so path should name a single folder directly under the
            // app folder, such as HeadPortrait.
            File headportraitPath = new File(getAppFilePath() + "/" + path);
            if (!headportraitPath.exists()) {
                headportraitPath.mkdir();
            }

            File newFile = new File(headportraitPath + "/" + name);

            Log.i("头像保存路径：",headportraitPath+"/"+name);

            FileOutputStream out = new FileOutputStream(newFile);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
