/*
 * Unpacks zipped resource assets into folders on the file system and reads their configuration.
 * Each asset goes into a folder named after its base name, and an .md5sum file in that folder
 * records the asset's checksum, so a later run skips the asset while the stored checksum still
 * matches. The array form of extract runs the single-asset form in order and scales each asset's
 * progress into one overall range. loadNativeCfgJson then reads conf.xml in each extracted folder
 * into a JSON config for the native engine, and getVadResPath picks a .bin file from one folder.
 */
package com.lanvatia.aiengine;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.BaseException;
import com.lanvatia.aiengine.inner.FUN;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Tool for extract resources.
 */
public class ResTool {

    /**
     * Interface definition for a callback to be invoked when extract resources.
     */
    public interface ExtractHint {

        /**
         * Called when extract progress have update.
         *
         * @param progress The progress. The range of value is 0.0~1.0
         */
        void onProgress(float progress);
    }

    /**
     * Decides whether an asset must be unpacked. It returns false only when the folder exists, the
     * checksum file is a regular file and its text equals md5. A directory standing where the
     * checksum file should be is deleted and extraction goes ahead, and a read failure is rethrown
     * as a BaseException.
     */
    private static boolean _checkNeedExtract(@NonNull File resDir,
                                             @NonNull File md5File,
                                             @NonNull String md5) throws BaseException {
        boolean ret = true;
        if (resDir.exists() && resDir.isDirectory() && md5File.exists()) {
            if (md5File.isDirectory()) {
                FUN.deleteFileRecursive(md5File);
            } else {
                try {
                    String storedMd5 = FUN.readStringFile(md5File);
                    if (storedMd5.equals(md5)) {
                        ret = false;
                    }
                } catch (IOException e) {
                    throw new BaseException("file read fail: " + md5File.toString(), e);
                }
            }
        }
        return ret;
    }

    /**
     * Extract resource from assets to file system.
     *
     * @param assetMng Application asset manager.
     * @param resAssetNames Resource names need extract.
     * @param resRoot Directory where the resources will extract.
     * @param listener ExtractHint, optional. Default null.
     * @return If the function succeeded, the return value is null, else not null.
     */
    public static String extract(AssetManager assetMng, String[] resAssetNames,
                                 File resRoot, ExtractHint listener) {
        // Stops at the first asset that fails and returns that asset's message; assets extracted
        // before it stay on disk.
        if (assetMng == null) return "extract fail: 'assetMng is null";
        if (resRoot == null) return "extract fail: 'resRoot' is null";
        // With no asset names, the call succeeds at once and reports full progress.
        if (resAssetNames == null || resAssetNames.length == 0) {
            if (listener != null) listener.onProgress(1.0f);
            return null;
        }

        // The root is checked here and checked again by the single-asset extract for each asset.
        if (!resRoot.exists()) {
            if (!resRoot.mkdirs()) {
                return "extract fail: create 'resRoot' directory fail: " + resRoot.getAbsolutePath();
            }
        } else if (resRoot.isFile()) {
            return "extract fail: 'resRoot' is a file: " + resRoot.getAbsolutePath();
        } else if (!resRoot.canWrite()) {
            return "extract fail: 'resRoot' can't be write: " + resRoot.getAbsolutePath();
        } else if (!resRoot.canRead()) {
            return "extract fail: 'resRoot' can't be read: " + resRoot.getAbsolutePath();
        }

        int count = resAssetNames.length;
        for (int i = 0; i < count; ++i) {
            String assetName = resAssetNames[i];
            if (assetName != null) {
                assetName = assetName.trim();
            }
            // Null or blank entries are skipped, but they still move progress forward by one
            // share.
            if (assetName == null || assetName.isEmpty()) {
                if (listener != null) {
                    listener.onProgress((float) (i + 1) / count);
                }
                continue;
            }

            final int index = i;
            final int finalCount = count;
            final ExtractHint finalListener = listener;
            // Maps each asset's 0 to 1 progress into its slice of the total. With 4 assets, the
            // asset at index 2 at progress 0.5 reports (0.5 + 2) / 4 = 0.625.
            String ret = extract(assetMng, assetName, resRoot, new ExtractHint() {
                @Override
                public void onProgress(float progress) {
                    if (finalListener != null) {
                        finalListener.onProgress((progress + index) / finalCount);
                    }
                }
            });
            if (ret != null) {
                return ret;
            }
        }
        return null;
    }

