/*
 * Holds a user's profile and, through the nested ClassInfo, the class they are in. The user role
 * is stored as a role name but read back as a numeric code through ROLE_MAP, so the role getter
 * and setter do not round-trip. ClassInfo builds a class key from the class and institution ids,
 * and it derives an institution type flag from whether an institution id is set.
 */
package com.cytato.msgchannel.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UserInfo {
    public static final String ROLE_TEACHER = "teacher";
    public static final String ROLE_STUDENT = "student";
    public static final String ROLE_ASSISTANT = "assistant";
    public static final String ROLE_PARENT = "parent";//家长
    /**
     * Numeric codes that getUserRole returns for the matching role names above.
     */
    public static final String NUMBER_TEACHER = "1";
    public static final String NUMBER_STUDENT = "2";
    public static final String NUMBER_ASSISTANT = "3";
    public static final String NUMBER_PARENT = "4";
    private String avatar;
    private String userId;
    private String userCode;
    private String userName;
    /**
     * Defaults to the student role, so a fresh instance reports "2" from getUserRole.
     */
    private String userRole = ROLE_STUDENT;
    private String userToken;
    private String userEmail;
    private String phoneNumber;
    private String group_name;
    private int group_id;
    private ClassInfo classInfo;
    private boolean isLiving;
    private boolean is51plan;

    /**
     * Maps each role name to its numeric code; it is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, String> ROLE_MAP = new HashMap<>();

    static {
        ROLE_MAP.put(ROLE_STUDENT, NUMBER_STUDENT);
        ROLE_MAP.put(ROLE_TEACHER, NUMBER_TEACHER);
        ROLE_MAP.put(ROLE_ASSISTANT, NUMBER_ASSISTANT);
        ROLE_MAP.put(ROLE_PARENT, NUMBER_PARENT);
    }

    public boolean isIs51plan() {
        return is51plan;
    }

    public void setIs51plan(boolean is51plan) {
        this.is51plan = is51plan;
    }

    public String getAvatar() {
        return avatar;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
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
     * Returns the code, not the stored name. After setUserRole("teacher") this returns "1", and
     * any name not in ROLE_MAP, including a code such as "1" passed to the setter, gives null.
     */
    public String getUserRole() {
        return ROLE_MAP.get(userRole);
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isLiving() {
        return isLiving;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setLiving(boolean living) {
        isLiving = living;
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

    /**
     * getUserRole can only find the value if it is a role name such as ROLE_TEACHER, not a NUMBER_
     * code.
     */
    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Class settings attached to a user; classType holds one of the TYPE_ constants. institutionID
     * must be null, empty or an integer string because getClassUUID parses it.
     */
    public static class ClassInfo {
        public static final int TYPE_ONE_TO_ONE = 0;
        public static final int TYPE_BIG_CLASS_TOKEN = 1;
        public static final int TYPE_BIG_CLASS_PWD = 2;
        public static final int TYPE_ONE_BIG_CLASS_PWD = 5;
        public static final int TYPE_ONE_BIG_CLASS_TOKEN = 6;
        public static final int TYPE_SMALL_CLASS = 7;//小班课
        public static final int TYPE_GROUP_CLASS = 9;
        private String classID;
        private String classTitle;
        /**
         * Starts as "0", which getClassUUID treats as no institution.
         */
        private String institutionID = "0";
        /**
         * Integer flag read by isZhiboyun; only 1 means true.
         */
        private int isZhiboyun = 0;
        private String teacherID;
        private String teacherName;
        private String courseId;
        /**
         * Defaults to TYPE_ONE_BIG_CLASS_PWD.
         */
        private int classType = TYPE_ONE_BIG_CLASS_PWD;
        private String innerInstId;

        public String getClassTitle() {
            return classTitle;
        }

        public int getClassType() {
            return classType;
        }

        /**
         * Empty when classID is null or empty. It is the bare classID when institutionID is null,
         * empty or parses to 0, and otherwise classID and institutionID joined by an underscore.
         * Example: classID "123" with "45" gives "123_45", and with "0" gives "123". A non-numeric
         * institutionID makes Integer.parseInt throw NumberFormatException.
         */
        public String getClassUUID() {
            return TextUtils.isEmpty(classID) ? "" :
                    (TextUtils.isEmpty(institutionID) || Integer.parseInt(institutionID) == 0 ? classID :
                            String.format(Locale.ENGLISH, "%s_%s", classID, institutionID));
        }

        public String getCourseId() {
            return courseId;
        }

        public String getInnerInstId() {
            return innerInstId;
        }

        /**
         * Returns 1 for any non-empty institutionID, including the default "0", and 0 only for
         * null or empty.
         */
        public int getInstType() {
            return TextUtils.isEmpty(institutionID) ? 0 : 1;
        }

        public String getInstitutionID() {
            return institutionID;
        }

        /**
         * 真实的classId
         *
         * @return classId
         */
        public String getRealClassId() {
            return classID;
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

        /**
         * Not validated here; a non-numeric value only fails later, inside getClassUUID.
         */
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
