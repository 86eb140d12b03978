/*
 * Holds three server base addresses and builds two endpoint URLs from the business address. When
 * that address is null or empty, it falls back to fixed URL constants instead. The report and
 * upload addresses are only stored and returned.
 */
package com.cytato.livecore.model;

import android.text.TextUtils;

import com.cytato.livecore.URL;

public class UserLevelConfigInfo {
    /**
     * The two endpoint builders below read this field each time they are called. Setting it later
     * changes every URL they return from then on.
     */
    private String businessServerUrl;
    private String reportServerUrl;
    private String uploadVideoServerUrl;

    public String getBusinessServerUrl() {
        return businessServerUrl;
    }

    /**
     * Appends "/service/chat" to the business address when it is set, so a base of X yields
     * X/service/chat. If the address is null or empty, it returns URL.CHAT_CHANNEL.
     */
    public String getChannelAddressAPI() {
        if (!TextUtils.isEmpty(businessServerUrl))
            return businessServerUrl + "/service/chat";
        return URL.CHAT_CHANNEL;
    }

    /**
     * Follows the same fallback rule as getChannelAddressAPI, but uses the "/stream/info" suffix
     * and URL.API_REPLAY_STATE as the default.
     */
    public String getReplayStateAPI() {
        if (!TextUtils.isEmpty(businessServerUrl))
            return businessServerUrl + "/stream/info";
        return URL.API_REPLAY_STATE;
    }

    public String getReportServerUrl() {
        return reportServerUrl;
    }

    public String getUploadVideoServerUrl() {
        return uploadVideoServerUrl;
    }

    public void setBusinessServerUrl(String businessServerUrl) {
        this.businessServerUrl = businessServerUrl;
    }

    public void setReportServerUrl(String reportServerUrl) {
        this.reportServerUrl = reportServerUrl;
    }

    public void setUploadVideoServerUrl(String uploadVideoServerUrl) {
        this.uploadVideoServerUrl = uploadVideoServerUrl;
    }

    @Override
    public String toString() {
        return "UserLevelConfigInfo{" +
                "businessServerUrl='" + businessServerUrl + '\'' +
                ", reportServerUrl='" + reportServerUrl + '\'' +
                ", uploadVideoServerUrl='" + uploadVideoServerUrl + '\'' +
                '}';
    }
}
