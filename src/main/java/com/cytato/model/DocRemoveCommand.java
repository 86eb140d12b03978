package com.cytato.model;

import com.google.gson.annotations.SerializedName;

/**
 * Removes a document ("removeDoc").
 */
public class DocRemoveCommand extends Command {

    @SerializedName("docID")
    private String docId;

    public String getDocId() {
        return docId;
    }
}
