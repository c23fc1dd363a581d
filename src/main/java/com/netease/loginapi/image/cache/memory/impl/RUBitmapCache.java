/*
 * Single shared bitmap memory cache that evicts the least recently used records first. Records
 * live in a HashMap keyed by string, and each get refreshes the record's last-use time.
 * sortedRecyclableBitmaps orders the records oldest first for the base class's eviction loop. Each
 * method that touches the map takes the inherited reentrant lock, so put can remove, call the base
 * put and store the record while holding one lock.
 */
package com.netease.loginapi.image.cache.memory.impl;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;

/*
 * 使用最近最少用算法的cache
 */
public class RUBitmapCache extends BaseLimitedBitmapCache<String> {

	private HashMap<String, CacheRecord> mCache;

	private Comparator<CacheRecord> mRecyclePolicy;

	private static RUBitmapCache sBitmapCache = new RUBitmapCache();

    private RUBitmapCache() {
		mCache = new HashMap<String, BaseLimitedBitmapCache.CacheRecord>();

		mRecyclePolicy = new Comparator<BaseLimitedBitmapCache.CacheRecord>() {

			@Override
            public int compare(CacheRecord lhs, CacheRecord rhs) {
				// Sorts ascending by last-use time: times 100, 300 and 200 sort as 100, 200, 300,
				// so the record unused longest is evicted first.
				long lhsTime = lhs.getLeastUsedTime();
				long rhsTime = rhs.getLeastUsedTime();
				if (lhsTime > rhsTime) {
					return 1;
				} else if (lhsTime < rhsTime) {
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
		mLock.lock();
		try {
			return mCache.get(key) != null;
		} finally {
			mLock.unlock();
		}
	}

	@Override
    public int count() {
		mLock.lock();
		try {
			return mCache.size();
		} finally {
			mLock.unlock();
		}
	}

	@Override
    public Bitmap get(Object key) {
		mLock.lock();
		try {
			CacheRecord record = mCache.get(key);
			return record != null ? record.getBitmap() : null;
		} finally {
			mLock.unlock();
		}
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
		mLock.lock();
		try {
			// A record already under this key leaves the counted size before the new one is added.
			remove(key);
			// The new record is stored only after the base put has finished evicting, so eviction
			// never picks the bitmap being added.
			boolean added = super.put(key, bitmap);
			if(added) {
				CacheRecord record = new CacheRecord(key, bitmap);
				mCache.put(key, record);
			}
			return added;
		} finally {
			mLock.unlock();
		}
	}

	@Override
    public Bitmap remove(Object key) {
		mLock.lock();
		try {
			Bitmap removed = null;
			CacheRecord record = mCache.get(key);
			if (record != null) {
				mCache.remove(key);
				// The size counted at put leaves the count, also for a bitmap recycled since.
				increaseCacheSize((int) -record.getSize());
				// Gives null for a recycled bitmap, and this read also bumps the use counters of a
				// record that has already left the map.
				removed = record.getBitmap();
			}
			return removed;
		} finally {
			mLock.unlock();
		}
	}

	@Override
    public CacheRecord[] sortedRecyclableBitmaps() {
		mLock.lock();
		try {
			// count() takes the same lock again, which the reentrant lock allows.
			CacheRecord[] recyclable = new CacheRecord[count()];
			int index = 0;
			for (CacheRecord record : mCache.values()) {
				recyclable[index] = record;
				index++;
			}
			Arrays.sort(recyclable, mRecyclePolicy);
			return recyclable;
		} finally {
			mLock.unlock();
		}
	}

}
