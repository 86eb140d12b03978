/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.bean;

/**
 * One shareable course file. A new instance, with file id 0, is the blank whiteboard.
 */
public class ShareDoc {

    private long fileid;
    private String filename;
    private String filetype;
    private int fileprop;
    private String swfpath;
    private String downloadpath;
    private String tailor;
    private boolean isMedia;

    public ShareDoc() {
    }

    public long getFileid() {
        return fileid;
    }

    public void setFileid(long fileid) {
        this.fileid = fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public int getFileprop() {
        return fileprop;
    }

    public void setFileprop(int fileprop) {
        this.fileprop = fileprop;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public void setSwfpath(String swfpath) {
        this.swfpath = swfpath;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public String getTailor() {
        return tailor;
    }

    public void setTailor(String tailor) {
        this.tailor = tailor;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        isMedia = media;
    }
}
