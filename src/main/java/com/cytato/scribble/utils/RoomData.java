/*
 * Holds the state of one room: its id, the user id, a permission map keyed by integer, the current
 * ScribbleView, and each view's document id and page index. Page indexes are reached through
 * document ids. The view that owns a doc id is found by scanning currentDocIdMap, and its page is
 * then read from or stored in currentPageIndexMap. So a doc id must be in currentDocIdMap before
 * its page can be set.
 */
package com.cytato.scribble.utils;

import com.cytato.scribble.ScribbleView;

import java.util.HashMap;
import java.util.Map;

//房间数据类,管理当前白板等数据
public class RoomData {
    private String roomId;
    private ScribbleView currentScribbleView;
    private Map<ScribbleView, String> currentDocIdMap = new HashMap<>();
    private Map<ScribbleView, Integer> currentPageIndexMap = new HashMap<>();
    private Map<Integer, Permission> pm;
    private int userId;

    public Map<ScribbleView, String> getCurrentDocIdMap() {
        return currentDocIdMap;
    }

    /**
     * Returns -1 when no view holds docId or that view has no stored page. If several views share
     * the docId, the last one met in HashMap iteration order wins.
     */
    public int getCurrentPageIndexByDocId(String docId) {
        ScribbleView scribbleView = null;
        for (Map.Entry<ScribbleView, String> entry : currentDocIdMap.entrySet()) {
            if (entry.getValue().equals(docId)) {
                scribbleView = entry.getKey();
            }
        }
        if (scribbleView == null) return -1;
        Integer pageIndex = currentPageIndexMap.get(scribbleView);
        return pageIndex != null ? pageIndex : -1;
    }

    public Map<ScribbleView, Integer> getCurrentPageIndexMap() {
        return currentPageIndexMap;
    }

    public ScribbleView getCurrentScribbleView() {
        return currentScribbleView;
    }

    public Map<Integer, Permission> getPm() {
        return pm;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Replacing this map leaves currentPageIndexMap still keyed by the old views.
     */
    public void setCurrentDocIdMap(Map<ScribbleView, String> currentDocIdMap) {
        this.currentDocIdMap = currentDocIdMap;
    }

    /**
     * Unknown docIds are ignored. For example, after setCurrentPageIndex("a", 3),
     * getCurrentPageIndexByDocId("a") returns 3 only if some view maps to "a".
     */
    public void setCurrentPageIndex(String docId, int currentPageIndex) {
        ScribbleView scribbleView = null;
        for (Map.Entry<ScribbleView, String> entry : currentDocIdMap.entrySet()) {
            if (entry.getValue().equals(docId)) {
                scribbleView = entry.getKey();
            }
        }
        if (scribbleView == null) return;
        currentPageIndexMap.put(scribbleView, currentPageIndex);
    }

    public void setCurrentScribbleView(ScribbleView currentScribbleView) {
        this.currentScribbleView = currentScribbleView;
    }

    public void setPm(Map<Integer, Permission> pm) {
        this.pm = pm;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
