package res;

import com.mx.brivotor.R;

/**
 * The video trimmer's names for its resources, which live in the app's R.
 */
public final class R2 {

    public static final class layout {
        public static final int activity_video_trimmer = R.layout.activity_video_trimmer;
        public static final int item_bitmap = R.layout.item_bitmap;
    }

    public static final class id {
        public static final int image = R.id.image;
    }

    public static final class string {
        public static final int trimming = R.string.trimming;
    }
}
