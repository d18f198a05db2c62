package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thumbnails of the videos: SetupService saves each in the "covers" dir under the cache key of its
 * path, and the lists show them from there.
 */
public class AppDataManager {
    private final File coverDir;
    /**
     * Cache keys of the paths SetupService has already handled.
     */
    private final ConcurrentHashMap<String, Object> cacheIndex = new ConcurrentHashMap<>();

    public AppDataManager(Context context) {
        coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }

    public ConcurrentHashMap<String, Object> getCacheIndex() {
        return cacheIndex;
    }

    /**
     * The MD5 hex of the path, 32 characters.
     */
    public static String cacheKey(String path) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(path.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the saved thumbnail of the path, or clears the view when there is none.
     */
    public void loadThumbnail(String path, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(new File(coverDir, cacheKey(path)).getPath()));
    }
}
