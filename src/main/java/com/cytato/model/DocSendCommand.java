/*
 * Gson-mapped command sending a document's id with its content kept as a raw JsonObject, so
 * content of any shape parses without a fixed class.
 */
package com.cytato.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class DocSendCommand extends Command {

    @SerializedName("docID")
    private String docId;

    /**
     * 文档的具体内容
     */
    private JsonObject content;

    /**
     * Returns the live tree object held here, so changes to it affect this command.
     */
    public JsonObject getContent() {
        return content;
    }

    public String getDocId() {
        return docId;
    }

    public void setContent(JsonObject content) {
        this.content = content;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    @Override
    public String toString() {
        return "DocSendCommand{" +
                "docId='" + docId + '\'' +
                ", content=" + content +
                '}';
    }
}
