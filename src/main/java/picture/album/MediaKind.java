/*
 * Integer constants that tell image, video and combined media kinds apart.
 */
package picture.album;

/** 媒体类型 */
public class MediaKind {

  public static final int KIND_IMAGE = 0;
  public static final int KIND_VIDEO = 1;
  public static final int KIND_ALL = 2;
}
