/*
 * Static helpers for the engine's files and bytes: recursive deletion, path and text utilities, an
 * MD5 digest of an app asset, and extraction of a zip asset into a directory. unzipAsset ties most
 * of them together. It empties or creates the target through deleteFilesInDir and resolves its
 * canonical form. It then streams each entry, using _isInsideDir to keep every output path under
 * the target and _copyZipEntryToFile to write file contents, while reporting progress through
 * UnzipHint. md5sumOfAsset feeds the asset through MessageDigest and formats the result with
 * bytesToHex, and failures surface as IOException or BaseException.
 */
package com.lanvatia.aiengine.inner;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FUN {

    /**
     * Returns true when the path no longer exists afterwards. Plain files are deleted directly.
     * For a directory, the parent must exist and be writable, and children are removed
     * depth-first. The first failing child aborts with false and leaves the rest in place;
     * otherwise the now-empty directory itself is deleted.
     */
    public static boolean deleteFileRecursive(@NonNull File file) {
        if (!file.exists()) {return true;}
        if (!file.isDirectory()) {return file.delete();}
        File parentDir = file.getParentFile();
        if (parentDir == null || !parentDir.canWrite()) {return false;}
        boolean deleteSuc = true;
        for (File child : file.listFiles()) {
            if (child.isFile()) {deleteSuc = child.delete();}
            else {deleteSuc = deleteFileRecursive(child);}
            if (!deleteSuc) {break;}
        }
        if (!deleteSuc) {return false;}
        return file.delete();
    }
    /**
     * Empties dir but keeps it, sending each entry through deleteFileRecursive and stopping at the
     * first failure. A missing, non-directory or unwritable dir yields false; an empty one yields
     * true.
     */
    static boolean deleteFilesInDir(@NonNull File dir) {
        if (!dir.exists())         {return false;}
        if (!dir.isDirectory())    {return false;}
        if (!dir.canWrite())       {return false;}
        boolean rs = true;
        for (File file : dir.listFiles()) {
            rs = deleteFileRecursive(file);
            if (!rs) {break;}
        }
        return rs;
    }
    @NonNull
    public static String fileBaseName(@NonNull String path) {
        // Strips everything up to the last separator, then the last extension: "/a/b/c.tar.gz"
        // gives "c.tar". A name with no dot, or with its only dot at index 0 as in ".profile", is
        // returned whole.
        String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
        int i = fileName.lastIndexOf(".");
        if (i <= 0) {return fileName;}
        return fileName.substring(0, i);
    }

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Length of a zero-terminated string inside a byte buffer, capped at both maxLen and the array
     * length. For example, {'a','b',0,'c'} with maxLen 10 gives 2, and null gives 0.
     */
    public static int strLen(@Nullable byte[] bytes, int maxLen) {
        if (bytes == null) {return 0;}
        int i = 0;
        for (i = 0; i < Math.min(maxLen, bytes.length); ++i) {
            if (bytes[i] == 0) {break;}
        }
        return i;
    }
    @NonNull
    public static  String bytesToUTF8String(@NonNull byte[] bytes) {
        // Decodes only up to the first zero byte, so trailing zero padding in a fixed-size buffer
        // is dropped.
        return new String(bytes, 0, strLen(bytes, bytes.length), UTF8_CHARSET);
    }
    @NonNull
    public static String bytesToUTF8String(@NonNull byte[] bytes, int maxLen) {
        return new String(bytes, 0, strLen(bytes, maxLen), UTF8_CHARSET);
    }

    @NonNull
    public static String readStringFile(@NonNull File file) throws IOException {
        // The buffer is sized from file.length(), and the text is decoded with the platform
        // default charset rather than UTF8_CHARSET.
        byte []bytes = new byte[(int)file.length()];
        FileInputStream is = new FileInputStream(file);
        try {
            int readSize = is.read(bytes);
            return (new String(bytes, 0, readSize));
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static void saveStringFile(@NonNull File file, @NonNull String str) throws IOException {
        // FileWriter replaces any existing content and encodes with the platform default charset.
        // The finally block closes the writer even when write throws.
        FileWriter w = new FileWriter(file);
        try {
            w.write(str);
        } finally {
            try {
                w.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Anchored at the start, and through matches() at the end too: "-12" and "+7" match, while
     * "1.5", " 3" and "" do not.
     */
    private static final Pattern INT_PATTEN = Pattern.compile("^[+-]?\\d+");
    public static boolean matchInt(@Nullable String str) {
        if (str == null) {return false;}
        return INT_PATTEN.matcher(str).matches();
    }
    private static void _copyZipEntryToFile(@NonNull ZipInputStream zis, @NonNull File file) throws IOException {
        try {
            // An existing file is only logged. The FileOutputStream below truncates it, so the
            // entry's bytes replace the old content.
            if (!file.createNewFile()) {
                AILog.d("lanvatia", "create file but it already exists: " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            throw new IOException("create file fail: " + file.getAbsolutePath());
        }
        FileOutputStream bs = null;
        try {
            bs = new FileOutputStream(file);
        } catch (IOException e) {
            throw new IOException("copy file fail: " + file.getAbsolutePath());
        }
        try {
            byte[] buf = new byte[4096];
            int len;
            // ZipInputStream.read returns -1 at the end of the current entry. This loop therefore
            // copies exactly one entry and leaves the stream ready for getNextEntry.
            while ((len = zis.read(buf)) >= 0) {
                bs.write(buf, 0, len);
            }
        } catch (IOException e) {
            throw new IOException("copy file fail: " + file.getAbsolutePath());
        } finally {
            try {
                bs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }




    @NonNull
    static String bytesToHex(@NonNull byte[] bytes) {
        char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Each byte becomes two lowercase digits, high nibble first. Masking with 0xFF turns
            // (byte)-1 into 255, giving "ff", and 0x0A gives "0a".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Streams the asset in 4 KB chunks into an MD5 digest and returns it as 32 lowercase hex
     * characters. A missing algorithm, an unopenable asset or a read error each become a
     * BaseException.
     */
    @NonNull
    public static String md5sumOfAsset(@NonNull AssetManager assets, @NonNull String assetName) throws BaseException {
        MessageDigest digest = null;
        try {
            digest =MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new BaseException("md5sumOfAsset(): NoSuchAlgorithmException " + e.getMessage(), e);
        }

        InputStream is = null;
        try {
            is = assets.open(assetName);
        } catch (IOException e) {
            throw new BaseException("md5sumOfAsset(): open asset fail: " + assetName, e);
        }
        int readCount;
        byte[] buffer = new byte[1024 * 4];
        try {
            while ((readCount = is.read(buffer, 0, buffer.length)) >= 0) {
                digest.update(buffer, 0, readCount);
            }
        } catch (IOException e) {
            throw new BaseException("md5sumOfAsset(): read asset fail: " + assetName, e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytesToHex(digest.digest());
    }

    /**
     * f is canonicalised here, while dirCano must already be canonical. Appending the separator
     * before the prefix test stops a sibling such as "/data/out2" from counting as inside
     * "/data/out". An entry like "../x" resolves outside the directory and returns false.
     */
    private static boolean _isInsideDir(@NonNull File f, @NonNull File dirCano) throws IOException {
        String p = f.getCanonicalPath();
        String d = dirCano.getPath();
        return p.equals(d) || p.startsWith(d.endsWith(File.separator) ? d : d + File.separator);
    }

    /**
     * Receives extraction progress as a fraction of the zip asset's size.
     */
    public interface UnzipHint {
        void onProgress(float progress);
    }

    /**
     * Replaces the contents of outDir with the zip asset's entries. Old files are deleted before
     * extraction starts, so a failed run can leave outDir partly filled.
     */
    public static void unzipAsset(@NonNull AssetManager assets, @NonNull String zipAssetName, @NonNull File outDir,
                                  @Nullable FUN.UnzipHint unzipHint) throws BaseException {
        if (outDir.exists()) {
            if (!outDir.isDirectory()) {
                throw new BaseException("unzipAsset fail: target isn't dir: " + outDir.getAbsolutePath());
            }
            if (!outDir.canWrite()) {
                throw new BaseException("unzipAsset fail: cannot write to target dir: " + outDir.getAbsolutePath());
            }
            if (!FUN.deleteFilesInDir(outDir)) {
                throw new BaseException("unzipAsset fail: delete old files fail: " + outDir.getAbsolutePath());
            }
        } else {
            if (!outDir.mkdirs()) {
                throw new BaseException("unzipAsset fail: create target dir fail: " + outDir.getAbsolutePath());
            }
        }

        File outDirCano = null;
        try {
            // Entry paths are resolved against the canonical directory so that _isInsideDir
            // compares canonical path with canonical path.
            outDirCano = outDir.getCanonicalFile();
        } catch (IOException e) {
            throw new BaseException("unzipAsset fail: IOException " + e.getMessage());
        }

        InputStream bs = null;
        try {
            bs = assets.open(zipAssetName);
        } catch (IOException e) {
            throw new BaseException("unzipAsset fail: open asset fail: " + zipAssetName, e);
        }
        int bsAllBytes = 0;
        try {
            // The byte count reported by available() serves as the total for progress. The stream
            // is closed by hand on failure here because the finally below does not cover this
            // step.
            bsAllBytes = bs.available();
        } catch (IOException e) {
            try{bs.close();} catch(IOException ex) {ex.printStackTrace();}
            throw new BaseException("unzipAsset fail: IOException " + e.getMessage(), e);
        }
        ZipInputStream zis = new ZipInputStream(bs);
        int completedBytes = 0;
        try {
            ZipEntry zipEntry;
            File outE;
            while ((zipEntry = zis.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    // Directory entries are checked for escaping outDir before any directory is
                    // created.
                    outE = new File(outDirCano, zipEntry.getName());
                    if (!_isInsideDir(outE, outDirCano)) {
                        throw new IOException("extract out of bundle: " + zipEntry.getName());
                    }
                    if (!outE.exists()) {
                        if (!outE.mkdirs()) {throw new IOException("mkdirs fail: " + outE.getAbsolutePath());}
                    }
                } else {
                    outE = new File(outDirCano, zipEntry.getName());
                    if (!_isInsideDir(outE, outDirCano)) {
                        throw new IOException("extract out of bundle: " + zipEntry.getName());
                    }
                    // Missing parents are created because a file entry can appear without, or
                    // before, an entry for its directory.
                    File outEParentDir = outE.getParentFile();
                    if (!outEParentDir.exists()) {
                        if (!outEParentDir.mkdirs()) {throw new IOException("mkdirs fail: " + outEParentDir.getAbsolutePath());}
                    }
                    _copyZipEntryToFile(zis, outE);
                }
                if (unzipHint != null) {
                    // Progress sums compressed entry sizes against the asset size: entries of 300
                    // and 700 bytes in a 1000-byte asset report 0.3, then 1.0.
                    completedBytes += zipEntry.getCompressedSize();
                    unzipHint.onProgress(((float) completedBytes) / bsAllBytes);
                }
            }
        } catch (IOException e) {
            throw new BaseException("unzipAsset fail: " + e.getMessage(), e);
        } finally {
            try {
                // Closing zis also closes the asset stream bs that it wraps.
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (unzipHint != null) {
            // A final 1.0 is sent on success, because the summed compressed sizes fall short of
            // the total by the zip's own headers.
            unzipHint.onProgress(1.0f);
        }

    }
}
