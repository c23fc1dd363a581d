/*
 * Indexes the image files found in cache directories on disk, keyed by absolute path, in a map
 * shared by all instances. readCacheMap registers a directory once, checks that it is a readable
 * directory, and then scans it either on the calling thread or in an AsyncTask. The async path
 * marks the cache ready and notifies the registered listeners from onPostExecute. The ready flag,
 * the active worker, the applied configurations and the listeners are static too, so every
 * instance sees the same state, and clear and remove also delete the files on disk.
 */
package com.netease.loginapi.image.cache.disc;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.netease.b.a.a.d.a_2;
import com.netease.loginapi.image.cache.BitmapCache;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class LocalBitmapCache implements BitmapCache<String, File> {

	public interface LocalCacheConfig {

		public File getCacheDir();

		public LocalPathTranslator getDefaultLocalPathTranslator();

		public FileFilter getCacheFilter();
	}

	public interface OnLocalCacheReadListener {

		public void onRead(LocalBitmapCache cache);
	}

	final static String TAG = LocalBitmapCache.class.getSimpleName();

	/**
	 * Scans the directory off the main thread; when it finishes it marks the cache ready and calls
	 * every listener with the outer instance.
	 */
	class LocalCacheReadWorker extends AsyncTask<File, Void, Void> {
		@Override
		protected Void doInBackground(File... params) {
			readLocalCache(params[0]);
			return null;
		}

		@Override
		protected void onCancelled() {
			// A cancelled scan frees the slot for another readCacheMap call, but it leaves the
			// ready flag false and notifies no listener.
			mActiveWorker = null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			sIsReady = true;
			mActiveWorker = null;

			for (OnLocalCacheReadListener listener : sListeners) {
				listener.onRead(LocalBitmapCache.this);
			}
		}
	}

	/**
	 * Concurrent because the worker thread fills it while other threads read it.
	 */
	private static ConcurrentHashMap<String, File> sLocalBitmapFiles = new ConcurrentHashMap<String, File>();

	private static List<LocalCacheConfig> sConfigurations = new ArrayList<LocalCacheConfig>();

	private static HashSet<OnLocalCacheReadListener> sListeners = new HashSet<LocalBitmapCache.OnLocalCacheReadListener>();

	private static boolean sIsReady;

	/**
	 * Non-null only while an async scan runs, and readCacheMap returns early while it is set, so
	 * at most one scan runs at a time.
	 */
	private static LocalCacheReadWorker mActiveWorker;

	/**
	 * readCacheMap sets this before any scan starts, because readLocalCache reads the filter from
	 * it.
	 */
	private LocalCacheConfig mCurrConfiguration;

	public LocalBitmapCache() {
		init();
	}

	private void init() {
		if (sLocalBitmapFiles == null) {
			sLocalBitmapFiles = new ConcurrentHashMap<String, File>();
		}

		if (sConfigurations == null) {
			sConfigurations = new ArrayList<LocalCacheConfig>();
		}

		if (sListeners == null) {
			sListeners = new HashSet<LocalBitmapCache.OnLocalCacheReadListener>();
		}
	}

	private boolean isConfigurationApplied(LocalCacheConfig config) {
		if (sConfigurations != null) {
			for (LocalCacheConfig configured : sConfigurations) {
				// Configurations are matched by cache directory only, so a second config for the
				// same directory counts as already applied.
				if (configured.getCacheDir().equals(config.getCacheDir())) {
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 枚举目录下的所有文件，加入到Map Cache中.过滤不是Image的文件
	 */
	private void readLocalCache(File cacheDir) {
		for (File file : cacheDir.listFiles(new ImageFilter())) {
			FileFilter cacheFilter = mCurrConfiguration.getCacheFilter();
			// A file must pass the image check and also, when the config has one, its own filter.
			if (cacheFilter == null || cacheFilter.accept(file)) {
				sLocalBitmapFiles.put(file.getAbsolutePath(), file);
			}
		}
	}

	/*
	 * 当前存储文件的总大小
	 */
	@Override
	public long cacheSize() {
		long size = 0;
		for (File bmFile : sLocalBitmapFiles.values()) {
			size += bmFile.length();
		}
		return size;
	}

	/*
	 * 清除所有的缓存文件
	 */
	@Override
	public void clear() {
		// Files are deleted only when they exist and are writable, but the map is emptied either
		// way.
		for (String key : keys()) {
			File file = get(key);
			if (file != null && file.exists() && file.canWrite()) {
				file.delete();
			}
		}
		sLocalBitmapFiles.clear();
	}

	/*
	 * 存储文件的数量总和
	 */
	@Override
	public int count() {
		return sLocalBitmapFiles.size();
	}

	/*
	 * 获取存储的key的文件
	 */
	@Override
	public File get(Object key) {
		return sLocalBitmapFiles.get(key);
	}

	public boolean isFetching() {
		return mActiveWorker != null;
	}

	/*
	 * 判断是否已读取完成
	 */
	public boolean isReady() {
		return sIsReady;
	}

	/*
	 * 遍历所有的key
	 */
	@Override
	public Collection<String> keys() {
		return sLocalBitmapFiles.keySet();
	}

	/*
	 * 存储文件到Map里
	 */
	@Override
	public boolean put(String key, File value) {
		// Returns true only when the key was new; an existing entry is replaced and false is
		// returned.
		return sLocalBitmapFiles.put(key, value) == null;
	}

	/*
	 * 清空所有缓存记录、配置和监听器
	 */
	public void quit() {
		// Forgets records, configs and listeners, but leaves the files on disk.
		sLocalBitmapFiles.clear();
		sConfigurations.clear();
		sListeners.clear();
		sIsReady = false;
	}

	/*
	 * 读取缓存的Map列表
	 */
	public void readCacheMap(LocalCacheConfig config, boolean wait) {
		a_2.a(config, "");
		// Cache dir cannot be null;
		if (config.getCacheDir() == null) {
			return;
		}

		if (mActiveWorker != null) {
			return;
		}

		// For a directory that is already applied no scan runs, and the method falls through to
		// mark the cache ready.
		if (!isConfigurationApplied(config)) {
			File dir = config.getCacheDir();
			if (!dir.exists() || !dir.isDirectory() || !dir.canRead()) {
				Log.e(TAG, "本地缓存路径不可读");
				return;
			}
			mCurrConfiguration = config;
			sConfigurations.add(config);

			sIsReady = false;

			// The async path returns before the ready flag is set, so readiness waits for the
			// worker.
			if (!wait) {
				mActiveWorker = new LocalCacheReadWorker();
				try {
					mActiveWorker.execute(config.getCacheDir());
				} catch (Exception e) {
					mActiveWorker = null;
				}
				// 异步读取完成后由worker置为就绪
				return;
			} else {
				readLocalCache(config.getCacheDir());
			}
		}
		sIsReady = true;
	}

	/*
	 * 监听器
	 */
	public void registerListener(OnLocalCacheReadListener listener) {
		sListeners.add(listener);
	}

	/*
	 * 移除指定key的文件
	 */
	@Override
	public File remove(Object key) {
		File file = sLocalBitmapFiles.remove(key);
		// Returns null when nothing was stored or the file was deleted, and returns the File
		// itself only when deleting it failed.
		return file == null || file.delete() ? null : file;
	}

	public synchronized void syncReadCacheMap(LocalCacheConfig config) {
		readCacheMap(config, true);
	}

	public void unregisterListener(OnLocalCacheReadListener listener) {
		sListeners.remove(listener);
	}

	/*
	 * 图片文件过滤
	 */
	class ImageFilter implements FileFilter {
		BitmapFactory.Options opts = new BitmapFactory.Options() {
			{
				inJustDecodeBounds = true;
			}
		};

		private ImageFilter() {
		}

		@Override
		public boolean accept(File file) {
			// 判断文件是否为图片格式
			BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			// With inJustDecodeBounds set, only the header is read; a file BitmapFactory cannot
			// decode leaves -1 in the out fields and is skipped.
			return opts.outWidth != -1 && opts.outHeight != -1;
		}
	}
}
