package ru.melvenor.app;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What MediaPlayerActivity and its player fragments need, passed under "MEDIA_PARAMS" in the
 * intent and in the fragment's arguments.
 */
public class MediaParams implements Parcelable {
    /** ViewItem.TYPE_YOUTUBE (4) or ViewItem.TYPE_VIMEO (5); any other type leaves the screen empty. */
    public int mediaType;
    /** "REQUEST_ORIENTATION_PORTRAIT", "REQUEST_ORIENTATION_LANDSCAPE", or null for the default. */
    public String orientation;
    /** The YouTube video id, or the numeric Vimeo id. */
    public String videoId;
    /** The article's page URL: Vimeo plays embed-restricted videos only on the page they are embedded in. */
    public String referer;

    public MediaParams(int mediaType, String orientation, String videoId, String referer) {
        this.mediaType = mediaType;
        this.orientation = orientation;
        this.videoId = videoId;
        this.referer = referer;
    }

    protected MediaParams(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeString(orientation);
        dest.writeString(videoId);
        dest.writeString(referer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaParams> CREATOR = new Creator<MediaParams>() {
        @Override
        public MediaParams createFromParcel(Parcel in) {
            return new MediaParams(in);
        }

        @Override
        public MediaParams[] newArray(int size) {
            return new MediaParams[size];
        }
    };
}
