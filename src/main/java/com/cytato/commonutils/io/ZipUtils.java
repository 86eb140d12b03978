package com.cytato.commonutils.io;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a file or a whole folder.
 */
public final class ZipUtils {

    private static final int BUFFER_SIZE = 8 * 1024;

    private ZipUtils() {
    }

    /**
     * Writes sourcePath (a file, or a folder with everything below it) into the zip at toLocation.
     * Entry names are relative to the source's parent folder, so a folder keeps its own name as
     * the top entry. Returns false when the source is missing or writing fails.
     */
    public static boolean zipFileAtPath(String sourcePath, String toLocation) {
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return false;
        }
        File target = new File(toLocation);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(target));
            String basePath = sourceFile.getParent() == null ? "" : sourceFile.getParent();
            if (sourceFile.isDirectory()) {
                zipSubFolder(out, sourceFile, basePath.length(), target);
            } else {
                addFile(out, sourceFile, sourceFile.getName());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength, File target) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The zip being written may lie inside the folder: skip it.
            if (file.getAbsolutePath().equals(target.getAbsolutePath())) {
                continue;
            }
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength, target);
            } else {
                String entryName = file.getPath().substring(basePathLength);
                if (entryName.startsWith(File.separator)) {
                    entryName = entryName.substring(1);
                }
                addFile(out, file, entryName);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String entryName) throws IOException {
        byte[] data = new byte[BUFFER_SIZE];
        BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);
        try {
            ZipEntry entry = new ZipEntry(entryName);
            entry.setTime(file.lastModified());
            out.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                out.write(data, 0, count);
            }
            out.closeEntry();
        } finally {
            origin.close();
        }
    }
}
