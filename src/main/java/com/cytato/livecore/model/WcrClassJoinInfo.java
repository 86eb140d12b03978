/*
 * Bundles the joining user and the class being joined so both can travel between Android
 * components as one Parcelable. Each of the three classes writes its fields to a Parcel in a fixed
 * order. Each rebuilds itself in a protected constructor that reads that same order, driven by a
 * CREATOR that Android calls. ClassInfo also derives values from raw fields: a combined class key,
 * a duration rounded down to a multiple of 60, and a big-class test on classtype. User maps its
 * role string to a numeric code.
 */
package com.cytato.livecore.model;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

public class WcrClassJoinInfo implements Parcelable {

    /**
     * Either field may be null after the no-arg constructor or after reset(). Getters return
     * whatever is stored.
     */
    private User user;
    /**
     * 班级信息
     */
    private ClassInfo classInfo;

    /**
     * Stores both references as given, without null checks.
     */
    public WcrClassJoinInfo(User user, ClassInfo classInfo) {
        this.user = user;
        this.classInfo = classInfo;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public User getUser() {
        return user;
    }

    /**
     * Drops both references. A later writeToParcel then writes two nulls, which the Parcel
     * constructor reads back as null.
     */
    public void reset() {
        user = null;
        classInfo = null;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "WCRClassJoinInfo{" +
                "user=" + user +
                ", classInfo=" + classInfo +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class with its data so readParcelable can
        // rebuild it. The user must come first because the Parcel constructor reads user before
        // classInfo.
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.classInfo, flags);
    }

    public WcrClassJoinInfo() {
    }

    protected WcrClassJoinInfo(Parcel in) {
        // Passes each nested type's class loader so the framework can locate its CREATOR. The read
        // order matches writeToParcel.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.classInfo = in.readParcelable(ClassInfo.class.getClassLoader());
    }

    /**
     * Used by the Android framework to recreate instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<WcrClassJoinInfo> CREATOR = new Parcelable.Creator<WcrClassJoinInfo>() {
        @Override
        public WcrClassJoinInfo createFromParcel(Parcel source) {
            return new WcrClassJoinInfo(source);
        }

        @Override
        public WcrClassJoinInfo[] newArray(int size) {
            return new WcrClassJoinInfo[size];
        }
    };

    /**
     * Class details, from ids and names to display flags and schedule strings. Besides plain
     * accessors, it derives getClassUUID, getDuration, getInstType and isBigClass from stored
     * fields. writeToParcel and the Parcel constructor cover every instance field, including the
     * watermark Uri.
     */
    public static class ClassInfo implements Parcelable {

        /**
         * Values for isWatermarkShow and isLogoShow. Both fields default to 1, so watermark and
         * logo count as shown unless a setter stores 0.
         */
        public static final int LOGO_WATERMARK_GONE = 0; //不显示
        public static final int LOGO_WATERMARK_SHOW = 1; //显示

        /**
         * Codes compared against classtype. isBigClass accepts 1, 2, 5 and 6, and rejects the
         * one-to-one, small-class and group-class codes 0, 7 and 9.
         */
        public static final int TYPE_ONE_TO_ONE = 0; // 0 : 1对1

        public static final int TYPE_BIG_CLASS = 1; // 1 : 大班课

        public static final int TYPE_BIG_CLASS_2 = 2; // 2 : 大班课

        public static final int TYPE_ONE_BIG_CLASS_PWD = 5; // 5 : 1.0密码

        public static final int TYPE_ONE_BIG_CLASS_TOKEN = 6; // 6 : 1.0ticket

        public static final int TYPE_SMALL_CLASS = 7; // 7 ： 小班课

        public static final int TYPE_GROUP_CLASS = 9; // 9 ：小组课
        /**
         * 老师id
         */
        private String teacherID;
        /**
         * 班级id
         */
        private String classID;
        /**
         * 课程id
         */
        private String courseId;
        /**
         * 班级名称
         */
        private String classTitle = "";
        /**
         * 课程名称
         */
        private String courseName;
        /**
         * 机构id
         */
        private String institutionID;
        /**
         * Defaults to an empty string rather than null, like classTitle. Only construction without
         * a parcel guarantees that default.
         */
        private String innerInstId = "";
        /**
         * 老师名称
         */
        private String teacherName;
        /**
         * 老师头像url
         */
        private String teacherAvatar;
        /**
         * 初始化的ppt id
         */
        private String docInitPage;
        /**
         * 班级状态
         */
        private ClassStatus classState;
        /**
         * 课程时长
         */
        private long duration;
        /**
         * 是否是直播云
         */
        private int isZhiboyun = 0;
        /**
         * 结束课程地址链接
         */
        private String endClassUrl;
        /**
         * 预计开课时间
         */
        private long estimatedStartTime;

