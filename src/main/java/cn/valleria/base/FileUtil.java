/*
 * Reads a whole asset into one string.
 */
package cn.valleria.base;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The whole text of an asset, read as UTF-8.
     */
    public static String loadAssetFileAsString(AssetManager assetManager, String fileName) throws IOException {
        InputStream in = assetManager.open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Bytes are collected in 4096-byte chunks until read returns -1 and are decoded only
            // once at the end, so a UTF-8 character split across two chunks is still read whole.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
