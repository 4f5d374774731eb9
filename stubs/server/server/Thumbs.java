/*
 * Part of the stand-in for the app's backend (see AlbumServer): thumbnails of uploaded pictures and
 * avatars, made with the JDK's ImageIO.
 */
package server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Thumbs {

    static final int SIZE = 360;

    private Thumbs() {
    }

    /** The width and height of a picture ImageIO can read, or null. */
    static int[] size(byte[] data) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            return image == null ? null : new int[]{image.getWidth(), image.getHeight()};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Writes a JPEG whose longer side is at most SIZE; false when the picture can't be read. */
    static boolean write(byte[] data, File target) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
            if (image == null) {
                return false;
            }
            double scale = Math.min(1.0, (double) SIZE / Math.max(image.getWidth(), image.getHeight()));
            int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
            BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = thumb.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, w, h, java.awt.Color.WHITE, null);
            g.dispose();
            target.getParentFile().mkdirs();
            return ImageIO.write(thumb, "jpg", target);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