        /**
         * Schedule times and the actual start and end times below are kept as strings and never
         * parsed in this class.
         */
        private String schedualStartTime;
        private String schedualEndTime;
        //是否显示水印
        private int isWatermarkShow = 1;
        //logo显示
        private int isLogoShow = 1;
        //直播间的logo资源
        private int roomLogoResource;
        //是否设置了logo
        private int isSetLogoResource = 0;
        //课程类型
        private int course_type;
        //是否支持机器人笔
        private boolean isSupportRobotPen;
        //课程水印uri地址
        private Uri waterMarkUri;

        /**
         * 等待开课默认的课件id
         */
        private String waitingDocument;

        private String actualStartClassTime;
        //真实下课时间
        private String actualEndClassTime;

        /**
         * Defaults to 5, one of the big-class codes, so a ClassInfo built without setClasstype
         * reports isBigClass() as true. It is separate from course_type, which has its own
         * accessors and no derived use here.
         */
        private int classtype = 5;

        public String getActualEndClassTime() {
            return actualEndClassTime;
        }

        public String getActualStartClassTime() {
            return actualStartClassTime;
        }

        /**
         * May be null, which the parcel code encodes as -1.
         */
        public ClassStatus getClassState() {
            return classState;
        }

        public String getClassTitle() {
            return classTitle;
        }

        /**
         * Builds the class key. It returns "" when classID is null or empty, and classID alone
         * when institutionID is null, empty or parses to 0. Otherwise it returns classID and
         * institutionID joined by "_": "123" with "45" gives "123_45", while "123" with "0" gives
         * "123". A non-empty institutionID must parse as an int, or Integer.parseInt throws
         * NumberFormatException.
         */
        public String getClassUUID() {
            if (TextUtils.isEmpty(classID)) {
                return "";
            }
            if (TextUtils.isEmpty(institutionID) || Integer.parseInt(institutionID) == 0) {
                return classID;
            }
            return String.format(Locale.ENGLISH, "%s_%s", classID, institutionID);
        }

