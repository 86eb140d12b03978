/*
 * Mutable holder for the settings of a scribble session: the service endpoint (URL and port), the
 * room (id and type), the user (id, name, role) and a new-service flag. Values are filled in one
 * at a time through setters and read back through getters, and equality and hashing both cover
 * every field.
 */
package com.cytato.scribble.entity;

import java.util.Objects;

public class ScribbleConfig {
    public static final int TYPE_GROUP_CLASS = 9;
    public static final int TYPE_SMALL_CLASS = 7;
    private boolean isNewService;
    private int role;
    private String roomId;
    private int roomType;
    private int servicePort;
    private String serviceUrl;
    private int userId;
    private String userName;


    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // ScribbleConfig even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScribbleConfig scribbleConfig = (ScribbleConfig) o;
        // Compares all eight fields; the three String fields go through Objects.equals, so two
        // nulls count as equal and a null never throws.
        return this.isNewService == scribbleConfig.isNewService && this.userId == scribbleConfig.userId && this.servicePort == scribbleConfig.servicePort && this.role == scribbleConfig.role && this.roomType == scribbleConfig.roomType && Objects.equals(this.roomId, scribbleConfig.roomId) && Objects.equals(this.userName, scribbleConfig.userName) && Objects.equals(this.serviceUrl, scribbleConfig.serviceUrl);
    }

    public int getRole() {
        return this.role;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public int getRoomType() {
        return this.roomType;
    }

    public int getServicePort() {
        return this.servicePort;
    }

    public String getServiceUrl() {
        return this.serviceUrl;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public int hashCode() {
        // Hashes the same eight fields that equals compares, keeping equal configs on equal
        // hashes; every field has a setter, so changing one while the object is a hash key leaves
        // it unreachable under its new hash.
        return Objects.hash(this.isNewService, this.roomId, this.userId, this.userName, this.serviceUrl, this.servicePort, this.role, this.roomType);
    }

    public boolean isNewService() {
        return this.isNewService;
    }

    public void setNewService(boolean isNewService) {
        this.isNewService = isNewService;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setServicePort(int servicePort) {
        this.servicePort = servicePort;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
