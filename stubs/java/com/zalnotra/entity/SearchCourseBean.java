/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.entity;

/**
 * One entry of a course-file search: a file (type "fileinfo") or a folder.
 */
public class SearchCourseBean {
    private String type;
    private String name;
    private String title;
    private String filetype;
    private int fileprop;
    private long size;
    private int fileCount;
    private String downloadpath;
    private String swfpath;
    private String tailor;
    private String uploadtime;
    private boolean select;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getFileprop() {
        return fileprop;
    }

    /**
     * @return the file size in bytes
     */
    public long getSize() {
        return size;
    }

    /**
     * @return how many files a folder holds
     */
    public int getFileCount() {
        return fileCount;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public String getTailor() {
        return tailor;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public boolean isSelect() {
        return select;
    }
}
