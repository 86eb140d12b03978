/*
 * Gson-mapped command giving a document's scroll position as a page index plus a rate within that
 * page, on top of the inherited command fields.
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

public class DocScrollCommand extends Command {

    @SerializedName("docID")
    private String docId;

    private int pageIndex;

    /**
     * A double, so it keeps a fractional value; it stays 0 when the key is missing.
     */
    private double rate;

    public String getDocId() {
        return docId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public double getRate() {
        return rate;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    @Override
    public String toString() {
        return "DocScrollCommand{" +
                "docId='" + docId + '\'' +
                ", pageIndex=" + pageIndex +
                ", rate=" + rate +
                '}';
    }
}
