/*
 * Holds one small-class group: its id, its name, a declared member count and the member ids as an
 * int array.
 */
package com.cytato.livecore.model;

/**
 * 小班课分组
 */

public class SmallClassGroup {


    /**group_id : 1
     * group_name : 第1组
     * total_num : 8
     * group_users : [9633,13183,11768,6130,6059,32018,32011,13017]
     */

    private int group_id;
    private String group_name;
    private int total_num;
    /**
     * total_num is stored separately and never compared with this array's length, so the two can
     * differ.
     */
    private int[] group_users;


    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    /**
     * Returns the array itself, so writes through it change this group.
     */
    public int[] getGroup_users() {
        return group_users;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGroup_users(int[] group_users) {
        this.group_users = group_users;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }
}
