/*
 * Gson-mapped command that names a document to open, with its id, URL, numeric type, display name
 * and a list of alternative URLs, on top of the inherited cmd, request id and ack flag.
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocCommand extends Command {

    /**
     * Gson reads and writes this under the key docID, not docId.
     */
    @SerializedName("docID")
    private String docId;

    private String docUrl;

    private int docType;

    private String docName;

    /**
     * Stays null when the JSON has no backupUrls key, so callers must check before iterating.
     */
    private List<String> backupUrls;

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getDocType() {
        return docType;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocType(int docType) {
        this.docType = docType;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    /**
     * Prints only this class's fields; the inherited cmd, requestId and needAck are left out.
     */
    @Override
    public String toString() {
        return "DocCommand{" +
                "docId='" + docId + '\'' +
                ", docType=" + docType +
                ", docUrl='" + docUrl + '\'' +
                ", docName='" + docName + '\'' +
                ", backupUrls=" + backupUrls +
                '}';
    }
}
