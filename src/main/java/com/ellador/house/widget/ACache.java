/*
 * Stores Serializable values with Java serialization, one file per key, under the ACache folder of
 * the app cache directory, and reads them back. put overwrites the key's file, getAsObject returns
 * null when the file is missing or unreadable, and clear deletes every file in the folder. Each
 * get call builds a new instance over the same folder, so instances share data only through the
 * files.
 */
package com.ellador.house.widget;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的文件缓存：把 Serializable 对象存到 cacheDir/ACache 下，一个 key 一个文件
 */
public class ACache {

    private static final String CACHE_DIR_NAME = "ACache";

    private File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), CACHE_DIR_NAME));
    }

    /**
     * 保存 Serializable 数据
     */
    public void put(String key, Serializable value) {
        ObjectOutputStream oos = null;
        try {
            if (!mCacheDir.exists()) {
                mCacheDir.mkdirs();
            }
            // Opening a FileOutputStream truncates any existing file for this key, so put replaces
            // the previous value.
            oos = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            oos.writeObject(value);
            oos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write deletes the partly written file, so later reads find no entry rather
            // than a broken one.
            newFile(key).delete();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取 Serializable 数据，没有或读取失败返回 null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ois != null) {
                    // Closing the ObjectInputStream also closes the FileInputStream it wraps; fis
                    // is closed on its own only when the ObjectInputStream constructor threw.
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除所有缓存
     */
    public void clear() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File newFile(String key) {
        // File names are the decimal hashCode of the key, e.g. key "a" becomes file "97"; keys
        // with equal hash codes map to the same file.
        return new File(mCacheDir, key.hashCode() + "");
    }
}
