/*
 * Holds a star-award push for one lesson: a lessonid and a list of Award entries, each naming the
 * awarded student by userid. Each Award carries three separate counts under rcnt, currentcnt and
 * allrcnt, an animation_id for the award type, the id of the award's target and its own lessonid.
 * Gson fills every field through @SerializedName, so the Java accessor names, including the
 * lowercase getlessonId, play no part in the mapping.
 */
package com.cytato.livecore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 发送练练星的Model
 */

public class MessageAward {
    /**
     * 发送星星数的list
     */
    private List<Award> data;

    /**
     * This is null when the payload has no data array, so check it for null before iterating.
     */
    public List<Award> getData() {
        return data;
    }

    public String getlessonId() {
        return lessonId;
    }

    /**
     * 教案id
     */
    @SerializedName("lessonid")
    private String lessonId;


    public void setData(List<Award> data) {
        this.data = data;
    }

    public void setlessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    /**
     * The three count fields are primitive ints, so a missing rcnt, currentcnt or allrcnt reads as
     * 0 rather than null. Where targetId is declared among the getters has no effect on parsing.
     */
    public static class Award {
        /**
         * 星星数量
         */
        @SerializedName("rcnt")
        private int totalStar;

        /**
         * 当前服务操作星星数量
         */
        @SerializedName("currentcnt")
        private int curStar;

        /**
         * 奖励类型
         */
        @SerializedName("animation_id")
        private String awardType;

        /**
         * 教案id
         */
        @SerializedName("lessonid")
        private String lessonId;

        /**
         * 被发星星的学生
         */
        @SerializedName("userid")
        private String userId;

        /**
         * 每个学生总星星数
         */
        @SerializedName("allrcnt")
        private int allStar;

        public int getTotalStar() {
            return totalStar;
        }

        public int getCurStar() {
            return curStar;
        }

        public String getAwardType() {
            return awardType;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getTargetId() {
            return targetId;
        }

        public int getAllStar() {
            return allStar;
        }


        /**
         * 针对奖励类型的目标对象id，如题目id、窗口id等
         */
        @SerializedName("targetid")
        private String targetId;

        public String getUserId() {
            return userId;
        }

        public void setTotalStar(int totalStar) {
            this.totalStar = totalStar;
        }

        public void setCurStar(int curStar) {
            this.curStar = curStar;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setAllStar(int allStar) {
            this.allStar = allStar;
        }
    }
}
