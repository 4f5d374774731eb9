package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's crop screen (see UCrop). It crops the middle of the source picture to the
 * requested aspect ratio, scales it down to fit the largest size, writes it as JPEG to the
 * destination and returns RESULT_OK with the destination as data; if the picture cannot be read
 * or written it returns RESULT_CANCELED. It needs an activity entry in the manifest.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source = decode(input, intent.getIntExtra(UCrop.EXTRA_MAX_BITMAP_SIZE, 0));
            Bitmap cropped = crop(source,
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                    intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            int quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
            boolean written;
            try (OutputStream os = create(output)) {
                written = cropped.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            if (!written) {
                throw new IllegalStateException("cannot write " + output);
            }
            setResult(RESULT_OK, new Intent().setData(output).putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** file: URIs are read and written as plain files, others through the content resolver. */
    private InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri);
    }

    private OutputStream create(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : getContentResolver().openOutputStream(uri);
    }

    /** Decodes the picture, halving it while its larger side is over maxSize (0: no limit). */
    private Bitmap decode(Uri uri, int maxSize) throws Exception {
        int sample = 1;
        if (maxSize > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSize) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = open(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IllegalStateException("cannot decode " + uri);
        }
        return bitmap;
    }

    /** The centred part of the picture with ratio x:y (none given: the whole picture), fitted into maxW x maxH. */
    static Bitmap crop(Bitmap source, float ratioX, float ratioY, int maxW, int maxH) {
        int width = source.getWidth();
        int height = source.getHeight();
        int cropW = width;
        int cropH = height;
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                cropW = Math.max(1, Math.round(height * ratioX / ratioY));
            } else {
                cropH = Math.max(1, Math.round(width * ratioY / ratioX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
        float scale = 1f;
        if (maxW > 0 && cropW > maxW) {
            scale = Math.min(scale, maxW / (float) cropW);
        }
        if (maxH > 0 && cropH > maxH) {
            scale = Math.min(scale, maxH / (float) cropH);
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropW * scale)),
                    Math.max(1, Math.round(cropH * scale)), true);
        }
        return cropped;
    }
}
