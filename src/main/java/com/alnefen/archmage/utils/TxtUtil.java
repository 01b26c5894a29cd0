package com.alnefen.archmage.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class TxtUtil {
    /**
     * Writes text with the default charset to name.txt in the external storage root, replacing any
     * existing file. Failures are only logged.
     */
    public static void saveStringToTxt(String text, String name) {
        String filePathName = name + ".txt";
        String filePath = Environment.getExternalStorageDirectory() + File.separator;
        File file = new File(filePath, filePathName);
        try {
            Log.i("TxtUtil", "创建json.txt 的路径：" + file.getPath());
            FileOutputStream fWriter = new FileOutputStream(file);
            try {
                fWriter.write(text.getBytes());
            } finally {
                fWriter.close();
            }
            Log.i("TxtUtil", "创建了json.txt");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("TxtUtil", "创建(json.txt)抛异常了");
        }
    }
}
