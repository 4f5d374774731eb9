/*
 * Mutable holder for one chosen LocalBridaVanDir album, null until setAlbum is called.
 */
package picture.album;

import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

public class AlbumSelection {
  private LocalBridaVanDir album;

  public LocalBridaVanDir getAlbum() {
    return album;
  }

  public void setAlbum(LocalBridaVanDir album) {
    this.album = album;
  }
}
