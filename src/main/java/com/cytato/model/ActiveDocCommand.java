package com.cytato.model;

import com.google.gson.annotations.SerializedName;

/**
 * Activates a document ("activateDoc").
 */
public class ActiveDocCommand extends Command {

    @SerializedName("docID")
    private String docId;

    public String getDocId() {
        return docId;
    }
}
