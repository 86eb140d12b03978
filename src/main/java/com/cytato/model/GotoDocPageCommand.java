/*
 * Gson-mapped command moving a document to a page and step, carrying a role string and an actor
 * id, with roles preset to "student".
 */
package com.cytato.model;

import com.google.gson.annotations.SerializedName;

public class GotoDocPageCommand extends Command {

    @SerializedName("docID")
    private String docId;

    private int pageIndex;

    private int stepIndex;

    /**
     * Sent under the key roles; unlike DocControlMsg, the field name and the key match.
     */
    private String roles;

    private String actorId;

    /**
     * Gson uses this constructor, so a parsed command keeps "student" when its JSON has no roles
     * key, while a JSON value replaces it.
     */
    public GotoDocPageCommand() {
        this.roles = "student";
    }

    public String getActorId() {
        return actorId;
    }

    public String getDocId() {
        return docId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getRoles() {
        return roles;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setStepIndex(int stepIndex) {
        this.stepIndex = stepIndex;
    }

    /**
     * Prints docId, pageIndex and stepIndex only; roles, actorId and the inherited fields are left
     * out.
     */
    @Override
    public String toString() {
        return "GotoDocPageCommand{" +
                "docId='" + docId + '\'' +
                ", pageIndex=" + pageIndex +
                ", stepIndex=" + stepIndex +
                '}';
    }
}
