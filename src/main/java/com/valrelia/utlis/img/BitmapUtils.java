/*
 * Reads an image from a content Uri, checks its decoded size against a 10 MiB limit, and writes a
 * bitmap to a file as JPEG.
 */
package com.valrelia.utlis.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * 头像允许的最大字节数（解码后）
     */
    private static final int MAX_BYTES = 10 * 1024 * 1024;

    /**
     * 从 Uri（相册或相机）读出图片
     */
    public static Bitmap decodeUri(Uri uri, Context context) throws FileNotFoundException {
        // Throws FileNotFoundException if the Uri cannot be opened. The stream is closed in
        // finally whether or not decoding succeeds, and decodeStream gives null for data it cannot
        // decode.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 图片是否足够小，可以上传
     */
    public static boolean isSmallEnough(Bitmap bitmap) {
        // getByteCount measures the decoded pixels, not the file size. For example, a 2000 by 1500
        // ARGB_8888 bitmap is 12,000,000 bytes, which is over the 10,485,760 limit. A null bitmap
        // counts as not small enough.
        return bitmap != null && bitmap.getByteCount() <= MAX_BYTES;
    }

    /**
     * 按 JPEG 压缩保存到 path
     */
    public static File saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // try-with-resources closes the stream. The JPEG is written at quality 80 out of 100.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The File is returned whether or not the write succeeded; an IOException is only logged.
        return file;
    }
}
