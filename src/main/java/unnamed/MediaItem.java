/*
 * Holds a video's fields as plain strings plus a favourite flag, and crosses activities as a
 * Parcelable. writeToParcel writes the ten strings and then the flag as a byte, and the Parcel
 * constructor reads them back in exactly that order, so a new field must be added at the same
 * place in both. Several fields have two setters that write the same field, so callers using
 * different names still fill one item.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One video as the lists, the track menu and the player pass it on.
 */
public class MediaItem implements Parcelable {
    private String id;
    private String title;
    private String stream;
    private String type;
    private String folderId;
    private String folderName;
    private String duration;
    private String publishedAt;
    private String resolution;
    private String artwork;
    private boolean favorite;

    /**
     * Used by code that fills the item through setters, as MediaItemCursorMapper.fromCursor does.
     */
    public MediaItem() {
    }

    /**
     * Called only through CREATOR; each read must match the write at the same place in
     * writeToParcel, or every later field shifts.
     */
    protected MediaItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        stream = in.readString();
        type = in.readString();
        folderId = in.readString();
        folderName = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        resolution = in.readString();
        artwork = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        favorite = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(stream);
        dest.writeString(type);
        dest.writeString(folderId);
        dest.writeString(folderName);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeString(resolution);
        dest.writeString(artwork);
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // The item holds no file descriptors, so it reports no special contents.
        return 0;
    }

    /**
     * The framework looks this field up by name to rebuild items, as getParcelableExtra in
     * MenuActivitymain and getParcelableArrayListExtra in VideoPlayerActivity do.
     */
    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            // Gives the typed array the framework needs when it unparcels a list or array of
            // items.
            return new MediaItem[size];
        }
    };

    /**
     * Only an item with an id and a file path can be played.
     */
    public boolean isValid() {
        // An id of "12" with an empty stream gives false, as does a null id with any stream.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(stream);
    }

    /**
     * What MyApp caches for a favourite under its id: its type.
     */
    public String getValue() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    /**
     * Same field as setStream.
     */
    public void setSource(String source) {
        this.stream = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Same field as setType, so getValue also returns it.
     */
    public void setMediaType(String mediaType) {
        this.type = mediaType;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Same field as setFolderId.
     */
    public void setChannelId(String channelId) {
        this.folderId = channelId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Same field as setFolderName.
     */
    public void setChannelTitle(String channelTitle) {
        this.folderName = channelTitle;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getArtwork() {
        return artwork;
    }

    public void setArtwork(String artwork) {
        this.artwork = artwork;
    }

    /**
     * MediaItemCursorMapper.fromCursor sets this to true for every favourites row it reads.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
