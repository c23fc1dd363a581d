/*
 * Describes one image load request: where the image comes from, the id and URI that key it,
 * caching switches, placeholder and error images, and how it should be decoded. Most fields are
 * public and set directly, while the placeholders, the id and the progress hook go through
 * setters. Decode settings and the local path translator come from the instance first and
 * otherwise from process-wide statics, so the static setters should run before requests read them.
 * Equality and hashing follow the image id when one is set, so two requests for the same id act as
 * one key.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.netease.loginapi.image.cache.disc.LocalPathTranslator;

public class TaskInput implements Cloneable {

    /**
     * Process-wide fallback that getDefaultCompressArgs returns when a request has no compressArgs
     * of its own.
     */
    private static ImageCompressArgs IMAGE_COMPRESS_ARGS;

    /**
     * Process-wide fallback that getLocalPathTranslator returns when no per-request translator is
     * set.
     */
    private static LocalPathTranslator LOCAL_PATH_TRANSLATOR;

    /**
     * 本地图片
     */
    public static final int LOCAL = 1;

    /**
     * 远端图片
     */
    public static final int REMOTE = 2;

    /**
     * 资源图片
     */
    public static final int RES = 3;

    /**
     * 执行模式
     */
    public int executeMode = 1;

    /**
     * 原始图片不缓存到内存
     */
    public boolean notCacheInMem;

    /**
     * 原始图片不缓存到磁盘
     */
    public boolean notCacheToDisk;

    /**
     * 外部传入参数
     */
    public Object params;

    /**
     * 执行回调 callable
     */
    public ImageReader.Callable callable;

    /**
     * 回调result对象可以覆盖TaskInput
     */
    public boolean callableResultCanOverride;

    /**
     * TaskKey，给外部使用者使用
     */
    public Object pkg;

    /**
     * 图片来源： 1:本地图片 2:远端图片 3:资源图片
     */
    public int picSrc = REMOTE;

    /**
     * 加载图片失败时所显示的图片
     */
    private Object errorBitmap;

    /**
     * 默认显示的图片
     */
    private Object defBitmap;

    /**
     * 动画
     */
    public Animation anim;

    /**
     * Filled from the explicitType constructor argument; nothing in this class reads it back.
     */
    public int who;

    /**
     * 处理工具
     */
    public ImageTransformer transformer;

    /**
     * 图片ID
     */
    private String imageId;

    /**
     * 图片对应的URI(即真正请求和存放的)
     */
    public String uri;

    /**
     * 图片压缩配置
     */
    ImageCompressArgs compressArgs;

    /**
     * 进度控制
     */
    private Progressable progressable;

    /**
     * 访问cache
     */
    public boolean memoryAccess = true;

    public static void setDefaultPathTranslator(LocalPathTranslator pathTranslator) {
        LOCAL_PATH_TRANSLATOR = pathTranslator;
    }

    private LocalPathTranslator pathTranslator;

    /**
     * Separator that resolveRawImageId searches for when afterPrefix is set; the id part before
     * its last occurrence is the raw id.
     */
    public static final String AFTERPREFIX_SEP = "@";
    public String afterPrefix;

    public TaskInput() {

    }

    public TaskInput(String uri, int explicitType, String targetId) {
        this(uri, explicitType, targetId, null);
    }

    public TaskInput(String uri, int explicitType, String targetId, Object pkg) {
        this.uri = uri;
        this.who = explicitType;
        this.imageId = targetId;
        this.pkg = pkg;
    }

    public static void setImageCompressArgs(ImageCompressArgs imageCompressArgs) {
        IMAGE_COMPRESS_ARGS = imageCompressArgs;
    }

    public void setLocalPathTranslator(LocalPathTranslator pathTranslator) {
        this.pathTranslator = pathTranslator;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies every field by reference, so only compressArgs gets its own copy
        // here; callbacks, placeholders and params stay shared with the original.
        TaskInput clone = (TaskInput) super.clone();
        clone.compressArgs = compressArgs == null ? null : (ImageCompressArgs) compressArgs.clone();
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        // When the other request carries an image id, equality is decided by the id alone;
        // otherwise it falls back to identity.
        if (o instanceof TaskInput) {
            TaskInput taskInput = (TaskInput) o;
            if (taskInput.getImageId() != null) {
                return taskInput.getImageId().equals(getImageId());
            }
        }
        return super.equals(o);
    }

    public ImageCompressArgs getCompressArgs() {
        if (compressArgs == null)
            return getDefaultCompressArgs();
        else
            return compressArgs;
    }

    public Object getDefaultBitmap() {
        return defBitmap;
    }

    public ImageCompressArgs getDefaultCompressArgs() {
        // Without a process-wide default, each call builds a fresh ICON_MIDDLE, RGB_565 instance,
        // so changes made to the returned object are not kept.
        if (IMAGE_COMPRESS_ARGS == null)
            return new ImageCompressArgs(ImageCompressArgs.CompressMode.ICON_MIDDLE, Bitmap.Config.RGB_565);
        else
            return IMAGE_COMPRESS_ARGS;
    }

    public Object getErrorBitmap() {
        return errorBitmap;
    }

    public String getImageId() {
        return imageId;
    }

    public LocalPathTranslator getLocalPathTranslator() {
        // A translator set on this request wins over the static default, and the result is null
        // when neither is set.
        return pathTranslator == null ? LOCAL_PATH_TRANSLATOR : pathTranslator;
    }

    public Progressable getProgressable() {
        return progressable;
    }

    @Override
    public int hashCode() {
        // Matches equals: requests with the same non-null id hash alike, and requests without an
        // id keep identity hashing.
        if (getImageId() == null) {
            return super.hashCode();
        }
        return getImageId().hashCode();
    }

    public String resolveRawImageId() {
        // A suffix is stripped only when afterPrefix is non-empty: "cover@200x200" gives "cover".
        // An "@" at index 0, or none at all, leaves the id unchanged because sep must be above
        // zero.
        if (!TextUtils.isEmpty(afterPrefix)) {
            int sep = getImageId().lastIndexOf(AFTERPREFIX_SEP);
            if (sep > 0) {
                return getImageId().substring(0, sep);
            }
        }

        return getImageId();
    }

    /**
     * 设置默认的bitmap(bitmap)
     */
    public void setDefaultBitmap(Bitmap bitmap) {
        this.defBitmap = bitmap;
    }

    /**
     * 设置默认的drawable(resId)
     */
    public void setDefaultDrawable(int resId) {
        // Zero or negative ids are ignored and the earlier default stays; a valid id is stored
        // boxed, so defBitmap may hold a Bitmap, an Integer or a Drawable.
        if (resId > 0) {
            this.defBitmap = resId;
        }
    }

    public void setDefaultDrawable(Drawable drawable) {
        this.defBitmap = drawable;
    }

    public void setErrorBitmap(Bitmap errorBitmap) {
        this.errorBitmap = errorBitmap;
    }

    /**
     * 设置下载失败后显示的图片
     */
    public void setErrorDrawable(int resId) {
        // Same rule as for the default image: non-positive ids leave the earlier error image in
        // place.
        if (resId > 0) {
            this.errorBitmap = resId;
        }
    }

    /**
     * 设置下载失败后显示的图片
     */
    public void setErrorDrawable(Drawable drawable) {
        this.errorBitmap = drawable;
    }

    /**
     * Returns this so the id can be set inline while a request is being built.
     */
    public TaskInput setImageId(String imageId) {
        this.imageId = imageId;
        return this;
    }

    public void setProgressable(Progressable progressable) {
        this.progressable = progressable;
    }
}
