/*
 * Carries the settings for an image preview between screens: project, drawing, version, file name
 * and local path. It can be sent through an Intent either as a Parcelable, via writeToParcel and
 * CREATOR, or as a Serializable. The two parcel methods must keep the same field order, because a
 * Parcel is read back strictly in the order it was written.
 */
package com.netease.bimdesk.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 这是一个参数PO，记录需要进行图片预览的一些属性参数，用于承载Intent的数据传输载体类
 */
public class ImagePreviewPO implements Parcelable, Serializable {
    // 项目ID
    private String prjId;

    // 图纸ID
    private String resId;

    // 版本ID
    private Integer versionId;

    // 文件名称
    private String resName;

    // 存储路径
    private String localPath;

    public String getPrjId() {
        return prjId;
    }

    public void setPrjId(String prjId) {
        this.prjId = prjId;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * Boxed Integer, so a preview may carry no version at all; callers must handle null rather
     * than unboxing directly.
     */
    public Integer getVersionId() {
        return versionId;
    }

    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors, which fits these plain string
        // and number fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the contract: prjId, resId, versionId, resName, localPath. Adding a
        // field means adding it at the same position in readFromParcel too.
        dest.writeString(prjId);
        dest.writeString(resId);
        // versionId is written as a value, so an unset (null) version survives the parcel.
        dest.writeValue(versionId);
        dest.writeString(resName);
        dest.writeString(localPath);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the object; both methods
     * delegate to the helpers below.
     */
    public static final Parcelable.Creator<ImagePreviewPO> CREATOR = new Creator<ImagePreviewPO>() {
        @Override
        public ImagePreviewPO createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public ImagePreviewPO[] newArray(int size) {
            return createArray(size);
        }
        // Reads the fields in the same order writeToParcel wrote them. versionId comes back as
        // written, null included.
        public ImagePreviewPO readFromParcel(Parcel data) {
            ImagePreviewPO imagePreviewPO = new ImagePreviewPO();
            imagePreviewPO.prjId = data.readString();
            imagePreviewPO.resId = data.readString();
            imagePreviewPO.versionId = (Integer) data.readValue(Integer.class.getClassLoader());
            imagePreviewPO.resName = data.readString();
            imagePreviewPO.localPath = data.readString();
            return imagePreviewPO;
        }

        // Returns an array of the requested size with every slot null, as newArray requires.
        public ImagePreviewPO[] createArray(int size) {
            return new ImagePreviewPO[size];
        }
    };
}
