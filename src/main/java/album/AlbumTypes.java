/*
 * Int codes for an album type: 0 for folder, 1 for all.
 */
package album;

/**
 * Class: AlbumTypes
 */
public class AlbumTypes {

    public static final int TYPE_FOLDER = 0;

    public static final int TYPE_ALL = 1;
}
