/*
 * Stand-in for the kbeanie multipicker library (com.kbeanie.multipicker), which no registry serves.
 * Written from this app's calls only: a picked image as a local copy (original path), the uri it
 * was picked from (query uri), its display name and MIME type.
 */
package com.kbeanie.multipicker.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChosenImage implements Parcelable {
    private String originalPath;
    private String queryUri;
    private String displayName;
    private String mimeType;

    public ChosenImage() {
    }

    protected ChosenImage(Parcel in) {
        originalPath = in.readString();
        queryUri = in.readString();
        displayName = in.readString();
        mimeType = in.readString();
    }

    public static final Creator<ChosenImage> CREATOR = new Creator<ChosenImage>() {
        @Override
        public ChosenImage createFromParcel(Parcel in) {
            return new ChosenImage(in);
        }

        @Override
        public ChosenImage[] newArray(int size) {
            return new ChosenImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
        dest.writeString(queryUri);
        dest.writeString(displayName);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getQueryUri() {
        return queryUri;
    }

    public void setQueryUri(String queryUri) {
        this.queryUri = queryUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
