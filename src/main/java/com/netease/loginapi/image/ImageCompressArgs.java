/*
 * Describes how an image should be compressed, as a mode code, a numeric value and a preferred
 * bitmap Config, and turns that into a scale factor for a given image width and height. getScale
 * picks a path by mode. The screen and icon modes derive a target edge length from the screen size
 * and pass it to getSafeScale, which limits enlargement through the memory mode. MAX_LENGTH caps
 * the longer edge, and MAX_MEMORY shrinks both sides by the square root of a byte ratio.
 */
package com.netease.loginapi.image;

import android.content.Context;
import android.graphics.Bitmap.Config;
import android.view.WindowManager;

import com.netease.loginapi.URSdk;

import java.lang.reflect.Field;

public class ImageCompressArgs implements Cloneable {

    /* 最大内存和最大长度，最大内存表示图片在内存中占用的最大字节数（单位MB）；
     * 而最大长度表示图片最长边的最大长度，两个参数都需要指定最大值
     */
    public static final int NO_COMPRESS = 0;
    public static final int MAX_MEMORY = 1;
    /**
     * Each mode constant is the previous one shifted left, giving 1, 2, 4, 8, 16, 32, 64 and 128.
     * These match the CompressMode codes, but getScale only recognises single exact codes.
     */
    public static final int MAX_LENGTH = MAX_MEMORY << 1;

    /*匹配屏幕宽度和匹配屏幕高度，根据手机当前的分辨率大小和当前图片的大小，自动匹配合适的大小。
     */
    public static final int MATCH_SCREEN_WIDTH = MAX_LENGTH << 1;
    public static final int MATCH_SCREEN_HEIGHT = MATCH_SCREEN_WIDTH << 1;

    /*短边的1/2*/
    public static final int ICON_LARGE = MATCH_SCREEN_HEIGHT << 1;
    public static final int ICON_LARGE_SCALE = 2;
    /*短边的1/4*/
    public static final int ICON_MIDDLE = ICON_LARGE << 1;
    public static final int ICON_MIDDLE_SCALE = ICON_LARGE_SCALE << 1;
    /*短边的1/6*/
    public static final int ICON_SMALL = ICON_MIDDLE << 1;
    /**
     * The icon divisors work out to 2, 4, 6 and 8.
     */
    public static final int ICON_SMALL_SCALE = ICON_MIDDLE_SCALE + 2;
    /*短边的1/8*/
    public static final int ICON_TINY = ICON_SMALL << 1;
    public static final int ICON_TINY_SCALE = ICON_SMALL_SCALE + 2;

    private ImageSize screenSize;

    public enum CompressMode {
        NO_COMPRESS(0), MAX_MEMORY(1), MAX_LENGTH(2), MATCH_SCREEN_WIDTH(4), MATCH_SCREEN_HEIGHT(8), ICON_LARGE(16), ICON_MIDDLE(
                32), ICON_SMALL(64), ICON_TINY(128);

        public int modeCode;

        private CompressMode(int modeCode) {
            this.modeCode = modeCode;
        }

        /**
         * Scans the enum's declared fields by reflection for a constant with this code. It returns
         * null when no constant matches or reflection throws, so toString prints "null" for an
         * unknown code.
         */
        public static CompressMode findEnum(int modeCode) {
            try {
                Field[] fields = CompressMode.class.getDeclaredFields();
                for (Field field : fields) {
                    if (field.isEnumConstant() && field.get(null) instanceof CompressMode) {
                        CompressMode mode = (CompressMode) field.get(null);
                        if (mode.modeCode == modeCode) {
                            return mode;
                        }
                    }
                }
            } catch (Exception e) {

            }
            return null;
        }
    }

    private final static int INVALID = -1;

    public static Config PERFERED_CONFIG = Config.RGB_565;

    int mMode = -1;
    float mValue = INVALID;
    Config mPerferedConfig = PERFERED_CONFIG;

    public ImageCompressArgs(int mode, float value, Config perferedConfig) {
        mMode = mode;
        mValue = value;
        mPerferedConfig = perferedConfig;
        // Only the mode is checked, and only for being negative. The value and config are stored
        // unchecked.
        if (mMode < 0) {
            throw new ImageException("ImageCompressArgs输入参数非法");
        }
    }

    public ImageCompressArgs(CompressMode mode, float value) {
        this(mode.modeCode, value, PERFERED_CONFIG);
    }

    public ImageCompressArgs(CompressMode mode, Config perferedConfig) {
        // Modes that need no number get the INVALID value of -1.
        this(mode.modeCode, -1, perferedConfig);
    }

    public ImageCompressArgs(CompressMode mode, float value, Config perferedConfig) {
        this(mode.modeCode, value, perferedConfig);
    }

    public ImageCompressArgs(CompressMode mode) {
        this(mode, PERFERED_CONFIG);
    }

