package com.cytato.livecore.model;

import java.util.List;

/**
 * Star totals of every student (or group) of a class: {"count": [{"id", "count"}, ...]}.
 */
public class AllAward {

    private List<CountBean> count;

    public List<CountBean> getCount() {
        return count;
    }

    /**
     * One student's (or group's) id and star total.
     */
    public static class CountBean {
        private long id;
        private int count;

        public long getId() {
            return id;
        }

        public int getCount() {
            return count;
        }
    }
}
