package com.cytato.logger.log;

/**
 * Writes finished log lines to a file.
 */
public interface IFileLogger {

    /**
     * Appends one line.
     */
    void log(String text);

    /**
     * When true, lines are written encoded instead of as plain text.
     */
    void setEncrypt(boolean encrypt);

    /**
     * Folder of the log file.
     */
    void setFolder(String path);

    /**
     * Name of the log file inside the folder.
     */
    void setLogFile(String fileName);

    /**
     * Flushes and closes the file; later lines are dropped.
     */
    void destroy();
}
