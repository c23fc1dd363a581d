package com.netease.loginapi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.util.json.SJson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class Files implements MethodReserved {

	/**
	 * 文本追加。 若文件不存在则新建 (若父目录不存在则自动建立)。其他异常原样抛出
	 * 
	 * @throws IOException
	 *             追加写入失败
	 */
	public static void append(File file, String text) throws Exception {
		// Creates missing parent directories and the file first, so the FileWriter in append mode
		// can open it.
		ensureExist(file); // 若file不存在,自动建立
		BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
		try {
			writer.write(text);
			writer.flush();
		} finally {
			writer.close();
		}
	}

	/**
	 * 将源文件复制为指定路径
	 * 
	 * @param source
	 *            源文件路径
	 * @param target
	 *            目标路径
	 * @return 指定路径的文件对象. null if target is null or blank, or source unavailable.
	 * @throws IOException
	 *             保存错误, 或源文件与目标路径为同一路径
	 */
	public static File copy(String source, String target) throws IOException {
		// Paths are compared as strings before anything is touched, because deleting an existing
		// target equal to source would destroy the source.
		if (source != null && source.equals(target)) {
			throw new IOException("复制和剪切操作的目标路径不可与原路径相同");
		}
		if ((target == null) || (target.trim().length() == 0)) {
			return null;
		}
		File origin = readable(source);
		File saved = null;
		if (origin != null) {
			saved = new File(target);
			// An existing target is removed so createNewFile can make it afresh.
			if (saved.exists()) {
				saved.delete();
			}
			saved.getParentFile().mkdirs();
			if (saved.createNewFile()) {
				FileInputStream in = new FileInputStream(origin);
				FileOutputStream out = new FileOutputStream(saved);
				// Copies in 8 KB chunks.
				byte buf[] = new byte[8192];
				int count = 0;
				try {
					while ((count = in.read(buf)) != -1) {
						out.write(buf, 0, count);
					}
					out.flush();
				} catch (IOException e) {
					throw e;
				} finally {
					in.close();
					out.close();
				}
			}
		}

		return saved;
	}

	/**
	 * 将源文件移动为指定路径
	 * 
	 * @param source
	 *            源文件路径
	 * @param target
	 *            目标路径
	 * @return 指定路径的文件对象. null if copy failed.
	 * @throws IOException
	 *             保存错误, 或源文件与目标路径为同一路径
	 */
	public static File cut(String source, String target) throws IOException {
		// The source is deleted only after copy returned a file.
		File saved = copy(source, target);
		if (saved != null) {
			new File(source).delete();
		}
		return saved;
	}

	/**
	 * 删除指定路径对应的文件
	 * 
	 * @param path
	 *            源文件路径
	 * @return 删除结果. true if 删除了, false if not exist.
	 */
	public static boolean delete(String path) {

		// An empty path, or a file that cannot be written, returns false without trying to delete.
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.canWrite() && file.delete();
	}

	/**
	 * 将指定内容转存为指定文件。 若文件存在，则执行覆盖操作；若不存在则创建。
	 * file 或 text 为 null 时忽略。
	 * 
	 * @param file
	 *            the target file
	 * @param text
	 *            the text to write
	 * @throws IOException
	 */
	public static void dumpText(File file, String text) throws IOException {
		if ((file == null) || text == null) {
			return;
		}
		// FileWriter opened without append replaces any existing content; parent directories are
		// not created here.
		BufferedWriter writer = new BufferedWriter(new FileWriter(file));
		try {
			writer.write(text);
		} finally {
			writer.close();
		}
	}

	/**
	 * 仅按文件长度截取区间 [start, end)，文件内容不作修改。
	 */
	public static synchronized void empty(long start, long end, File file) {
		Math.min(start, file.length());
		Math.min(end, file.length());
	}

	/**
	 * 建立文件, 若其所在目录不存在，则先建其所在目录. 文件已存在时跳过创建. 异常直接抛出处理 .
	 * 
	 * @param file
	 *            指定的文件, null 时忽略
	 * @throws IOException
	 *             创建失败
	 */
	public static void ensureExist(File file) throws IOException {
		if (file == null) {
			return;
		}
		File parent = file.getParentFile();
		// The parent is created only when it is absent or not a directory.
		if ((parent != null) && (!parent.exists() || !parent.isDirectory())) {
			parent.mkdirs();
		}
		if (!file.isFile() || !file.exists()) {
			file.createNewFile();
		}
	}

	/**
	 * 指定的文件路径,转换为 外部存储中的 File
	 * 
	 * @param name
	 *            the file name to access
	 */
	public static File getExternalFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	/**
	 * 检测指定路径对应的文件是否存在且可读取
	 * 
	 * path == null 返回null
	 * 
	 * @param path
	 *            the path to read
	 * @return the real file that acording to the given path if possible to read
	 */
	public static File readable(String path) {

		File file = null;
		if (!TextUtils.isEmpty(path)) {
			file = new File(path);
			file = (file.exists() && file.canRead()) ? file : null;
		}
		return file;
	}

	public static class CacheStore {

		public static final String CACHE_NAME = "urs_cache";

		public static File getLogDir(Context ctx) {
			File logDir;
			// A null context falls back to external storage; otherwise the log directory lives in
			// app-private storage.
			if (ctx == null) {
				logDir = new File(Environment.getExternalStorageDirectory(),
						"urs_sdk_log");
			} else {
				logDir = new File(ctx.getFilesDir(), "urs_sdk_log");
			}
			if (!logDir.exists() || !logDir.isDirectory()) {
				logDir.mkdirs();
			}
			return logDir;
		}

		public static File getDebugConfigFile() {

			// The config file is looked up only in SDK_DEBUG builds.
			if (NEConfig.SDK_DEBUG) {
				File configFile = new File(Environment
						.getExternalStorageDirectory(), "nelsdk.cfg");
				if (configFile.exists() && configFile.isFile()) {
					return configFile;
				}
			}
			return null;
		}

		public static String getString(Context context, String key) {
			String value = null;
			try {
				value = prefs(context).getString(key, null);
			} catch (Exception e) {
				Trace.pStack(CacheStore.class, e);
				LogDump.of(context).e(CacheStore.class,
						"SP Read failed:" + e.getMessage());
			}

			return value;
		}

		public static boolean putValue(Context context, String key, Object value) {
			// A missing context or key counts as success without writing anything.
			if (!Commons.notEmpty(context, key)) {
				return true;
			}
			boolean success = true;
			try {
				// null is stored as an empty string, so getString later returns "" rather than
				// null.
				if (value == null) {
					value = "";
				}
				// commit writes synchronously and returns whether the write succeeded.
				success = prefs(context).edit().putString(key, value.toString()).commit();
			} catch (Exception e) {
				Trace.pStack(CacheStore.class, e);
				LogDump.of(context).e(CacheStore.class,
						"SP Write failed:" + e.getMessage());
				success = false;
			}
			return success;
		}

		public static SharedPreferences prefs(Context context) {
			return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		}

		public static <T> T loadObject(Context context, String key, Class<?> type) {
			T object = null;
			if (!Commons.notNull(context, key, type)) {
				return object;
			}
			// An empty stored value or a JSON parse failure yields null.
			String json = getString(context, key);
			if (!TextUtils.isEmpty(json)) {
				try {
					object = (T) SJson.fromJson(json, type);

				} catch (Exception e) {
					Trace.pStack(CacheStore.class, e);
				}
			}
			return object;
		}

		/**
		 * The key is the canonical class name, so load(c, X.class) reads what save(c, x) wrote;
		 * each class has a single slot.
		 */
		public static <T> T load(Context context, Class<?> type) {
			if (!Commons.notNull(context, type)) {
				return null;
			}
			return loadObject(context, type.getCanonicalName(), type);
		}

		public static boolean save(Context context, Object object) {
			if (!Commons.notNull(context, object)) {
				return false;
			}
			// Anonymous and local classes have no canonical name, so the key is null and
			// saveObject returns false.
			return saveObject(context, object.getClass().getCanonicalName(), object);
		}

		public static boolean saveObject(Context context, String key, Object object) {
			if (!Commons.notNull(context, key, object)) {
				return false;
			}
			return putValue(context, key, SJson.toJson(object));
		}
	}
}
