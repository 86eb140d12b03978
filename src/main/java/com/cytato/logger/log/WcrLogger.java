package com.cytato.logger.log;

import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * File logger that appends lines on its own single background thread. The file is
 * folder/logFile, by default LogManager.DEFAULT_FOLDER and "wcr_yyyyMMdd.log". With encrypt set,
 * each line is stored Base64-encoded (UTF-8, no wrapping), so the file holds no plain text.
 */
public class WcrLogger implements IFileLogger {

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WcrLogger");
        thread.setDaemon(true);
        return thread;
    });

    private volatile String folder = LogManager.DEFAULT_FOLDER;
    private volatile String logFile;
    private volatile boolean encrypt;
    private volatile boolean destroyed;
    // Set on the writer thread by destroy's close task; later write tasks are skipped.
    private boolean closed;

    private BufferedWriter writer;
    private File currentFile;

    @Override
    public void log(final String text) {
        if (destroyed || TextUtils.isEmpty(text)) {
            return;
        }
        try {
            executor.execute(() -> write(text));
        } catch (Exception ignored) {
            // Executor already shut down.
        }
    }

    private void write(String text) {
        if (closed) {
            return;
        }
        File target = targetFile();
        try {
            if (writer == null || !target.equals(currentFile)) {
                closeWriter();
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                writer = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(target, true), StandardCharsets.UTF_8));
                currentFile = target;
            }
            String line = encrypt
                    ? Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                    : text;
            writer.write(line);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            closeWriter();
        }
    }

    private File targetFile() {
        String name = logFile;
        if (TextUtils.isEmpty(name)) {
            name = "wcr_" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + ".log";
        }
        return new File(folder, name);
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
            currentFile = null;
        }
    }

    @Override
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    @Override
    public void setFolder(String path) {
        if (!TextUtils.isEmpty(path)) {
            this.folder = path;
        }
    }

    @Override
    public void setLogFile(String fileName) {
        this.logFile = fileName;
    }

    @Override
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        try {
            executor.execute(() -> {
                closed = true;
                closeWriter();
            });
        } catch (Exception ignored) {
        }
        executor.shutdown();
    }
}
