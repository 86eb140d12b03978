/*
 * Collects version details for this SDK and the native common SDK into one singleton built on
 * first use. The constructor queries the native engine twice through aiengine_opt using a
 * 2048-byte buffer. The first answer is parsed as JSON, and its version field sets
 * commonSdkVersion; the second answer is kept unchanged as commonSdkModules. The SDK's own version
 * numbers are constant fields.
 */
package com.lanvatia.aiengine;

import androidx.annotation.NonNull;

import com.lanvatia.AIEngine;
import com.lanvatia.aiengine.inner.FUN;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/** Information about Engine SDK and common SDK. */
public class SdkInfo {

    /** Singleton instance. */
    private static volatile SdkInfo instance;

    private SdkInfo() {
        byte[] vinfo = new byte[2048];
        Arrays.fill(vinfo, (byte)0);
        // The value that aiengine_opt returns is passed to bytesToUTF8String together with the
        // buffer, and the two together decide the resulting string.
        String info = FUN.bytesToUTF8String(vinfo, AIEngine.aiengine_opt(0,
                AIEngine.AIENGINE_OPT_GET_VERSION, vinfo, vinfo.length));
        try {
            JSONObject json = new JSONObject(info);
            if (json.has("version")) {
                commonSdkVersion = json.getString("version");
            }
        } catch (JSONException e) {
            // Text that cannot be parsed is only printed, and a missing version field is ignored;
            // both leave commonSdkVersion empty.
            e.printStackTrace();
        }

        // The buffer is cleared again so that no bytes from the first answer remain in the second.
        Arrays.fill(vinfo, (byte)0);
        info = FUN.bytesToUTF8String(vinfo, AIEngine.aiengine_opt(0,
                AIEngine.AIENGINE_OPT_GET_MODULES, vinfo, vinfo.length));
        commonSdkModules = info;
    }

    /**
     * Uses double-checked locking: the volatile field lets later callers see a fully built
     * instance without taking the lock, and the synchronized block lets only one thread run the
     * native queries.
     */
    static SdkInfo singleton() {
        if (instance == null) {
            synchronized (SdkInfo.class) {
                if (instance == null) {
                    instance = new SdkInfo();
                }
            }
        }
        return instance;
    }

    /** The major version number. */
    public final int versionMajor = 2;
    /** The minor version number. */
    public final int versionMinor = 0;
    /** The patch version number. */
    public final int versionPatch = 4;
    /** The tweak version number. */
    public final int versionTweak = 0;
    /** The built date. */
    public final String versionBuild = "20200403";
    /** The version string like "major.minor.patch-build". */
    public final String version = "2.0.4-20200403";
    /** The version of common SDK. */
    public String commonSdkVersion = "";
    /** The modules of common SDK. */
    public String commonSdkModules;

    @NonNull
    @Override
    public String toString() {
        return "SdkInfo{" +
                "versionMajor=" + versionMajor +
                ", versionMinor=" + versionMinor +
                ", versionPatch=" + versionPatch +
                ", versionTweak=" + versionTweak +
                ", versionBuild='" + versionBuild + '\'' +
                ", version='" + version + '\'' +
                ", commonSdkVersion='" + commonSdkVersion + '\'' +
                ", commonSdkModules='" + commonSdkModules + '\'' +
                '}';
    }
}
