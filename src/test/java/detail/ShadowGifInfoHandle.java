package detail;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test support: android-gif-drawable decodes through native code, which does not load here. With
 * this shadow (and its package instrumented) a GIF opened from a file reports its size, frame count
 * and duration as the JDK's GIF reader finds them; its frames are not drawn.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    private int frames;
    private int durationMs;
    private int width;
    private int height;

    @Implementation
    protected void __constructor__(String filePath) throws IOException {
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(filePath))) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers == null || !readers.hasNext()) {
                throw new IOException("not a GIF: " + filePath);
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            frames = reader.getNumImages(true);
            width = reader.getWidth(0);
            height = reader.getHeight(0);
            for (int i = 0; i < frames; i++) {
                IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                if (root.getElementsByTagName("GraphicControlExtension").getLength() > 0) {
                    IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                    durationMs += 10 * Integer.parseInt(control.getAttribute("delayTime"));
                }
            }
        }
    }

    @Implementation
    protected int getWidth() {
        return width;
    }

    @Implementation
    protected int getHeight() {
        return height;
    }

    @Implementation
    protected int getNumberOfFrames() {
        return frames;
    }

    @Implementation
    protected int getDuration() {
        return durationMs;
    }
}