    /**
     * Build native engine's config from resources.
     *
     * @param tmpRes The archive root.
     * @param resNames Resource names need get json config.
     * @return json object, or null if fail.
     */
    public static JSONObject loadNativeCfgJson(File tmpRes, String[] resNames) {
        // Any JSON or I/O error, including a null or non-folder root, is logged and turned into a
        // null result.
        try {
            return _loadNativeCfgJson(tmpRes, resNames);
        } catch (JSONException ex) {
            AILog.e("aiengine", "_loadNativeCfgJson(): JSONException " + ex.getMessage());
            return null;
        } catch (IOException ex) {
            AILog.e("aiengine", "_loadNativeCfgJson(): IOException " + ex.getMessage());
            return null;
        }
    }

    /**
     * Builds one JSON object with enable set to 1, plus one entry per resource folder. Each entry
     * is keyed by the name of the first node in that folder's conf.xml and holds the resDirPath
     * and reslm paths, made absolute against the folder.
     */
    private static JSONObject _loadNativeCfgJson(File resRoot, String[]resNames)
            throws JSONException, IOException {
        if (resRoot == null) {
            throw new IOException("'resRoot' is null");
        } else if (!resRoot.isDirectory()) {
            throw new IOException("'resRoot' not a dir: " + resRoot.toString());
        }

        if (resNames == null) {
            throw new IOException("'resNames' is null");
        }

        JSONObject config = new JSONObject();
        config.put("enable", 1);

        // Names that are null or blank, that are not folders, or whose folder has no conf.xml file
        // are skipped without an error.
        for (String name : resNames) {
            if (name == null) continue;
            name = name.trim();
            if (name.isEmpty()) continue;

            String coreType = null;
            String binPath = null;
            String lmPath = null;
            File resDir = new File(resRoot, name);
            if (!resDir.isDirectory()) continue;

            // Parse conf.xml
            File confFile = new File(resDir, "conf.xml");
            if (!confFile.exists() || !confFile.isFile()) {
                continue;
            }
            FileInputStream confIn = null;
            try {
                confIn = new FileInputStream(confFile);
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(confIn);
                // The name of the document's first child becomes the key. Because put replaces an
                // existing key, a later folder with the same key wins.
                Node root = doc.getFirstChild();
                if (root != null) {
                    coreType = root.getNodeName();

                    NodeList nodes = root.getChildNodes();
                    if (nodes != null) {
                        for (int i = 0; i < nodes.getLength(); ++i) {
                            Node node = nodes.item(i);
                            if (node != null) {
                                // Only direct children named bin and lm are read; if a tag
                                // repeats, the last one wins.
                                if (node.getNodeName().equals("bin")) {
                                    binPath = node.getTextContent();
                                } else if (node.getNodeName().equals("lm")) {
                                    lmPath = node.getTextContent();
                                }
                            }
                        }
                    }
                }
            } catch (ParserConfigurationException e) {
                // A parse failure happens before coreType is set, so coreType stays null and the
                // folder is skipped below.
                AILog.e("aiengine", "xml parse: " + e.getMessage());
            } catch (SAXException e) {
                AILog.e("aiengine", "xml parse: " + e.getMessage());
            } catch (IOException e) {
                AILog.e("aiengine", "xml parse: " + e.getMessage());
            } finally {
                if (confIn != null) {
                    try {
                        confIn.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            if (coreType == null) continue;

            // Append to json config.
            JSONObject cJson = new JSONObject();
            // A path starting with / is appended as it is; otherwise a separator is inserted. For
            // folder /r/x, both a.bin and /a.bin give /r/x/a.bin.
            if (binPath != null) {
                if (binPath.startsWith("/")) {
                    cJson.put("resDirPath", resDir.getAbsolutePath() + binPath);
                } else {
                    cJson.put("resDirPath", resDir.getAbsolutePath() + File.separator + binPath);
                }
            }
            if (lmPath != null) {
                if (lmPath.startsWith("/")) {
                    cJson.put("reslm", resDir.getAbsolutePath() + lmPath);
                } else {
                    cJson.put("reslm", resDir.getAbsolutePath() + File.separator + lmPath);
                }
            }
            config.put(coreType, cJson);
        }
        return config;
    }

    /**
     * Extracts one zipped asset into a folder under resRoot named by the asset's base name, and
     * returns null on success or a message on failure. The asset's checksum is computed first, and
     * the unzip is skipped when _checkNeedExtract finds the folder current. Otherwise the asset is
     * unzipped with its progress passed through, and the checksum is written last.
     */
    public static String extract(final AssetManager assetMng, final String resAssetName,
                                 File resRoot, final ExtractHint listener) {
        if (assetMng == null) return "extract fail: 'assetMng' is null";
        if (resAssetName == null) return "extract fail: 'assetName' is null'";
        if (resRoot == null) return "extract fail: 'resRoot' is null";

        if (!resRoot.exists()) {
            if (!resRoot.mkdirs()) {
                return "extract fail: create 'resRoot' directory fail: " + resRoot.getAbsolutePath();
            }
        } else if (resRoot.isFile()) {
            return "extract fail: 'resRoot' is a file: " + resRoot.getAbsolutePath();
        } else if (!resRoot.canWrite()) {
            return "extract fail: 'resRoot' can't be write: " + resRoot.getAbsolutePath();
        } else if (!resRoot.canRead()) {
            return "extract fail: 'resRoot' can't be read: " + resRoot.getAbsolutePath();
        }

        // fileBaseName sets the folder name, and an empty result is rejected.
        String resName = FUN.fileBaseName(resAssetName);
        if (resName.isEmpty()) {
            return "extract fail: invalid asset: " + resAssetName;
        }
        final File resRootFinal = new File(resRoot, resName);

        final File resMd5File = new File(resRootFinal, ".md5sum");
        final String resAssetMd5;
        try {
            resAssetMd5 = FUN.md5sumOfAsset(assetMng, resAssetName);
            if (!_checkNeedExtract(resRootFinal, resMd5File, resAssetMd5)) {
                if (listener != null) {
                    listener.onProgress(1);
                }
                return null;
            }
        } catch (BaseException e) {
            return "extract fail: " + e.getMessage();
        }

        try {
            FUN.unzipAsset(assetMng, resAssetName, resRootFinal,
                    new FUN.UnzipHint() {
                        @Override
                        public void onProgress(float progress) {
                            if (listener != null) listener.onProgress(progress);
                        }
                    });
        } catch (BaseException e) {
            return "extract fail: " + e.getMessage();
        }

        // The checksum is saved only after the unzip succeeds, so an interrupted extraction leaves
        // no matching .md5sum and is redone next time.
        try {
            FUN.saveStringFile(resMd5File, resAssetMd5);
        } catch (IOException e) {
            return "extract fail: " + e.getMessage();
        }
        return null;
    }

    /**
     * Get vad resource path.
     * @param tmpRes The resource root.
     * @param resName The resource name.
     * @return In success, the path of the kernel resource file that end with ".bin", null if fail.
     */
    public static String getVadResPath(File tmpRes, String resName) {
        // Returns null for a null or non-folder root, a blank name, or a name that is not a
        // folder.
        if (tmpRes == null) return null;
        if (!tmpRes.isDirectory()) return null;
        if (resName == null) return null;
        resName = resName.trim();
        if (resName.isEmpty()) return null;

        File resDir = new File(tmpRes, resName);
        if (!resDir.exists()) return null;
        if (!resDir.isDirectory()) return null;

        // Returns the first name ending in .bin in the order listFiles gives. That order is not
        // sorted, so when there are several .bin files the one chosen is not fixed.
        for (File file : resDir.listFiles()) {
            if (file.getName().endsWith(".bin")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
