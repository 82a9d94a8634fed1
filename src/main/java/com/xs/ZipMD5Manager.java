/*
 * Extracts a zip bundled in the app assets into a directory and keeps per-file MD5 hashes in
 * private SharedPreferences, so later runs can reuse the extracted files when nothing changed.
 * unzipResourceFile stores the asset name and OffLineSourceEnum in fields and hashes the asset.
 * Depending on the stored ZipMD5Entity and checkMD5IsSame2, it then keeps the existing directory,
 * wipes and re-extracts it, or extracts it for the first time. unzipFile gates extraction on free
 * space and reports failures through OnUnzipError or the DecErrorCallback. After a full
 * extraction, saveResourceMD5 records each listed file's uppercase hash together with the asset
 * hash.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.constraint.OffLineSourceEnum;
import com.constraint.ZipMD5Entity;
import com.xs.utils.AiUtil;
import com.xs.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

/**
 * unzip resource and save resource md5
 */
public class ZipMD5Manager {
    /**
     * Preferences key under which the serialized ZipMD5Entity JSON is stored and read back.
     */
    public static final String SP_SSOUND_SDK = "ssound_sdk";
    private static final String TAG = "ZipMD5Manager";
    /**
     * Minimum free space required before extracting, compared with the value returned by
     * AiUtil.megabytesAvailable.
     */
    public static final long SD_AVAILABLE_SIZE = 100;

    private SharedPreferences mSharedPreferences;
    private ZipMD5Entity mResourceEntity;
    private Context mContext;
    /**
     * Hash of the asset zip from the latest unzipResourceFile call. checkMD5IsSame2 compares it
     * with the stored one and saveResourceMD5 persists it, so it must be set before either runs.
     */
    private String zipMD5;
    private DecErrorCallback mDecErrorCallback;
    private String mAssetsFileName;
    private OffLineSourceEnum mOffLineEnum;
    /**
     * Optional listener fired only when free space is below SD_AVAILABLE_SIZE; set through
     * setOnUzipErrorListener.
     */
    private OnUnzipError mOnUnzipError;


    public interface DecErrorCallback {
        void decErrorCallback(Exception e);
    }

    public interface OnUnzipError {
        void unZipError();
    }

    public ZipMD5Manager(Context context) {
        this.mContext = context;
        // The preferences file is named after Class.toString, which is the word class followed by
        // the fully qualified name, so every instance shares the same stored hashes.
        mSharedPreferences = this.mContext.getSharedPreferences(ZipMD5Manager.class.toString(), Context.MODE_PRIVATE);
    }

    /**
     * unzip the assets resource file
     *
     * @param assetsFileName assets file
     * @return output directory
     */
    public File unzipResourceFile(String assetsFileName, OffLineSourceEnum offLineEnum, DecErrorCallback callback) {
        // Passes a null destination, so output goes under the app files directory.
        return unzipResourceFile(assetsFileName, null, offLineEnum, callback);
    }

    public File unzipResourceFile(String assetsFileName, String desPath, OffLineSourceEnum offLineEnum, DecErrorCallback callback) {
        File OutDir;
        // saveResourceMD5 and checkMD5IsSame2 read these fields through addResourcePathList, so
        // they are assigned before any check or extraction.
        this.mOffLineEnum = offLineEnum;
        this.mAssetsFileName = assetsFileName;
        if (TextUtils.isEmpty(desPath)) {
            // Strips only the last extension from the asset name: res.zip gives res, a.b.zip gives
            // a.b, and a name without a dot is kept unchanged.
            OutDir = new File(externalFilesDir(mContext), assetsFileName.replaceAll("\\.[^.]*$", ""));
        } else {
            OutDir = new File(desPath);
        }

        ZipMD5Entity resourceEntity = getResourceEntity();

        // Computed before the branch so that both the comparison and any later save see the
        // current asset's hash.
        zipMD5 = AiUtil.getMD5ByInputStream(mContext, mAssetsFileName);
        /*If you save the resource, the resource does not matches,
         clear up the previous resources and save the resources again*/

        if (resourceEntity.isSaveSuccess) {
            // Matching hashes reuse the directory as it is. Otherwise the directory is deleted
            // first, so files from the old bundle do not linger, and then re-extracted.
            if (checkMD5IsSame2(OutDir, resourceEntity)) {
                Log.w(TAG, "unzipResourceFile: success");
            } else {
                removeDirectory(OutDir);
                unzipFile(OutDir, assetsFileName, resourceEntity, callback);
                Log.w(TAG, "unzipResourceFile: success[2]");

            }
        } else {
            unzipFile(OutDir, assetsFileName, resourceEntity, callback);
            Log.w(TAG, "unzipResourceFile: first success");
        }

        return OutDir;
    }

