/*
 * Holds one playback line: a base URL, an optional ngbUrl that takes priority when non-empty, the
 * line id and supplier, plus separately stored origin host and play URL values. getPlayUrl picks
 * the URL to play. getHost and getStreamid compute their results from the URLs on each call
 * instead of returning the stored host and playUrl fields.
 */
package com.cytato.livecore.media;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LineInfo {
    private String url;
    private String ngbUrl;
    private String playUrl;
    private String lineId;
    private String supplier;
    private String streamid;
    private String host;
    private Pattern rtmpUrlPattern = Pattern.compile("^rtmp://([^/:]+)(:(\\d+))*/([^/]+)(/(.*))*$");

    public LineInfo(String url, String lineId, String supplier) {
        this.url = url;
        this.lineId = lineId;
        this.supplier = supplier;
    }

    public String getHost() {
        String urlString = getPlayUrl() ;
        String host = null;
        if (urlString == null) {
            return host;
        }
        // matches() needs the whole string to fit, so a non-rtmp URL or one with an empty host
        // yields null.
        Matcher matcher = rtmpUrlPattern.matcher(urlString);
        if (matcher.matches()) {
            host = matcher.group(1); // Extract host from the first capturing group
        }
        return host;
    }

    public String getHostOrigin() {
        // Returns only what setHostOrigin stored; it is independent of the host parsed by getHost.
        return host;
    }

    public String getLineId() {
        return lineId;
    }

    public String getNgbUrl() {
        return ngbUrl;
    }

    // 对外使用
    public String getPlayUrl() {
        // A null or empty ngbUrl falls back to url.
        return !TextUtils.isEmpty(ngbUrl) ? ngbUrl : url;
    }

    public String getPlayUrlOrigin() {
        return playUrl;
    }

    public String getStreamid() {
        if(!TextUtils.isEmpty(url)) {
            streamid = url.substring(url.lastIndexOf("/") + 1, (url.length()));
        }
        return streamid;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getUrl() {
        return url;
    }

    public void setHostOrigin(String host) {
        this.host = host;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setNgbUrl(String ngbUrl) {
        this.ngbUrl = ngbUrl;
    }

    public void setPlayUrlOrigin(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