    /**
     * 屏幕短边的长度，以及短边是否为高度（0为宽度，1为高度）
     */
    private int[] getMinorLengthOfScreen() {
        ImageSize screenSize = getScreenSize();
        int min = Math.min(screenSize.width, screenSize.height);
        return new int[] { min, min == screenSize.width ? 0 : 1 };
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageCompressArgs) {
            ImageCompressArgs other = (ImageCompressArgs) o;
            // The preferred Config is ignored, so two instances that differ only in Config count
            // as equal.
            return other.mMode == this.mMode && other.mValue == this.mValue;
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // The value is truncated, so mode 2 with value 800.5 hashes to 62 + 800 = 862.
        return 31 * mMode + (int) mValue;
    }

    public int getMode() {
        return mMode;
    }

    public Config getPerferedConfig() {
        // A null Config falls back to the shared static default, which any code may reassign.
        if (null == mPerferedConfig) {
            return PERFERED_CONFIG;
        } else {
            return mPerferedConfig;
        }
    }

    /**
     * s is the bound divided by the chosen edge, with base picking the width. Shrinking (s below
     * 1) is returned as is. For enlargement, say bound 720, w=360, h=640 and base true: s = 2 and
     * the target is 720x1280. If that bitmap would exceed BitmapUtils.MAX_BITMAP_SIZE, s is
     * multiplied by the memory scale, but never below 1.
     */
    float getSafeScale(int boundValue, boolean base, int w, int h, Config config) {
        float s = (float) boundValue / (base ? (float) w : (float) h);
        if (s > 1) {
            float aspectValue = ((base ? (float) h : (float) w) * s);
            float memoryScale = this.getScale(MAX_MEMORY, CapacityUnit.BYTE.toMB(BitmapUtils.MAX_BITMAP_SIZE), boundValue, (int) aspectValue, config);
            if (memoryScale < 1 && (s = memoryScale * s) < 1) {
                s = 1;
            }
        }
        return s;
    }

    public float getScale(int mode, float value, int w, int h, Config config) {
        float scale = 1;
        switch (mode) {
        case NO_COMPRESS:
            return 1;
        case MATCH_SCREEN_HEIGHT:
            scale = getSafeScale(getScreenSize().height, false, w, h, config);
            break;
        case MATCH_SCREEN_WIDTH:
            scale = getSafeScale(getScreenSize().width, true, w, h, config);
            break;
        case ICON_LARGE: {
            int[] minor = getMinorLengthOfScreen();
            // On a 720x1280 screen, ICON_LARGE targets 360 pixels on the image edge that matches
            // the screen's shorter side.
            scale = getSafeScale(minor[0] / ICON_LARGE_SCALE, minor[1] == 0, w, h, config);
            break;
        }
        case ICON_MIDDLE: {
            int[] minor = getMinorLengthOfScreen();
            scale = getSafeScale(minor[0] / ICON_MIDDLE_SCALE, minor[1] == 0, w, h, config);
            break;
        }
        case ICON_SMALL: {
            int[] minor = getMinorLengthOfScreen();
            scale = getSafeScale(minor[0] / ICON_SMALL_SCALE, minor[1] == 0, w, h, config);
            break;
        }
        case ICON_TINY: {
            int[] minor = getMinorLengthOfScreen();
            scale = getSafeScale(minor[0] / ICON_TINY_SCALE, minor[1] == 0, w, h, config);
            break;
        }
        case MAX_LENGTH: {
            int length;
            boolean base;
            int max = Math.max(w, h);
            // The length is the smaller of value and the longer edge. An image already within
            // bounds gets s = 1. With w=4000, h=3000 and value 1000, the scale is 0.25.
            if (max > value) {
                length = (int) value;
            } else {
                length = max;
            }
            base = max == w;
            scale = getSafeScale(length, base, w, h, config);
            break;
        }
        case MAX_MEMORY: {
            /*
             * the 'bitmap' was compress into the especial size
             */
            long max = (long) BitmapUtils.bitmapSize(w, h, config);
            long aim = (long) CapacityUnit.MB.toByte(value);
            if (max > aim) {
                // Scaling both sides by 1/sqrt(ratio) divides the byte size by that ratio. A 16 MB
                // bitmap with a 4 MB target gives 0.5. A bitmap within the limit keeps the scale
                // at 1 and bypasses getSafeScale.
                return (float) (1.0 / Math.sqrt((double) max / (double) aim));
            }
            break;
        }
        default:
            // Combined bit codes such as 3 fall here and mean no scaling.
            return 1;
        }
        return scale;
    }

    public ImageSize getScreenSize() {
        Context context = URSdk.getContext();
        // The 1280x720 fallback is not cached, so a later call with a context still reads the real
        // display.
        if (context == null) {
            return new ImageSize(1280, 720);
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (screenSize == null) {
            // Cached per instance after the first lookup. Object.clone is shallow, so clones share
            // this cached size.
            screenSize = new ImageSize(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        }
        return screenSize;
    }

    public float getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("压缩模式为:");
        builder.append(CompressMode.findEnum(mMode));
        builder.append(" 值为:");
        builder.append(mValue);
        return builder.toString();
    }

}
