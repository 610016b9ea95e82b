/*
 * Model for one photo or video in the vault. It holds its URI, name, size, timestamps, rotation,
 * selection flag and source gallery folder, and can be passed between Android components either as
 * a Parcelable or by Java serialization. Its natural order puts newer items first, which is how
 * MediaAlbum sorts its list.
 */
package com.cyrovio.applock.Lockapp.ui.media.base.obj;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaObj implements Parcelable, Serializable, Comparable<MediaObj> {
    private String albumName;
    /**
     * Compared against ".photo" and ".video" by isPhoto and isVideo.
     */
    private String fileType;
    private int mediaId;
    private boolean isSelected;
    private long lastModifyDated;
    private String name;
    private String originalFolderInGalleryPath;
    private int rotation;
    private long size;
    private long timeMoveVault;
    private String uri;
    /**
     * Rebuilds instances through the Parcel constructor, so every field must be read in the same
     * order writeToParcel writes it.
     */
    public static final Parcelable.Creator<MediaObj> CREATOR
            = new Parcelable.Creator<MediaObj>() {
        @Override
        public MediaObj createFromParcel(Parcel parcel) {
            return new MediaObj(parcel);
        }

        @Override
        public MediaObj[] newArray(int size) {
            return new MediaObj[size];
        }
    };
    public MediaObj() {
    }

    /**
     * The read order must match writeToParcel exactly. Reordering either side shifts every later
     * field, and the selection flag is read as a byte where any nonzero value means true.
     */
    protected MediaObj(Parcel in) {
        mediaId = in.readInt();
        albumName = in.readString();
        name = in.readString();
        isSelected = in.readByte() != 0;
        timeMoveVault = in.readLong();
        lastModifyDated = in.readLong();
        size = in.readLong();
        uri = in.readString();
        fileType = in.readString();
        originalFolderInGalleryPath = in.readString();
        rotation = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Takes the last segment of the source folder path. For "/storage/Pictures" lastIndexOf gives
     * 8, so it returns "Pictures". It returns "" for null, for a path with no slash (index -1) and
     * for a path whose only slash is the first character (index 0). A trailing slash, as in
     * "a/b/", also yields "".
     */
    public String getAlbumNameFromOrginalFolderInGallery() {
        if (originalFolderInGalleryPath == null) {
            return "";
        }
        int lastIndexOf = originalFolderInGalleryPath.lastIndexOf("/");
        if (lastIndexOf <= 0) {
            return "";
        }
        return originalFolderInGalleryPath.substring(lastIndexOf + 1);
    }

    public String getFileType() {
        return fileType;
    }

    public int getId() {
        return mediaId;
    }

    public long getLastModifyDated() {
        return lastModifyDated;
    }

    public String getName() {
        return name;
    }

    public String getOriginalFolderInGalleryPath() {
        return originalFolderInGalleryPath;
    }

    /**
     * Returns the same field as getName.
     */
    public String getRealName() {
        return name;
    }

    public int getRotation() {
        return rotation;
    }

    public long getSize() {
        return size;
    }

    public long getTimeMoveVault() {
        return timeMoveVault;
    }

    public String getUri() {
        return uri;
    }

    public boolean isPhoto() {
        return ".photo".equals(fileType);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVideo() {
        return ".video".equals(fileType);
    }

    public void setAlbumName(String name) {
        albumName = name;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(int id) {
        mediaId = id;
    }

    public void setLastModifyDated(long date) {
        lastModifyDated = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalFolderInGalleryPath(String path) {
        originalFolderInGalleryPath = path;
    }

    public void setRotation(int r) {
        rotation = r;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTimeMoveVault(long time) {
        timeMoveVault = time;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The write order is mirrored by MediaObj(Parcel). Any new field has to be appended at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mediaId);
        parcel.writeString(albumName);
        parcel.writeString(name);
        parcel.writeByte(isSelected ? (byte) 1 : (byte) 0);
        parcel.writeLong(timeMoveVault);
        parcel.writeLong(lastModifyDated);
        parcel.writeLong(size);
        parcel.writeString(uri);
        parcel.writeString(fileType);
        parcel.writeString(originalFolderInGalleryPath);
        parcel.writeInt(rotation);
    }

    /**
     * Sorts in descending order of lastModifyDated. For a=200 and b=100, a.compareTo(b) returns
     * -1, so a comes first. Equal times give 0.
     */
    @Override
    public int compareTo(MediaObj media) {
        if (getLastModifyDated() < media.getLastModifyDated()) {
            return 1;
        }
        return getLastModifyDated() > media.getLastModifyDated() ? -1 : 0;
    }
}
