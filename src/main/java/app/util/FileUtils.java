/*
 * Static helpers for files on Android: size formatting, name and extension splitting, byte-by-byte
 * copying, collision-free naming, storage directory lookup, and sharing files or text through send
 * intents. uniqueSibling splits a name with splitName and passes the parts to uniqueFile.
 * shareAudioFile builds its content URI with getFileUri before launching a chooser. No state is
 * kept between calls, so the methods can be called in any order.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    private static final String TAG = "FileUtil";

    /**
     * Picks the first unit that size falls below, divides by the matching power of 1024 and
     * formats with two decimals; e.g. 1536 gives 1536/1024 = 1.5, printed "1.50K", and 512 gives
     * "512.00B".
     */
    public static String formatSize(long size){
        DecimalFormat df = new DecimalFormat( "#.00");
        if(size == 0)
            return "0B";
        if (size < 1024){
            return df.format((double) size) + "B";
        }
        if(size < (1024*1024)){
            return df.format((double) size/1024) + "K";
        }
        if(size < (1024*1024*1024)){
            return df.format((double) size/(1024*1024)) + "M";
        }else{
            return df.format((double) size/(1024*1024*1024)) + "G";
        }
    }

    /**
     * 是否包含空格
     *
     * @param string
     *            输入字符串
     * @return true：包含；false：不包含
     */
    public static boolean containsWhitespace(final CharSequence string) {
        // Matches any run of whitespace anywhere, so find() is true for leading, trailing or inner
        // spaces, tabs and newlines.
        Pattern pat = Pattern.compile("\\s+");
        Matcher mat = pat.matcher(string);
        return mat.find();
    }

    /**
     * 复制单个文件
     *
     * @param oldFilePath String 原文件路径 如：c:/fqf.txt
     * @param newFilePath String 复制后路径 如：f:/fqf.txt
     * @return boolean
     */
    public static boolean copyFile(String oldFilePath, String newFilePath) {

        // Any exception from the checks or the copy ends in false, so callers learn only success
        // or failure, not the cause.
        try {
            File file = new File(oldFilePath);
            if(!file.exists()) {
                DebugLog.debugTagged("--Method--", "copyFile:  oldFile not exist.");
                return false;
            } else if(!file.isFile()) {
                DebugLog.debugTagged("--Method--", "copyFile:  oldFile not file.");
                return false;
            } else if(!file.canRead()) {
                DebugLog.debugTagged("--Method--", "copyFile:  oldFile cannot read.");
                return false;
            }

            int byteLen = 0;
            // Try-with-resources closes both streams even if a read or write throws;
            // FileOutputStream creates or truncates the target, so an existing file at newFilePath
            // is overwritten.
            try (FileInputStream fiStream = new FileInputStream(oldFilePath);
                 FileOutputStream foStream = new FileOutputStream(newFilePath)) {
                byte[] buff = new byte[1024];
                // read returns -1 at end of file; only byteLen bytes are written each pass because
                // the last chunk can be shorter than 1024.
                while (-1 != (byteLen = fiStream.read(buff))) {
                    foStream.write(buff, 0, byteLen);
                }
                foStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
        return true;
    }

    /**
     * Finds a free name in the same directory: for "song.mp3" it returns song.mp3 if free, else
     * song(1).mp3, song(2).mp3 and so on.
     */
    public static File uniqueSibling(File from) {
        String[] parts = splitName(from);
        return uniqueFile(from, parts[0], parts[1]);
    }

    /**
     * Returns the first file that does not yet exist among prefix+suffix, prefix(1)+suffix,
     * prefix(2)+suffix and so on; the file itself is not created, only a missing parent directory.
     */
    public static File uniqueFile(File from, String toPrefix, String toSuffix) {
        File parent = from.getParentFile();
        // Create the parent directory first if not exists.
        if (!parent.exists()) {
            if (parent.mkdir()) {
                DebugLog.debugTagged(TAG, "Created directory " + parent.getAbsolutePath());
            }
        }
        int appendix = 1;
        File to = new File(parent, toPrefix + toSuffix);
        // The appendix bound stops the counter before it would overflow int.
        while (to.exists() && appendix < Integer.MAX_VALUE) {
            to = new File(parent, toPrefix + "(" + (appendix++) + ")" + toSuffix);
        }
        return to;
    }

    /**
     * 获取缓存文件路径
     */
    public static String getCacheDirPath(Context context) {
        String cachePath ;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // sd卡可用或sd卡不可拆卸时，使用外部缓存路径。
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            // Reached only when external storage is removable and not mounted.
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath;
    }

    public static String getExternalFilesPath(Context context, String type) {
        String externalPath;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // 两种情况都使用外部文件路径。
            externalPath = context.getExternalFilesDir(type).getPath();
        } else {
            externalPath = context.getExternalFilesDir(type).getPath();
        }

        return externalPath;
    }

    /**
     * 获取公共下载目录的完整路径
     *
     * @return 公共下载目录路径
     */
    public static String getDownloadsPath() {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return file.getAbsolutePath();
    }

    /**
     * Splits at the last dot and keeps the dot in the extension: "a.tar.gz" gives {"a.tar",
     * ".gz"}, "README" gives {"README", ""}.
     */
    public static String[] splitName(File file) {
        String name;
        String extension;
        String fileName = file.getName();

        int dotposition = fileName.lastIndexOf(".");
        if (dotposition == -1) {
            name = fileName;
            extension = "";
        } else {
            name = fileName.substring(0, dotposition);
            extension = fileName.substring(dotposition, fileName.length());
        }
        return new String[]{name, extension};
    }
    /**
     * Drops everything from the last dot of the file name, e.g. "/music/a.b.mp3" gives "a.b"; a
     * name without a dot is returned unchanged.
     */
    public static String getNameWithoutExtension(String filePath) {
        String fileName = new File(filePath).getName();

        if ((fileName != null) && (fileName.length() > 0)) {
            int dot = fileName.lastIndexOf('.');
            if ((dot >-1) && (dot < (fileName.length()))) {
                fileName = fileName.substring(0, dot);
            }
        }
        return fileName;
    }

    /**
     * Returns the text after the last '/', so "dir/sub/x.mp3" gives "x.mp3"; null or empty input
     * gives "", and a path with no slash comes back as is.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // 未找到 / 返回-1 等于0 为第一位
        int index = filePath.lastIndexOf("/");
        if (index != -1) {
            return filePath.substring(index + 1);
        }
        return filePath;
    }
    /**
     * 获取文件后缀
     */
    public static String getFileExtension(String filePath) {
        // Unlike splitName, the returned extension has no dot: "a.tar.gz" gives "gz", and a name
        // without a dot gives "".
        String fileName = new File(filePath).getName();
        int dot = fileName.lastIndexOf(".");
        return dot == -1 ? "" : fileName.substring(dot + 1);
    }

    public static Uri getFileUri(Context context, File file, String authority) {
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 这里检测是否是Android 7.0以上版本,并执行相关操作
            contentUri = FileProvider.getUriForFile(context.getApplicationContext(), authority, file);
        } else {
            // 默认路径
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    /**
     * Same as getFileUri for a path string, but switches to FileProvider from Android 6.0 (M) on.
     */
    public static Uri getFilePathUri(Context context, String filePath, String authority) {
        Uri contentUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentUri = FileProvider.getUriForFile(context.getApplicationContext(), authority, new File(filePath));
        } else {
            contentUri = Uri.fromFile(new File(filePath));
        }
        return contentUri;
    }

    public static void shareAudioFile(Context context, String filePath) {
        File audioFile = new File(filePath);
        if (!audioFile.exists())
        {
            ToastUtils.show(context, "分享文件不存在");
            return;
        }

        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, audioFile, "com.zalderio.android.fileprovider"));
            sendIntent.setType("audio/*");
            // 判断是否为第三方activity启动  这里必须 Intent.FLAG_ACTIVITY_NEW_TASK
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Lets the receiving app open the content URI, which it could not read otherwise.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, "分享文件"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareText(Context context, String title, String content) {
        // Null or empty content sends nothing; a non-empty title wraps the intent in a chooser
        // with that title, otherwise the intent is started directly.
        if(TextUtils.isEmpty(content)) {
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (!TextUtils.isEmpty(title)) {
            context.startActivity(Intent.createChooser(sendIntent, title));
        } else {
            context.startActivity(sendIntent);
        }
    }
}
