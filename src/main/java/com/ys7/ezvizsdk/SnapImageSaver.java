/*
 * Saves device snapshots as JPEG files and builds the file paths used for previews, captures and
 * recordings under external storage. Preview files are named by serial and camera only, so each
 * save replaces the last one, while capture and record paths add a yyyyMMdd folder and an HHmmss
 * suffix. saveCaptureImage and saveSnapImageForPreview build a path and pass it to
 * saveSnapImageToPath, which creates the folder and writes the file. The record path methods only
 * return strings. saveSnapImageToAlbum instead inserts the bitmap into the system gallery through
 * MediaStore.
 */
package com.ys7.ezvizsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SnapImageSaver {
    /**
     * Subfolders below the external storage root; the path builders join them with '/'.
     */
    public static final String NEAT_EZVIZ_PREVIEW_SUBDIR = "NEAT/ezviz-preview";
    public static final String NEAT_EZVIZ_CAPTURE_SUBDIR = "NEAT/ezviz-capture";
    public static final String NEAT_EZVIZ_RECRODS_SUBDIR = "NEAT/ezviz-records";

    /**
     * 该方法实现将图片保存至相册
     * @param context 用于获取系统资源
     * @throws Exception 当保存抓拍图片失败时由于该方法保存至相册无法获知失败原因故简单抛出异常
     */
    public static void saveSnapImageToAlbum(Context context, Bitmap image) throws Exception {
        if (image == null) {
            throw new Exception("保存失败，图片数据为空");
        }
        // insertImage returns the new content URI string, or null on failure, which is the only
        // failure signal available here.
        String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "neat-ezviz", "neat-ezviz-capture");
        if (imageUrl == null) {
            throw new Exception("保存失败");
        }
    }

    /**
     * 该方法将获取到的图片存储到指定目录
     * @param context 用于获取系统资源
     * @throws Exception 当文件夹创建失败或保存失败时抛出异常
     */
    private static void saveSnapImageToPath(Context context, Bitmap image, String deviceSerial, int cameraNo, String filePath) throws Exception {
        // 尝试保存抓拍到的图片，图片以filePath为路径保存
        // 新建存放此图片的文件
        File snapFile = new File(filePath);
        // The parent folder and any missing ancestors are created when it does not exist or is not
        // a directory; if mkdirs returns false, the save is aborted.
        if (snapFile.getParentFile() == null || !snapFile.getParentFile().exists() || !snapFile.getParentFile().isDirectory()) {
            if (!snapFile.getParentFile().mkdirs()) {
                throw new Exception("创建文件夹失败");
            }
        }

        // 以JPEG格式写入文件，写入并关闭成功才算保存成功
        FileOutputStream fileOutputStream = null;
        boolean saveResult = false;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            // Writes a quality-100 JPEG. The save counts only if compress returns true and flush
            // and close both finish without an IOException.
            boolean compressed = image.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Nulling the stream tells the finally block that close has already run.
            fileOutputStream = null;
            saveResult = compressed;

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // Closes the stream when an exception skipped the normal close.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any caught IOException leaves saveResult false, so the caller gets a generic exception
        // instead of the original one.
        if (!saveResult) {
            throw new Exception("保存失败");
        }
    }

    public static void saveCaptureImage(Context context, Bitmap image, String deviceSerial, int cameraNo, Calendar time) throws Exception {
        // Rethrows after printing so the caller still sees the failure.
        String filePath = SnapImageSaver.cameraCaptureFilePath(deviceSerial, cameraNo,time);
        try {
            saveSnapImageToPath(context, image, deviceSerial, cameraNo, filePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * 该方法将获取到的图片存储到预览图目录
     * @param context 用于获取系统资源
     * @throws Exception 当文件夹创建失败或保存失败时抛出异常
     */
    public static void saveSnapImageForPreview(Context context, Bitmap image, String deviceSerial, int cameraNo) throws Exception {
        String filePath = SnapImageSaver.cameraPreviewFilePath(deviceSerial, cameraNo);
        try {
            saveSnapImageToPath(context, image, deviceSerial, cameraNo, filePath);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 该方法实现根据deviceSerial和cameraNo获取预览图
     */
    public static Bitmap getCameraPreviewImage(String deviceSerial, int cameraNo) {
        String filePath = cameraPreviewFilePath(deviceSerial, cameraNo);
        // decodeFile returns null when no preview has been saved yet or the file cannot be
        // decoded.
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * @return String 该设备该通道对应的预览图片路径
     */
    private static String cameraPreviewFilePath(String deviceSerial, int cameraNo) {
        // For example, serial ABC and camera 1 give <external>/NEAT/ezviz-preview/ABC-1.jpg.
        String filename = deviceSerial + "-" + String.valueOf(cameraNo);
        String fileDir = Environment.getExternalStorageDirectory().getPath();
        fileDir = fileDir + "/" + NEAT_EZVIZ_PREVIEW_SUBDIR + "/";
        return fileDir + filename + ".jpg";
    }

    /**
     * 该方法返回指定deviceSerial/cameraNo/time对应的抓拍图片的存储路径，不会检查文件夹是否创建
     */
    public static String cameraCaptureFilePath(String deviceSerial, int cameraNo, Calendar time) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String dateStr = sdfDate.format(time.getTime());

        String timeStr = sdfTime.format(time.getTime());
        // Serial ABC and camera 2 give
        // <external>/NEAT/ezviz-capture/<yyyyMMdd>/ABC-2-<HHmmss>.jpg, so two captures in the same
        // second map to the same file.
        String filename = deviceSerial + "-" + String.valueOf(cameraNo) + "-" + timeStr;
        String fileDir = Environment.getExternalStorageDirectory().getPath();
        fileDir = fileDir + "/" + NEAT_EZVIZ_CAPTURE_SUBDIR + "/";
        return fileDir + dateStr + "/"  + filename + ".jpg";
    }

    /**
     * 录像文件路径
     */
    public static String cameraRecordFilePath(String deviceSerial, int cameraNo, Calendar time) {
        String recordsDir = Environment.getExternalStorageDirectory().getPath() + "/" + NEAT_EZVIZ_RECRODS_SUBDIR + "/";

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdfTime = new SimpleDateFormat("HHmmss", Locale.getDefault());
        String dateStr = sdfDate.format(time.getTime());
        String timeStr = sdfTime.format(time.getTime());
        String deviceStr = deviceSerial + "-" + cameraNo;
        // Same layout as the capture path but under ezviz-records with .mp4; the day folder is not
        // created here.
        return recordsDir + dateStr + "/" + deviceStr + "-" + timeStr + ".mp4";
    }

    /**
     * 以当前时间生成的录像文件路径
     */
    public static String cameraRecordFilePath(String deviceSerial, int cameraNo) {
        Date nowDate = new Date();
        String recordsDir = Environment.getExternalStorageDirectory().getPath() + "/" + NEAT_EZVIZ_RECRODS_SUBDIR + "/";

        // %tY, %tm and %td give zero-padded 4-, 2- and 2-digit fields, and %tH, %tM and %tS give a
        // 24-hour time, so this matches the yyyyMMdd and HHmmss layout of the Calendar overload.
        String dateStr = String.format(Locale.getDefault(), "%tY", nowDate) +
                String.format(Locale.getDefault(), "%tm", nowDate) +
                String.format(Locale.getDefault(), "%td", nowDate) + "/";
        String timeStr = String.format(Locale.getDefault(), "%tH", nowDate) +
                String.format(Locale.getDefault(), "%tM", nowDate) +
                String.format(Locale.getDefault(), "%tS", nowDate);

        String deviceStr = deviceSerial + "-" + cameraNo;
        return recordsDir + dateStr + deviceStr + "-" + timeStr + ".mp4";
    }


    /**
     * 录像目录路径，外部存储下的 NEAT/ezviz-records
     */
    public static String cameraRecordsSubdir() {
        // Returns the folder without a trailing slash, unlike the per-file paths.
        return Environment.getExternalStorageDirectory().getPath() + "/" + NEAT_EZVIZ_RECRODS_SUBDIR;
    }



}
