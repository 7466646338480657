/*
 * Parcelable record of an image with four string fields: id, fileId, imagePath and position. The
 * Parcel constructor and writeToParcel move the fields in the same order, and CREATOR lets the
 * platform rebuild single instances and arrays from a Parcel.
 */
package com.meldenix.scanpro.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntity implements Parcelable {
    /**
     * id
     */
    private String id;
    /**
     * 文档id
     */
    private String fileId;
    /**
     * 图片位置
     */
    private String imagePath;
    private String position;

    public ImageEntity() {
    }

    /**
     * Leaves id and position null.
     */
    public ImageEntity(String fileId, String imagePath) {
        this.fileId = fileId;
        this.imagePath = imagePath;
    }

    /**
     * Reads must follow the write order in writeToParcel exactly, id, fileId, imagePath, position;
     * adding or reordering a field means changing both places, or values land in the wrong fields.
     */
    protected ImageEntity(Parcel in) {
        id = in.readString();
        fileId = in.readString();
        imagePath = in.readString();
        position = in.readString();
    }

    public String getFileId() {
        return fileId;
    }

    public String getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPosition() {
        return position;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };


    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fileId);
        dest.writeString(imagePath);
        dest.writeString(position);
    }

    @Override
    public String toString() {
        return "ImageEntity{" +
                "id='" + id + '\'' +
                ", fileId='" + fileId + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
