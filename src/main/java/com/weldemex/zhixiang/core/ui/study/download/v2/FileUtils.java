/*
 * Copies a directory tree. copyFilesFromDirectory creates the destination if needed, then walks
 * the source's entries. It copies each regular file through copyFile and recurses into each
 * subdirectory with the matching destination path.
 */
package com.weldemex.zhixiang.core.ui.study.download.v2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtils {
    /**
     * If the source is missing or not a directory, listFiles returns null and nothing is copied,
     * though the destination may still be created.
     */
    public static void copyFilesFromDirectory(String sourceDirectoryPath, String destinationDirectoryPath) {
        File sourceDirectory = new File(sourceDirectoryPath);
        File destinationDirectory = new File(destinationDirectoryPath);

        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdirs();
        }

        File[] sourceFiles = sourceDirectory.listFiles();
        if (sourceFiles != null) {
            for (File file : sourceFiles) {
                if (file.isFile()) {
                    copyFile(file.getAbsolutePath(), destinationDirectoryPath + "/" + file.getName());
                } else if (file.isDirectory()) {
                    copyFilesFromDirectory(file.getAbsolutePath(), destinationDirectoryPath + "/" + file.getName());
                }
            }
        }
    }

    /**
     * Transfers the whole source through file channels from position 0. An existing destination
     * file is truncated by FileOutputStream. IO errors are printed and swallowed, so the directory
     * walk continues.
     */
    private static void copyFile(String sourcePath, String destinationPath) {
        try (FileInputStream fis = new FileInputStream(sourcePath);
             FileOutputStream fos = new FileOutputStream(destinationPath);
             FileChannel source = fis.getChannel();
             FileChannel destination = fos.getChannel()) {
            destination.transferFrom(source, 0, source.size());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
