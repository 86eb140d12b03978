/*
 * Mutable holder for the chat page settings, filled through setters, with nested ClassInfo and
 * User beans. ChatPresenter reads it when sending pictures: apiHost becomes the upload base URL,
 * the user token goes into the Authorization header and a form field, and class and user ids
 * become form fields. Equality and hash use only pageUrl, serverAddress and apiHost, so two
 * configs for different users or classes on the same endpoints compare equal.
 */
package com.cytato.chat.entity;

import java.util.Objects;

public class ChatConfigData {

    private ClassInfo classInfo;
    /**
     * The presenter appends "/file/upload/" to this value and hands the result to Retrofit as a
     * base URL, so it needs a scheme and host that Retrofit can parse.
     */
    private String apiHost; //post请求域名前缀
    private String pageUrl;
    private String serverAddress;
    private User user;

    @Override
    public boolean equals(Object obj) {
        if (this==obj){
            return true;
        }
        if (obj==null || getClass()!=obj.getClass()){
            return false;
        }
        ChatConfigData that= (ChatConfigData) obj;
        // Objects.equals makes two nulls match, so configs with all three fields unset are equal
        // whatever else they hold.
        return Objects.equals(this.pageUrl,that.pageUrl)
                && Objects.equals(this.serverAddress,that.serverAddress)
                && Objects.equals(this.apiHost,that.apiHost);
    }

    public String getApiHost() {
        return apiHost;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getServerAddress() {
        return serverAddress;
    }


    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares; keep both lists in step, or equal
        // configs could land in different hash buckets.
        return Objects.hash(pageUrl,serverAddress,apiHost);
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Class data sent with each picture upload: institutionId, classId and classType become the
     * institution_id, lesson_id and lesson_type form fields, the ints through String.valueOf.
     */
    public static class ClassInfo {

        private String classId;
        private int classStatus;
        private int classType;
        private int institutionId;
        private boolean isZhiboyun;

        public String getClassId() {
            return classId;
        }

        public int getClassStatus() {
            return classStatus;
        }

        public int getClassType() {
            return classType;
        }

        public int getInstitutionId() {
            return institutionId;
        }

        public boolean isZhiboyun() {
            return isZhiboyun;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClassStatus(int classStatus) {
            this.classStatus = classStatus;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public void setInstitutionId(int institutionId) {
            this.institutionId = institutionId;
        }

        public void setZhiboyun(boolean zhiboyun) {
            isZhiboyun = zhiboyun;
        }
    }


    public static class User {
        private int group_id;
        private String group_name;
        /**
         * Sent twice per upload: as "Bearer <token>" in the Authorization header, read when each
         * request goes out, and as the third_token form field. Uploads call getUser() with no null
         * check, so a user must be set before any picture is sent.
         */
        private String token;
        private String userAvatar;
        private String userCode;
        private String userId;
        private String userName;
        private String userRole;

        public int getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getToken() {
            return token;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserRole() {
            return userRole;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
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
    }
}
