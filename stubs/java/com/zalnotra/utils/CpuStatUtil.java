/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Whole-device CPU use from /proc/stat.
 */
public class CpuStatUtil {

    private static long lastTotal;
    private static long lastIdle;

    /**
     * @return percent of CPU time busy since the previous call (since boot on the first), 0 when
     *     /proc/stat can't be read, as on newer Android versions
     */
    public static synchronized int getUsedPercentValue(Context context) {
        long[] times = readCpuTimes();
        if (times == null) {
            return 0;
        }
        long total = times[0] - lastTotal;
        long idle = times[1] - lastIdle;
        lastTotal = times[0];
        lastIdle = times[1];
        if (total <= 0) {
            return 0;
        }
        return (int) (100 * (total - idle) / total);
    }

    /**
     * @return total and idle jiffies of the "cpu" line, or null
     */
    private static long[] readCpuTimes() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return null;
            }
            String[] fields = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < fields.length; i++) {
                total += Long.parseLong(fields[i]);
            }
            // idle and iowait
            long idle = Long.parseLong(fields[4]) + (fields.length > 5 ? Long.parseLong(fields[5]) : 0);
            return new long[]{total, idle};
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
