package com.cytato.model;

import com.google.gson.annotations.SerializedName;

/**
 * Minimises a document ("minDoc").
 */
public class MinDocCommand extends Command {

    @SerializedName("docID")
    private String docId;

    public String getDocId() {
        return docId;
    }
}
