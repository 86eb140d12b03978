/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The recordings of a room.
 */
public class PlayBackListBean {

    private List<RecordlistBean> recordlist = new ArrayList<>();

    public List<RecordlistBean> getRecordlist() {
        return recordlist;
    }

    /**
     * One recording with its title, shown length and the list's play state for it (1 playing,
     * 2 paused, other values idle).
     */
    public static class RecordlistBean {
        private String record_title;
        private String duration_text;
        private int playState;

        public String getRecord_title() {
            return record_title;
        }

        public String getDuration_text() {
            return duration_text;
        }

        public int getPlayState() {
            return playState;
        }

        public void setPlayState(int playState) {
            this.playState = playState;
        }
    }
}
