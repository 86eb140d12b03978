/*
 * Holds one group from a grouping message. The wrapper has a single group object, which holds the
 * group's id, name, sequence number, flag and member list, and each member has an id and a name.
 * The Java fields keep the snake_case JSON keys (group_id, group_users, user_id), so Gson binds
 * them by name without annotations, and renaming a field would break parsing. toString at each
 * level builds a nested text dump, and the list is printed through each member's own toString.
 */
package com.cytato.livecore.model;

import java.util.List;

/**
 * <p>
 * 功能: 小组模型
 *
 */
public class DividerGroupInfo {

    /**
     * group : {"group_id":2,"group_name":"第2组","inner_seq_id":0,"flag":0,"group_users":[{"user_id":1,"name":"组长"},{"user_id":2,"name":"student_a"},{"user_id":3,"name":"student_b"}]}
     */

    private GroupBean group;

    /**
     * Returns null when the message had no group key.
     */
    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // String concatenation turns a null group into the text "null" instead of throwing, so
        // this is fine to log for any message.
        return "DividerGroupInfo{" +
                "group=" + group +
                '}';
    }

    public static class GroupBean {
        /**
         * group_id : 1
         * group_name : 第1组
         * inner_seq_id : 0
         * flag : 0
         * group_users : [{"user_id":5,"name":"组长"},{"user_id":4,"name":"student_c"}]
         */

        private int group_id;

        private String group_name;
        /**
         * inner_seq_id and flag default to 0 when absent, which matches both samples.
         */
        private int inner_seq_id;
        private int flag;
        /**
         * Null when group_users is missing. The getter returns the held list itself, so changes
         * made through it alter this group.
         */
        private List<GroupUsersBean> group_users;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public int getInner_seq_id() {
            return inner_seq_id;
        }

        public void setInner_seq_id(int inner_seq_id) {
            this.inner_seq_id = inner_seq_id;
        }

        public List<GroupUsersBean> getGroup_users() {
            return group_users;
        }

        public void setGroup_users(List<GroupUsersBean> group_users) {
            this.group_users = group_users;
        }

        @Override
        public String toString() {
            // The quotes around group_name are literal text, so a missing name prints as 'null'.
            return "GroupBean{" +
                    "group_id=" + group_id +
                    ", group_name='" + group_name + '\'' +
                    ", inner_seq_id=" + inner_seq_id +
                    ", flag=" + flag +
                    ", group_users=" + group_users +
                    '}';
        }

        /**
         * user_id is an int, so Gson rejects a non-numeric member id with a parse error instead of
         * storing it.
         */
        public static class GroupUsersBean {
            /**
             * user_id : 5
             * name : 组长
             */

            private int user_id;
            private String name;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String toString() {
                return "GroupUsersBean{" +
                        "user_id=" + user_id +
                        ", name='" + name + '\'' +
                        '}';
            }
        }
    }
}
