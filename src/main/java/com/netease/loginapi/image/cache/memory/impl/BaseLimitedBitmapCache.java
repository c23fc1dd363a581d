/*
 * Base for memory bitmap caches with a size limit: it keeps a running byte count and evicts
 * records until the count is back under MAX_LIMITED_SIZE. put adds the new bitmap's size first,
 * then removes records in the order the subclass's sortedRecyclableBitmaps returns, using the
 * subclass's remove. It subtracts the size itself when that remove leaves the count unchanged.
 * CacheRecord holds each bitmap with its size, use count and last-use time, and mLock is reentrant
 * so subclass methods that already hold it can call back into these methods.
 */
package com.netease.loginapi.image.cache.memory.impl;

import android.graphics.Bitmap;

import com.netease.loginapi.image.BitmapConstant;
import com.netease.loginapi.image.BitmapUtils;
import com.netease.loginapi.image.cache.memory.BitmapMemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * 对有内存限制的cache，提供一些基类实现
 * 
 */
public abstract class BaseLimitedBitmapCache<K> implements BitmapMemoryCache<K> {

	public static class CacheRecord {

		@Override
		public String toString() {
			return "Key:" + key + " UsedTimes:" + usedTimes + " LeastUseTime:"
					+ leastUsedTime;
		}

		private Object key;

		private Bitmap bitmap;

		private int usedTimes;

		private long leastUsedTime;

		private long createTime;

		private long size;

		public CacheRecord(Object key, Bitmap bitmap) {
			this.key = key;
			this.bitmap = bitmap;
			this.createTime = System.currentTimeMillis();
			this.leastUsedTime = this.createTime;
			// The size is taken once at creation, so removal later subtracts exactly what was
			// added, even if the bitmap was recycled in between.
			this.size = bitmapSize(this.bitmap);
		}

		public Bitmap bitmap() {
			// A recycled bitmap reads as null.
			return this.bitmap != null
					&& this.bitmap.isRecycled() ? null
					: this.bitmap;
		}

		public void destory() {
			this.bitmap = null;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof CacheRecord)) {
				return super.equals(o);
			}

			CacheRecord other = (CacheRecord) o;
			if (this.bitmap != null && this.bitmap.equals(other.bitmap)) {
				return true;
			} else {
				return super.equals(o);
			}
		}

		public Bitmap getBitmap() {
			// Each read counts as a use and refreshes leastUsedTime, which eviction ordering can
			// rely on.
			usedTimes++;
			leastUsedTime = System.currentTimeMillis();
			return bitmap();
		}

		public long getCreateTime() {
			return createTime;
		}

		public Object getKey() {
			return key;
		}

		public long getLeastUsedTime() {
			return leastUsedTime;
		}

		public long getSize() {
			return size;
		}

		public int getUsedTimes() {
			return usedTimes;
		}

		@Override
		public int hashCode() {
			return bitmap.hashCode();
		}

	}

	public static long bitmapSize(Bitmap bitmap) {
		return bitmap == null ? 0 : BitmapUtils.bitmapSize(bitmap.getWidth(),
				bitmap.getHeight(), bitmap.getConfig());
	}

	static final long MAX_LIMITED_SIZE = BitmapConstant.MAX_CACHE_SIZE;

	private AtomicInteger mCachedSize = new AtomicInteger(0);

	// Also guards the subclass's records, so one lock covers the size and the map.
	protected final ReentrantLock mLock = new ReentrantLock();

	@Override
	public long cacheSize() {
		return mCachedSize.get();
	}

	@Override
	public void clear() {
		mLock.lock();
		try {
			Collection<K> keys = keys();
			// The keys are copied first because remove changes the map that the key view belongs
			// to.
			List<K> keyList = new ArrayList<K>();
			keyList.addAll(keys);
			for (K key : keyList) {
				remove(key);
			}
			mCachedSize.set(0);

			System.gc();
		} finally {
			mLock.unlock();
		}
	}

	protected void increaseCacheSize(int size) {
		mCachedSize.addAndGet(size);
	}

	@Override
	public boolean put(K key, Bitmap bitmap) {
		mLock.lock();

		try {
			if (bitmap != null) {
				int size = (int) bitmapSize(bitmap);
				mCachedSize.addAndGet(size);
				print("#CacheSize:" + sizeDesc(mCachedSize.get()));
				// Example with limit L: a count of L-10 plus a 30-byte bitmap gives L+20, so
				// records are removed in the subclass's order until the count is at or below L or
				// the candidates run out.
				if (mCachedSize.get() > MAX_LIMITED_SIZE) {
					CacheRecord[] recyclable = sortedRecyclableBitmaps();
					int index = 0;
					while (mCachedSize.get() > MAX_LIMITED_SIZE
							&& index < recyclable.length) {
						CacheRecord record = recyclable[index];
						Bitmap recycledBitmap = record.bitmap();
						index++;
						print( "" + record.key);
						if (recycledBitmap == null) {
							remove(record.key);
						} else {
							// 如果Remove以后没有减去内存统计值，那么赋值上
							int save = mCachedSize.get();
							remove(record.key);
							if (save == mCachedSize.get()) {
								increaseCacheSize((int) -bitmapSize(recycledBitmap));
							}
						}

					}
				}
			}

			// Returns true for every call, including one with a null bitmap.
			return true;
		} finally {
			mLock.unlock();
		}
	}

	void print(Object message) {

	}

	String sizeDesc(long size) {
		// Converts bytes to megabytes: 2097152 gives "2.0".
		return size / 1024f / 1024f + "";
	}

	public abstract CacheRecord[] sortedRecyclableBitmaps();

}
