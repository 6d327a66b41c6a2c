/*
 * Writes text files, letting FileUtils create the file and its parent folders first.
 */
package com.weldemex.cloud.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {

    /**
     * Replaces the file's content with the text (UTF-8).
     */
    public static boolean writeFileFromString(File file, String content) {
        // False with nothing written when an argument is null or the path is a folder or cannot be
        // created.
        if (file == null || content == null || !FileUtils.createOrExistsFile(file)) {
            return false;
        }
        // append false truncates, so shorter text leaves no tail of the old content.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
