/*
 * Holds the signed-in user's profile and the class they joined, as plain getters and setters. The
 * role is stored by name, and getUserRole converts it to a numeric string code through a static
 * table. The nested ClassInfo derives two room identifiers from classID and institutionID, which
 * differ in how they treat an institution of "0".
 */
package com.cytato.chat.channel.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 描述:用户信息
 */

public class ChatUserInfo {

    public static final String ROLE_STUDENT = "student";
    public static final String ROLE_TEACHER = "teacher";
    public static final String ROLE_ASSISTANT = "assistant";//助教
    public static final String ROLE_PARENT = "parent";//家长端

    /**
     * Codes returned by getUserRole for the matching role names above.
     */
    public static final String NUMBER_STUDENT = "2";
    public static final String NUMBER_TEACHER = "1";
    public static final String NUMBER_ASSISTANT = "3";//助教
    public static final String NUMBER_PARENT = "4";

    /**
     * Maps each role name to its code; filled once in the static block and never changed
     * afterwards.
     */
    private static final Map<String, String> ROLE_MAP = new HashMap<>();

    static {
        ROLE_MAP.put(ROLE_STUDENT, NUMBER_STUDENT);
        ROLE_MAP.put(ROLE_TEACHER, NUMBER_TEACHER);
        ROLE_MAP.put(ROLE_ASSISTANT, NUMBER_ASSISTANT);
        ROLE_MAP.put(ROLE_PARENT, NUMBER_PARENT);
    }

    private String avatar;
    private String phoneNumber;
    private String userCode;
    private String userEmail;
    private String userId;
    private String userName;
    /**
     * Defaults to student, so a user whose role was never set reports "2".
     */
    private String userRole = ROLE_STUDENT;//角色身份
    private String userToken;
    private ClassInfo classInfo;
    private boolean is51plan;

    public String getAvatar() {
        return avatar;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the code, not the stored name: "teacher" gives "1". A role name missing from
     * ROLE_MAP gives null.
     */
    public String getUserRole() {
        return ROLE_MAP.get(userRole);
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isIs51plan() {
        return is51plan;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setIs51plan(boolean is51plan) {
        this.is51plan = is51plan;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public static class ClassInfo {

        public static final int TYPE_ONE_TO_ONE = 0;
        public static final int TYPE_BIG_CLASS_TOKEN = 1;
        public static final int TYPE_BIG_CLASS_PWD = 2;
        public static final int TYPE_ONE_BIG_CLASS_PWD = 5;
        public static final int TYPE_ONE_BIG_CLASS_TOKEN = 6;
        public static final int TYPE_SMALL_CLASS = 7;
        public static final int TYPE_GROUP_CLASS = 9;
        private String classID;
        private String classTitle;
        /**
         * Defaults to "0", the value getClassUUID treats as having no institution.
         */
        private String institutionID = "0";
        /**
         * Defaults to TYPE_ONE_BIG_CLASS_PWD, which is 5.
         */
        private int classType = TYPE_ONE_BIG_CLASS_PWD;
        /**
         * isZhiboyun() reports true only for 1; any other value counts as false.
         */
        private int isZhiboyun = 0;
        private String teacherID;
        private String teacherName;

        private String courseId;//新课程id
        private String innerInstId;

        /**
         * An id that already contains "_" is returned unchanged. Otherwise the institution is
         * always appended: "123" with the default "0" gives "123_0".
         */
        public String getClassID() {
            if (classID.contains("_")) {
                return classID;
            }
            return String.format(Locale.ENGLISH, "%s_%s", classID, institutionID);
        }

        public String getClassTitle() {
            return classTitle;
        }

        public int getClassType() {
            return classType;
        }

        /**
         * Appends the institution only when it is non-empty and not numerically zero: "123" with
         * "0" gives "123", and with "45" gives "123_45". An empty classID gives "". A non-empty
         * institutionID must parse as an int, or Integer.parseInt throws NumberFormatException.
         */
        public String getClassUUID() {
            if (TextUtils.isEmpty(classID)) {
                return "";
            } else if (!TextUtils.isEmpty(institutionID) && Integer.parseInt(institutionID) != 0) {
                return String.format(Locale.ENGLISH, "%s_%s", classID, institutionID);
            } else {
                return classID;
            }
        }

        public String getCourseId() {
            return courseId;
        }


        public String getInnerInstId() {
            return innerInstId;
        }

        /**
         * Checks only whether institutionID is empty, not its value, so the default "0" gives 1
         * and only null or "" gives 0.
         */
        public int getInstType() {
            return TextUtils.isEmpty(institutionID) ? 0 : 1;
        }


        public String getInstitutionID() {
            return institutionID;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public boolean isZhiboyun() {
            return isZhiboyun == 1;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassTitle(String classTitle) {
            this.classTitle = classTitle;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }


        public void setInnerInstId(String innerInstId) {
            this.innerInstId = innerInstId;
        }

        public void setInstitutionID(String institutionID) {
            this.institutionID = institutionID;
        }

        public void setIsZhiboyun(int isZhiboyun) {
            this.isZhiboyun = isZhiboyun;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }
}
