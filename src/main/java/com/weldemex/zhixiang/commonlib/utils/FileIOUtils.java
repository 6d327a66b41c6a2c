/*
 * File helpers that report failure through their return value instead of throwing: booleans for
 * create, delete and write, and "" or null for reads. writeFile relies on createOrExistsFile to
 * prepare its target. Both stream methods close the stream they are given, so the caller must not
 * reuse it.
 */
package com.weldemex.zhixiang.commonlib.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {

    /**
     * 文件已存在返回 true；否则建好上级目录并新建文件
     */
    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory at this path counts as failure.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // mkdirs creates every missing ancestor; if that fails, no file is attempted.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call.
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isFileExist(String path) {
        // Directories also count as existing.
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A path that doesn't exist counts as deleted, and a directory is removed only when empty.
        return !file.exists() || file.delete();
    }

    /**
     * 读出整个流（UTF-8），读完关闭；出错返回 ""
     */
    public static String readFile(InputStream inputStream) {
        // Bytes are decoded once at the end, so multi-byte characters split across 8 KB reads stay
        // intact.
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 按行读出文件（行间以换行连接），文件不存在或出错时返回 null
     */
    public static StringBuilder readFile(String path, String charsetName) {
        File file = new File(path);
        // Directories and missing paths return null, while an empty file returns an empty builder.
        if (!file.isFile()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // An unknown charsetName throws UnsupportedEncodingException, which is an IOException, so
        // it also returns null.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so "a\r\nb\n" comes back as "a\nb" with no trailing
                // newline.
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(line);
            }
            return builder;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 把流写入文件（覆盖），写完关闭流
     */
    public static boolean writeFile(File file, InputStream inputStream) {
        if (!createOrExistsFile(file)) {
            return false;
        }
        // FileOutputStream truncates an existing file. A read or write error returns false and may
        // leave a partly written file.
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
