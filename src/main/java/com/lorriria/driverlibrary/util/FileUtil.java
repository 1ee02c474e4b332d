/*
 * Small file helpers. recreateFile deletes any old file, makes the parent folders and creates an
 * empty file; copyFile streams one file into another in 4096-byte chunks.
 */
package com.lorriria.driverlibrary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** An empty file at path, its folders made; an old one is replaced. */
    public static File recreateFile(String path) throws IOException {
        File file = new File(path);
        // Deleting first matters: createNewFile does nothing when the file already exists, so the
        // old contents would remain.
        deleteFileIfExists(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }

    public static void deleteFileIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Copies from to to; a missing source copies nothing. */
    public static void copyFile(String from, String to) {
        // A directory is skipped like a missing file, and the target is left untouched.
        if (!new File(from).isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buff = new byte[4096];
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            // Failures are logged, not thrown, so callers cannot tell that a copy failed, and a
            // partly written target may remain.
            ConsoleLogUtil.logE("copy failed: " + e, "FileUtil", 1);
        }
    }
}