        public int getClasstype() {
            return classtype;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getCourse_type() {
            return course_type;
        }

        public String getDocInitPage() {
            return docInitPage;
        }

        /**
         * Integer division drops any remainder below 60 before multiplying back. A stored 3725
         * returns 3720 and a stored 59 returns 0. toString and writeToParcel still use the raw
         * stored value.
         */
        public long getDuration() {
            return duration / 60 * 60;
        }

        public String getEndClassUrl() {
            return endClassUrl;
        }

        public long getEstimatedStartTime() {
            return estimatedStartTime;
        }

        public String getInnerInstId() {
            return innerInstId;
        }

        /**
         * Returns 1 for any non-empty institutionID, including "0", which getClassUUID treats as
         * no institution. Null or empty gives 0.
         */
        public int getInstType() {
            return (TextUtils.isEmpty(institutionID)) ? 0 : 1;
        }

        public String getInstitutionID() {
            return institutionID;
        }

        public int getIsZhiboyun() {
            return isZhiboyun;
        }

        /**
         * Returns the raw classID without the institution suffix that getClassUUID may add.
         */
        public String getRealClassID() {
            return classID;
        }

        public int getRoomLogoResource() {
            return roomLogoResource;
        }

        public String getSchedualEndTime() {
            return schedualEndTime;
        }

        public String getSchedualStartTime() {
            return schedualStartTime;
        }

        /**
         * Returns 1 once setRoomLogoResource has run, or when 1 was restored from a parcel;
         * otherwise 0. This lets callers tell a supplied resource from the default
         * roomLogoResource of 0.
         */
        public int getSetLogoResource() {
            return isSetLogoResource;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public String getTeacherID() {
            return teacherID;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getWaitingDocument() {
            return waitingDocument;
        }

        public Uri getWaterMarkUri() {
            return waterMarkUri;
        }

        /**
         * 是否是大班课
         *
         * @return true:是 false:不是
         */
        public boolean isBigClass() {
            // The default classtype of 5 returns true, as do 1, 2 and 6. Any other value, such as
            // 7 or 9, returns false.
            return this.classtype == TYPE_BIG_CLASS || this.classtype == TYPE_BIG_CLASS_2 || this.classtype == TYPE_ONE_BIG_CLASS_PWD || classtype == TYPE_ONE_BIG_CLASS_TOKEN;
        }

        public int isLogoShow() {
            return isLogoShow;
        }

        public boolean isSupportRobotPen() {
            return isSupportRobotPen;
        }

        /**
         * Calls equals on the stored teacherID, so teacherID must be set before this is called. A
         * null argument returns false.
         */
        public boolean isTeacher(String teacherId) {
            return teacherID.equals(teacherId);
        }

        public int isWatermarkShow() {
            return isWatermarkShow;
        }


        public void setActualEndClassTime(String actualEndClassTime) {
            this.actualEndClassTime = actualEndClassTime;
        }

        public void setActualStartClassTime(String actualStartClassTime) {
            this.actualStartClassTime = actualStartClassTime;
        }

        public void setClassID(String classID) {
            this.classID = classID;
        }

        public void setClassState(ClassStatus classState) {
            this.classState = classState;
        }

        public void setClassTitle(String classTitle) {
            this.classTitle = classTitle;
        }

        /**
         * Accepts any int. Only 1, 2, 5 and 6 make isBigClass true.
         */
        public void setClasstype(int classtype) {
            this.classtype = classtype;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCourse_type(int course_type) {
            this.course_type = course_type;
        }

        public void setDocInitPage(String docInitPage) {
            this.docInitPage = docInitPage;
        }

        /**
         * Stored unrounded. Rounding to a multiple of 60 happens only in getDuration.
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEndClassUrl(String endClassUrl) {
            this.endClassUrl = endClassUrl;
        }

        public void setEstimatedStartTime(long estimatedStartTime) {
            this.estimatedStartTime = estimatedStartTime;
        }

        public void setInnerInstId(String innerInstId) {
            this.innerInstId = innerInstId;
        }

        /**
         * A non-empty value must parse as an int for getClassUUID to succeed.
         */
        public void setInstitutionID(String institutionID) {
            this.institutionID = institutionID;
        }

        public void setIsZhiboyun(int isZhiboyun) {
            this.isZhiboyun = isZhiboyun;
        }

        public void setLogoShow(int logoShow) {
            isLogoShow = logoShow;
        }

        @SuppressLint("ResourceType")
        public void setRoomLogoResource(int roomLogoResource) {
            // Setting the flag here is the only way it becomes 1 apart from a parcel restore. No
            // setter resets it, so it stays 1 even if the resource is later replaced.
            this.isSetLogoResource = 1;
            this.roomLogoResource = roomLogoResource;
        }

        public void setSchedualEndTime(String schedualEndTime) {
            this.schedualEndTime = schedualEndTime;
        }

        public void setSchedualStartTime(String schedualStartTime) {
            this.schedualStartTime = schedualStartTime;
        }

        public void setSupportRobotPen(boolean supportRobotPen) {
            isSupportRobotPen = supportRobotPen;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setWaitingDocument(String waitingDocument) {
            this.waitingDocument = waitingDocument;
        }

        public void setWaterMarkUri(Uri waterMarkUri) {
            this.waterMarkUri = waterMarkUri;
        }

        public void setWatermarkShow(int watermarkShow) {
            isWatermarkShow = watermarkShow;
        }

        @Override
        public String toString() {
            return "ClassInfo{" +
                    "teacherID='" + teacherID + '\'' +
                    ", classID='" + classID + '\'' +
                    ", courseId='" + courseId + '\'' +
                    ", classTitle='" + classTitle + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", institutionID='" + institutionID + '\'' +
                    ", innerInstId='" + innerInstId + '\'' +
                    ", teacherName='" + teacherName + '\'' +
                    ", teacherAvatar='" + teacherAvatar + '\'' +
                    ", docInitPage='" + docInitPage + '\'' +
                    ", classState=" + classState +
                    ", duration=" + duration +
                    ", isZhiboyun=" + isZhiboyun +
                    ", endClassUrl='" + endClassUrl + '\'' +
                    ", estimatedStartTime=" + estimatedStartTime +
                    ", schedualStartTime='" + schedualStartTime + '\'' +
                    ", schedualEndTime='" + schedualEndTime + '\'' +
                    ", isWatermarkShow=" + isWatermarkShow +
                    ", isLogoShow=" + isLogoShow +
                    ", roomLogoResource=" + roomLogoResource +
                    ", isSetLogoResource=" + isSetLogoResource +
                    ", course_type=" + course_type +
                    ", isSupportRobotPen=" + isSupportRobotPen +
                    ", waterMarkUri=" + waterMarkUri +
                    ", waitingDocument='" + waitingDocument + '\'' +
                    ", actualStartClassTime='" + actualStartClassTime + '\'' +
                    ", actualEndClassTime='" + actualEndClassTime + '\'' +
                    ", classtype=" + classtype +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel stores values by position, not by name. This order must match the Parcel
            // constructor exactly, and any new field must be added at the same place on both
            // sides.
            dest.writeString(this.teacherID);
            dest.writeString(this.classID);
            dest.writeString(this.courseId);
            dest.writeString(this.classTitle);
            dest.writeString(this.courseName);
            dest.writeString(this.institutionID);
            dest.writeString(this.innerInstId);
            dest.writeString(this.teacherName);
            dest.writeString(this.teacherAvatar);
            dest.writeString(this.docInitPage);
            // A null classState is written as -1, otherwise as its ordinal. The reader maps the
            // ordinal back through ClassStatus.values(), so both ends need the same constant
            // order.
            dest.writeInt(this.classState == null ? -1 : this.classState.ordinal());
            dest.writeLong(this.duration);
            dest.writeInt(this.isZhiboyun);
            dest.writeString(this.endClassUrl);
            dest.writeLong(this.estimatedStartTime);
            dest.writeString(this.schedualStartTime);
            dest.writeString(this.schedualEndTime);
            dest.writeString(this.waitingDocument);
            dest.writeString(this.actualStartClassTime);
            dest.writeString(this.actualEndClassTime);
            dest.writeInt(this.classtype);
            dest.writeInt(this.isWatermarkShow);
            dest.writeInt(this.isLogoShow);
            dest.writeInt(this.roomLogoResource);
            dest.writeInt(this.isSetLogoResource);
            dest.writeInt(this.course_type);
            // The boolean travels as 1 or 0 and is read back by comparing with 1.
            dest.writeInt(this.isSupportRobotPen ? 1 : 0);
            // A null Uri is written as an empty string, and the reader turns an empty string back
            // into null, so null survives the round trip.
            dest.writeString(this.waterMarkUri == null ? "" : waterMarkUri.toString());
        }

        /**
         * Leaves fields at their declared defaults: classtype 5, watermark and logo flags 1,
         * logo-set flag 0, and empty classTitle and innerInstId.
         */
        public ClassInfo() {
        }

        protected ClassInfo(Parcel in) {
            // Overwrites the declared defaults, so a classTitle or innerInstId written as null
            // comes back null rather than empty.
            this.teacherID = in.readString();
            this.classID = in.readString();
            this.courseId = in.readString();
            this.classTitle = in.readString();
            this.courseName = in.readString();
            this.institutionID = in.readString();
            this.innerInstId = in.readString();
            this.teacherName = in.readString();
            this.teacherAvatar = in.readString();
            this.docInitPage = in.readString();
            int tmpClassState = in.readInt();
            this.classState = tmpClassState == -1 ? null : ClassStatus.values()[tmpClassState];
            this.duration = in.readLong();
            this.isZhiboyun = in.readInt();
            this.endClassUrl = in.readString();
            this.estimatedStartTime = in.readLong();
            this.schedualStartTime = in.readString();
            this.schedualEndTime = in.readString();
            this.waitingDocument = in.readString();
            this.actualStartClassTime = in.readString();
            this.actualEndClassTime = in.readString();
            this.classtype = in.readInt();
            this.isWatermarkShow = in.readInt();
            this.isLogoShow = in.readInt();
            this.roomLogoResource = in.readInt();
            this.isSetLogoResource = in.readInt();
            this.course_type = in.readInt();
            this.isSupportRobotPen = in.readInt() == 1;
            String uriString = in.readString();
            this.waterMarkUri = TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
        }

        /**
         * Lets readParcelable in the outer class, or any other Parcel reader, rebuild ClassInfo
         * instances.
         */
        public static final Parcelable.Creator<ClassInfo> CREATOR = new Parcelable.Creator<ClassInfo>() {
            @Override
            public ClassInfo createFromParcel(Parcel source) {
                return new ClassInfo(source);
            }

            @Override
            public ClassInfo[] newArray(int size) {
                return new ClassInfo[size];
            }
        };
    }

    /**
     * Identity and role of the joining user, with ids, tokens, contact fields and group
     * membership. The role is stored as a string and exposed both raw and as a numeric code.
     */
    public static class User implements Parcelable {

        public static final String ROLE_TEACHER = "teacher";
        public static final String ROLE_STUDENT = "student";
        public static final String ROLE_PARENT = "parent";
        public static final String ROLE_ASSISTANT = "assistant";
        /**
         * 用户名称
         */
        private String userName;
        /**
         * 用户ID
         */
        private String userId;
        /**
         * 在自己服务端申请的用来标识用户的token。
         */
        private String userToken;
        private String saasToken;
        private String saasUserId;
        /**
         * 自己服务端的用户id。
         */
        private String userCode;
        /**
         * 用户头像地址。
         */
        private String avatar;
        /**
         * 用户角色，比如老师/学生
         *
         * @see #ROLE_TEACHER
         * @see #ROLE_STUDENT
         */
        private String userRole = ROLE_STUDENT;

        /**
         * phoneNumber and userEmail start as empty strings rather than null.
         */
        private String phoneNumber = "";

        /**
         * 用户邮箱
         */
        private String userEmail = "";

        /**
         * 小组课的小组标识
         */
        private int group_id;

        private String group_name;

        /**
         * Leaves the role as student and phone and email empty until setters run.
         */
        public User() {
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        /**
         * Returns the raw role string, such as "teacher", unlike getUserRole, which returns its
         * code.
         */
        public String getOriginalRole() {
            return userRole;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getSaasToken() {
            return saasToken;
        }

        public String getSaasUserId() {
            return saasUserId;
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
         * Maps the role string to a code: "teacher" gives "1", "assistant" gives "3", "parent"
         * gives "4", and "student" or any other string gives "2". The switch needs a non-null
         * userRole, or it throws NullPointerException.
         */
        public String getUserRole() {
            //角色编号：老师"1"，学生"2"，助教"3"，家长"4"
            switch (userRole) {
                case ROLE_TEACHER:
                    return "1";
                case ROLE_ASSISTANT:
                    return "3";
                case ROLE_PARENT:
                    return "4";
                default:
                    return "2";
            }
        }

        public String getUserToken() {
            return userToken;
        }

        /**
         * Calls equals on the stored userId, so userId must be set first. A null studentId returns
         * false.
         */
        public boolean isMySelf(String studentId) {
            return this.userId.equals(studentId);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setSaasToken(String saasToken) {
            this.saasToken = saasToken;
        }

        public void setSaasUserId(String saasUserId) {
            this.saasUserId = saasUserId;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        /**
         * Ignores null or empty input and keeps the previous email, which is initially an empty
         * string. An email set once therefore cannot be cleared through this setter.
         */
        public void setUserEmail(String userEmail) {
            if (!TextUtils.isEmpty(userEmail))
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

        @Override
        public String toString() {
            return "User{" +
                    "userName='" + userName + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userToken='" + userToken + '\'' +
                    ", userCode='" + userCode + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", userRole='" + userRole + '\'' +
                    ", phoneNumber='" + phoneNumber + '\'' +
                    ", userEmail='" + userEmail + '\'' +
                    ", group_id=" + group_id +
                    ", group_name='" + group_name + '\'' +
                    ", saasToken='" + saasToken + '\'' +
                    ", saasUserId='" + saasUserId + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must follow the same order as the Parcel constructor below. Every field is written
            // as a string except group_id, which is an int.
            dest.writeString(this.userName);
            dest.writeString(this.userId);
            dest.writeString(this.userToken);
            dest.writeString(this.saasToken);
            dest.writeString(this.saasUserId);
            dest.writeString(this.userCode);
            dest.writeString(this.avatar);
            dest.writeString(this.userRole);
            dest.writeString(this.phoneNumber);
            dest.writeString(this.userEmail);
            dest.writeInt(this.group_id);
            dest.writeString(this.group_name);
        }

        protected User(Parcel in) {
            this.userName = in.readString();
            this.userId = in.readString();
            this.userToken = in.readString();
            this.saasToken = in.readString();
            this.saasUserId = in.readString();
            this.userCode = in.readString();
            this.avatar = in.readString();
            // The role is taken as written, so a null role stays null instead of reverting to
            // ROLE_STUDENT.
            this.userRole = in.readString();
            this.phoneNumber = in.readString();
            this.userEmail = in.readString();
            this.group_id = in.readInt();
            this.group_name = in.readString();
        }

        /**
         * Android uses this to rebuild User instances, for example when the outer class reads its
         * user field from a parcel.
         */
        public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }
}
