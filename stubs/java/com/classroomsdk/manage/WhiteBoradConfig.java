/*
 * Stand-in for the vendor classroom/whiteboard SDK (com.classroomsdk), which can't be had here.
 * Written from the project's callers, not from the vendor's code.
 */
package com.classroomsdk.manage;

import com.classroomsdk.bean.ShareDoc;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the document list and the current file and media documents. The current file starts as
 * the blank whiteboard and no media is current. No whiteboard is drawn.
 */
public class WhiteBoradConfig {

    private static final WhiteBoradConfig INSTANCE = new WhiteBoradConfig();

    private final List<ShareDoc> docList = new ArrayList<>();
    private ShareDoc currentFileDoc = new ShareDoc();
    private ShareDoc currentMediaDoc;

    private WhiteBoradConfig() {
    }

    public static WhiteBoradConfig getsInstance() {
        return INSTANCE;
    }

    public List<ShareDoc> getDocList() {
        return docList;
    }

    public ShareDoc getCurrentFileDoc() {
        return currentFileDoc;
    }

    public ShareDoc getCurrentMediaDoc() {
        return currentMediaDoc;
    }

    public void setCurrentMediaDoc(ShareDoc doc) {
        this.currentMediaDoc = doc;
    }

    /**
     * Makes doc the current file on this client only.
     */
    public void localChangeDoc(ShareDoc doc) {
        this.currentFileDoc = doc;
    }

    /**
     * @return empty, no file server is known
     */
    public String getFileServierUrl() {
        return "";
    }

    /**
     * @return empty, no file server is known
     */
    public String getFileServierPort() {
        return "";
    }
}
