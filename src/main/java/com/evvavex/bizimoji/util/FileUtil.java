/*
 * Builds timestamped image file paths in a named subfolder of the shared Pictures directory. It
 * falls back to the app's internal files directory when external storage is not mounted or the
 * folder cannot be created. getNewFile and getNewJpegFile differ only in extension: both call
 * isSDAvailable and getFolderName, and they return a File object without creating the file. It
 * also converts backslash-u escapes in text to characters.
 */
package com.evvavex.bizimoji.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Creates the folder and any missing parents; it returns the absolute path, or an empty result
     * when mkdirs fails, which callers treat as the signal to fall back.
     */
    public static String getFolderName(String filePath){
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                filePath);
        //:/storage/emulated/0/Pictures/MyFolder/
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return "";
            }
        }
        return mediaStorageDir.getAbsolutePath();
    }

    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static File getNewFile(Context aContext, String folderName){
        // Names have one-second resolution, so two calls within the same second get the same path.
        String time_stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String file_path = "";
        if (isSDAvailable()) {
            // When the picture folder cannot be created, the file goes in the app's internal files
            // directory, as when external storage is not mounted.
            String folder = getFolderName(folderName);
            file_path = (TextUtils.isEmpty(folder) ? aContext.getFilesDir().getPath() : folder)+File.separator+time_stamp+".png";
        }else {
            file_path = aContext.getFilesDir().getPath()+File.separator+time_stamp+".png";
        }
        if (TextUtils.isEmpty(file_path)){
            return null;
        }
        return new File(file_path);
    }

    public static File getNewJpegFile(Context aContext, String folderName){
        String time_stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String file_path = "";
        if (isSDAvailable()) {
            String folder = getFolderName(folderName);
            file_path = (TextUtils.isEmpty(folder) ? aContext.getFilesDir().getPath() : folder)+File.separator+time_stamp+".jpg";
        }else {
            file_path = aContext.getFilesDir().getPath()+File.separator+time_stamp+".jpg";
        }
        if (TextUtils.isEmpty(file_path)){
            return null;
        }
        return new File(file_path);
    }

    /**
     * unicode in stringをjapanese stringに変換して返す
     */
    public static String decodeUnicodeString(String val) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < val.length(); i++) {
            if ('\\' == val.charAt(i) && i + 5 < val.length() && 'u' == val.charAt(i + 1)) {
                sb.append((char)Integer.parseInt(val.substring(i + 2, i + 6) , 16));
                // Skips the u and the four hex digits; the loop's own increment then moves past
                // the last one.
                i += 5;

            } else {
                sb.append(val.charAt(i));
            }
        }

        return sb.toString();
    }

}
