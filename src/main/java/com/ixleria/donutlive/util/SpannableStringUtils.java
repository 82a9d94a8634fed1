/*
 * Keeps one shared pool of reusable StringBuilder objects. acquire() returns a pooled builder, or
 * a new one when the pool is empty. release() empties a builder and puts it back for a later
 * acquire().
 */
package com.ixleria.donutlive.util;

import android.support.v4.util.Pools;

public class SpannableStringUtils {
    public final static int DEFAULT_SIZE = 4;
    private Pools.SimplePool<StringBuilder> mPools;

    private static SpannableStringUtils mInstance;

    private SpannableStringUtils(int maxPoolSize) {
        mPools = new Pools.SimplePool<>(maxPoolSize);
    }

    /**
     * 获取单例
     *
     * @param maxPoolSize
     * @return
     */
    public static SpannableStringUtils instance(int maxPoolSize) {
        // Only the call that creates the instance sets the pool size; maxPoolSize is ignored on
        // every later call.
        if (mInstance == null) {
            synchronized (SpannableStringUtils.class) {
                mInstance = new SpannableStringUtils(maxPoolSize);
            }
        }
        return mInstance;
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static SpannableStringUtils instance() {
        return SpannableStringUtils.instance(DEFAULT_SIZE);
    }

    /**
     * 从池里获取一个StringBuilder
     *
     * @return
     */
    public StringBuilder acquire() {
        StringBuilder s = mPools.acquire();
        if (s == null) {
            return new StringBuilder();
        }
        return s;
    }

    /**
     * 释放StringBuilder到池里,并且清除内容
     *
     * @param instance
     */
    public void release(StringBuilder instance) {
        // The content is cleared before pooling, so every acquired builder starts empty.
        instance.replace(0, instance.length(), "");
        mPools.release(instance);
    }


}
