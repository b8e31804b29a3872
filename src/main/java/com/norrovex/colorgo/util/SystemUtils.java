/*
 * Static helpers for the running app: version and manifest meta-data lookups through the package
 * manager, MD5 hashing of files and strings, a repeating-key XOR encoder, a process-name lookup
 * from /proc and clipboard copying. Most methods swallow their exceptions and return a fallback
 * (0, an empty string, null or false). Callers must treat those values as unknown. File checking
 * runs encryptMD5File, then bytes2HexString, then the compare in verify.
 */
package com.norrovex.colorgo.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.norrovex.colorgo.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SystemUtils {

    /**
     * Reads this app's own package info; returns 0 when the package manager cannot find it.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * apk是否是debug版本的
     */
    public static boolean isApkDebugable(Application context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception, such as a null
        // argument, yields false.
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags& ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 根据特定的key得到对应的Meta-data里面的值
     */
    public static String getChannel(Application application,String key,String defaultValue){
        // GET_META_DATA is needed for metaData to be filled in; a missing or empty value, absent
        // meta-data or an unknown package all return defaultValue.
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if(info != null&&info.metaData!=null){
                String value = info.metaData.getString(key);
                if (!TextUtils.isEmpty(value)){
                    return value;
                }
            }
            return defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    /**
     * Same lookup as getChannel for the fixed key BuildTimeValue, with the literal "default" as
     * fallback.
     */
    public static String getBuildTime(){
        String defaultValue="default";
        try {
            Context context= App.getInstance().getApplicationContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(info != null&&info.metaData!=null){
                String value =info.metaData.getString("BuildTimeValue");
                if (!TextUtils.isEmpty(value)){
                    return value;
                }
            }
            return defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }



    /**
     * 校验已下载安装包的MD5
     */
    public static boolean verifyDownloadedApk(Context context, String md5) {
        // Returns false when the file is absent; otherwise returns the result of verify, which
        // also deletes the file on a hash mismatch.
        File file =  new File(FileUtil.getDownloadApkFile());
        if(!file.exists()){
            return false;
        }
        if (!verify(file,md5)){
            return false;
        }else {
            return true;
        }
    }

    public static String bytes2HexString(byte[] bytes) {
        // Null or empty input returns null, not an empty string.
        if (bytes != null && bytes.length > 0) {
            StringBuilder buffer = new StringBuilder("");
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 0xff maps the signed byte to 0–255: byte -1 gives "ff", byte 10
                // gives "a", which the zero pad below turns into "0a".
                String hex = Integer.toHexString(bytes[i] & 0xff);
                if (hex.length() < 2) {
                    buffer.append(0);
                }
                buffer.append(hex);
            }
            return buffer.toString();
        }
        return null;
    }

    public static boolean verify(File file,String md5){
        // Hashing runs before the null check; a null or unreadable file gives null bytes, so hex
        // is null and the result stays false.
        byte[] bytes = encryptMD5File(file);
        String hex = bytes2HexString(bytes);

        boolean res = false;
        if(file != null && file.exists()){
            if(!TextUtils.isEmpty(hex)) {
                if (hex != null && hex.equalsIgnoreCase(md5)) {
                    res = true;
                }
                // The comparison ignores case, and any mismatch deletes the file, so later calls
                // find nothing to verify.
                if(!res){
                    file.delete();
                }
            }
        }
        return res;
    }

    /**
     * 获得文件的MD5加密
     */
    public static byte[] encryptMD5File(final File file) {
        if (file == null) {
            return null;
        }
        FileInputStream in = null;
        DigestInputStream digestInputStream = null;
        try {
            in = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // DigestInputStream feeds every byte read into the digest, so the empty loop only
            // drains the stream in 256 KB reads.
            digestInputStream = new DigestInputStream(in, messageDigest);
            // read the file and update the hash calculation
            byte[] buffer = new byte[1024 * 256];
            while (digestInputStream.read(buffer) > 0) ;
            // digest() returns 16 bytes; on an I/O error or a missing algorithm the method returns
            // null. The finally block closes both streams in either case.
            return digestInputStream.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(in, digestInputStream);
        }
        return null;
    }


    /**
     * MD5加密
     */
    public static String encryptMD5Str(final String data) {
        // Empty input gives null; getBytes uses the platform default charset, and the hex is
        // upper-cased, unlike bytes2HexString's output.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = messageDigest.digest(data.getBytes());
            return bytes2HexString(bytes).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptXiaomi(String sSrc, String sKey) {
        try {
            if (TextUtils.isEmpty(sSrc) || TextUtils.isEmpty(sKey)) {
                return null;
            }
            char[] srcChars;
            byte[] encrypted;
            srcChars = sSrc.toCharArray();
            char[] keyChars = sKey.toCharArray();
            encrypted = new byte[srcChars.length];
            for(int i=0;i < srcChars.length;i++)
            {
                // The key repeats by index i % key length: a 5-char source with a 2-char key uses
                // key chars 0,1,0,1,0. Only the low 8 bits of each result are kept. The bytes are
                // Base64 encoded without line breaks. Any exception returns null.
                encrypted[i] = (byte) ((srcChars[i] ^ keyChars[i%keyChars.length])&0xFF);
            }
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        }catch (Exception e){
            return null;
        }
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments; trim strips leading and trailing characters
            // at or below a space, including NUL. A failure returns null, and the reader is always
            // closed.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static boolean copy(String value){
        try {
            // Sets value as plain text under the label "Label"; any exception returns false.
            ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", value);
            clipboard.setPrimaryClip(clip);
            return true;
        }catch (Exception err){
            err.printStackTrace();
            return false;
        }
    }

}
