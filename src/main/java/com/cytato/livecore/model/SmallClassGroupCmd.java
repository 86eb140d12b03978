/*
 * Carries one group-list message: an api name, an int version, a first flag and a list of
 * SmallClassGroup entries, with no logic beyond getters and setters.
 */
package com.cytato.livecore.model;

import java.util.List;

/**
 * 小班课分组监听消息
 * */

public class SmallClassGroupCmd {


    /**api : room.list
     * data : [{"group_name":"第1组","total_num":8,"group_id":1,"group_users":[9633,13183,11768,6130,6059,32018,32011,13017]},{"group_name":"第2组","total_num":7,"group_id":2,"group_users":[7358,32008,5908,32020,12919,6031,32012]}]
     * version : 0
     * first : false
     */

    private String api;
    private int version;
    /**
     * A primitive boolean, so it reads false whenever it was never set.
     */
    private boolean first;
    /**
     * Null until set, and an empty list is a separate case from null.
     */
    private List<SmallClassGroup> data;

    public String getApi() {
        return api;
    }

    public List<SmallClassGroup> getData() {
        return data;
    }

    public int getVersion() {
        return version;
    }

    public boolean isFirst() {
        return first;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setData(List<SmallClassGroup> data) {
        this.data = data;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