    private void unzipFile(File OutDir, String assetsFileName, ZipMD5Entity resourceEntity, DecErrorCallback callback) {

        // Too little space aborts with only the optional listener notified, and no hashes are
        // saved.
        if (ZipMD5Manager.SD_AVAILABLE_SIZE > AiUtil.megabytesAvailable()) {
            if (mOnUnzipError != null) {
                mOnUnzipError.unZipError();
            }
            return;
        }
        try {
            unzip(mContext, assetsFileName, OutDir);
        } catch (Exception e) {
            if (callback != null) {
                callback.decErrorCallback(e);
            }
            return;
        }

        // Runs only after a complete extraction, recording hashes of the extracted files.
        saveResourceMD5(OutDir, resourceEntity);
    }

    public void setOnUzipErrorListener(OnUnzipError onUzipError) {
        this.mOnUnzipError = onUzipError;
    }

    @NonNull
    private ZipMD5Entity getResourceEntity() {
        // Parses the stored JSON afresh on each call; an empty string is passed when the key is
        // absent.
        return new ZipMD5Entity(mSharedPreferences.getString(SP_SSOUND_SDK, ""));
    }

    private void saveResourceMD5(File parent, ZipMD5Entity resourceEntity) {
        // ZipMD5Entity.addResourcePathList decides which files are hashed for the current
        // OffLineSourceEnum; listed paths that do not exist are skipped.
        List<String> list = ZipMD5Entity.addResourcePathList(parent, mOffLineEnum);
        JSONObject json = new JSONObject();
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            if (file.exists()) {
                try {
                    // Passes the shared json object, the preferences, the bare file name, the
                    // uppercase file hash and the asset hash to the entity for each file.
                    resourceEntity.saveMD5(json, mSharedPreferences, file.getName(), getMd5ByFileToUpperCase(file), zipMD5);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * check MD5 is same
     *
     * @param parent          file path
     */
    private boolean checkMD5IsSame2(File parent, ZipMD5Entity resourceEntity) {
        LogUtil.d(TAG, "before zip md5: " + resourceEntity.zipMD5 + "     current zip md5: " + zipMD5);

        // Cheapest test first: a different asset hash means the bundled zip changed, and the
        // stored per-file hashes are not consulted.
        if (!TextUtils.equals(zipMD5, resourceEntity.zipMD5)) {
            return false;
        }

        List<String> list = ZipMD5Entity.addResourcePathList(parent, mOffLineEnum);

        // A count of listed files that differs from the number of stored entries also forces
        // re-extraction.
        if (list.size() != resourceEntity.getJSONLength(mSharedPreferences.getString(SP_SSOUND_SDK, ""))) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));

            // A missing file or a hash mismatch fails the check. A FileNotFoundException is only
            // printed, and the loop moves on to the next file.
            if (!file.exists()) {
                LogUtil.d(TAG, "checkResourceIsExist : false");
                return false;
            }
            try {
                String preMd5 = resourceEntity.loadMD5(mSharedPreferences.getString(SP_SSOUND_SDK, ""), file.getName());
                if (!preMd5.equals(getMd5ByFileToUpperCase(file))) {
                    return false;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d(TAG, "checkResourceIsExist : true");
        return true;
    }

    /*********************************************************************
     * -------------------------private method-------------------------***
     *********************************************************************/

    private static final int BUFFER_SIZE = 8 * 1024;

    /**
     * Streams every entry of the asset zip into outputDir through an 8 KB buffer. Directory
     * entries are created as folders, and each file's missing parent folders are made first
     * because zip entries need not follow their folders. Streams are closed in finally blocks, and
     * an IOException propagates to unzipFile.
     */
    private static void unzip(Context context, String filename, File outputDir)
            throws IOException {

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        InputStream is = context.getAssets().open(filename);
        OutputStream os;
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(is, ZipMD5Manager.BUFFER_SIZE));
        try {
            ZipEntry zipEntry;
            int count;
            byte[] buffer = new byte[ZipMD5Manager.BUFFER_SIZE];
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    File file = new File(outputDir, zipEntry.getName());
                    file.mkdirs();
                    continue;
                }
                File file = new File(outputDir, zipEntry.getName());
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }

                os = new FileOutputStream(file);
                try {
                    while ((count = zipInputStream.read(buffer, 0, ZipMD5Manager.BUFFER_SIZE)) > 0) {
                        os.write(buffer, 0, count);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
            }
        } finally {
            zipInputStream.close();
            is.close();
        }
    }

    /**
     * Uppercases the zero-padded digest from getFileMD5, so saved and recomputed hashes compare in
     * the same form.
     */
    private static String getMd5ByFileToUpperCase(File file) throws FileNotFoundException {
        return getFileMD5(file).toUpperCase();
    }

    /**
     * Hashes a memory-mapped view of the whole file. BigInteger.toString(16) drops leading zeros,
     * so the result can be shorter than 32 characters, and null is returned if hashing fails.
     */
    private static String getMd5ByFile(File file) throws FileNotFoundException {
        String value = null;
        FileInputStream in = new FileInputStream(file);
        try {
            try {
                MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(byteBuffer);
                BigInteger bi = new BigInteger(1, md5.digest());
                value = bi.toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Reads in 2 KB chunks and left-pads the hex digest to 32 characters. For example, a digest
     * whose first byte is 0x0a prints as 31 digits and gains one leading zero. A null or missing
     * file, or any read error, yields an empty string.
     */
    private static String getFileMD5(File file) {
        RandomAccessFile raf = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            if (null == file) {
                return "";
            }
            if (!file.exists()) {
                return "";
            }

            raf = new RandomAccessFile(file, "r");

            byte[] buffer = new byte[2048];
            int length = -1;
            while ((length = raf.read(buffer)) != -1) {
                md5.update(buffer, 0, length);
            }
            String md5Str = new BigInteger(1, md5.digest()).toString(16);
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
            return md5Str;
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prefers the external app files directory and falls back to internal storage when it is null
     * or does not exist.
     */
    private static File externalFilesDir(Context context) {
        File file = context.getExternalFilesDir(null);
        if (file == null || !file.exists()) {
            file = context.getFilesDir();
        }
        return file;
    }

    /**
     * Does nothing unless folder is a directory. Subdirectories are emptied recursively; then each
     * entry, and finally folder itself, is renamed to its path with the current millis appended,
     * and the renamed path is deleted. A null listing or a null child ends the walk early. If a
     * rename fails, the delete targets a path that does not exist and the original stays.
     */
    private static void removeDirectory(File folder) {
        //判断是否为目录
        if (folder.isDirectory()) {
            File[] childern = folder.listFiles();
            if (childern == null) {
                return;
            }
            for (int i = 0; i < childern.length; i++) {
                File f = childern[i];
                if (f == null) {
                    return;
                }
                if (f.isDirectory()) {
                    removeDirectory(f);
                }
                File tmp = new File(f.getAbsolutePath() + System.currentTimeMillis());
                f.renameTo(tmp);
                tmp.delete();
            }
            File tmp = new File(folder.getAbsolutePath() + System.currentTimeMillis());
            folder.renameTo(tmp);
            tmp.delete();
        }

    }

    private void setDecErrorCallback(DecErrorCallback callback) {
        this.mDecErrorCallback = callback;
    }

    /**
     * Forwards to the listener stored by setDecErrorCallback when one is set; unzipFile reports
     * through its callback argument instead.
     */
    private void decErrorCallback(Exception e) {
        if (mDecErrorCallback != null) {
            mDecErrorCallback.decErrorCallback(e);
        }
    }
}
