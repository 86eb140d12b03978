/*
 * Holds a set of storage credentials: an access key id and secret, a security token, an expiration
 * string, the bucket and server to use, and a status code.
 */
package com.cytato.livecore.model;

public class OssSts {
    /**
     * The field names start with capitals, so the setters assign them without this. The lowercase
     * parameter accessKeyId is a different identifier from the field AccessKeyId.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * This is kept as a raw string, so callers must parse it before comparing it with the current
     * time.
     */
    private String Expiration;
    private String OssBucket;
    private String OssServer;
    private String SecurityToken;
    private int    status;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getOssBucket() {
        return OssBucket;
    }

    public String getOssServer() {
        return OssServer;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public int getStatus() {
        return status;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setOssBucket(String ossBucket) {
        OssBucket = ossBucket;
    }

    public void setOssServer(String ossServer) {
        OssServer = ossServer;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
