package com.netease.loginapi.image.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/*
 * 使用最近最少用算法的cache
 */
public class RUBitmapCache extends BaseLimitedBitmapCache<String> {

	private HashMap<String, CacheRecord> mCache;

	private Comparator<CacheRecord> mRecyclePolicy;

	private static RUBitmapCache sBitmapCache = new RUBitmapCache();

	private ReentrantLock mLock;

    private RUBitmapCache() {
		mLock = new ReentrantLock();
		mCache = new HashMap<String, BaseLimitedBitmapCache.CacheRecord>();

		mRecyclePolicy = new Comparator<BaseLimitedBitmapCache.CacheRecord>() {

			@Override
            public int compare(CacheRecord lhs, CacheRecord rhs) {
				long lhsTime = lhs.getLeastUsedTime();
				long rhsTime = rhs.getLeastUsedTime();
				if (lhsTime > rhsTime) {
					return 1;
				} else if (lhs.getLeastUsedTime() < rhs.getLeastUsedTime()) {
					return -1;
				} else {
					return 0;
				}
			}
		};
	}

	public static RUBitmapCache get() {
		return sBitmapCache;
	}

	@Override
    public boolean contains(String key) {
		return mCache.get(key) != null;
	}

	@Override
    public int count() {
		return mCache.size();
	}

	@Override
    public Bitmap get(Object key) {
		CacheRecord record = mCache.get(key);
		return record != null ? record.getBitmap() : null;
	}

	@Override
    public Collection<String> keys() {
    	mLock.lock();
    	try {
    		return mCache.keySet();
    	} finally {
    		mLock.unlock();
    	}
	}

	@Override
    public boolean put(String key, Bitmap bitmap) {
		boolean added = super.put(key, bitmap);
		if(added) {
			CacheRecord record = new CacheRecord(key, bitmap);
			mCache.put(key, record);
		}
		return added;
	}

	@Override
    public Bitmap remove(Object key) {
		mLock.lock();
		try {
			Bitmap removed = null;
			CacheRecord record = mCache.get(key);
			if (record != null) {
				mCache.remove(key);
				if ((record.getBitmap() != null)
						&& !record.getBitmap().isRecycled()) {
					increaseCacheSize((int) -bitmapSize(record.getBitmap()));
				}
				removed = record.getBitmap();
			}
			return removed;
		} finally {
			mLock.unlock();
		}
	}

	@Override
    public CacheRecord[] sortedRecyclableBitmaps() {
		CacheRecord[] recyclable = new CacheRecord[count()];
		int index = 0;
		for (CacheRecord record : mCache.values()) {
			recyclable[index] = record;
			index++;
		}
		Arrays.sort(recyclable, mRecyclePolicy);
		return recyclable;
	}

}
