package com.cytato.livecore.model;

/**
 * Star total of one student: {"count": {"id", "count"}}.
 */
public class Award {

    private AllAward.CountBean count;

    public AllAward.CountBean getCount() {
        return count;
    }
}
