// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * The web pages the app opens in its own browsers (WebBrowserActivity, HybridBrowserActivity): the
 * service agreement and privacy policy (the login's consent dialog and About us link them), and
 * the school's fixed-arrangement site (Me's "固定排课", which talks back to the app through its
 * {@code hybridHandler} bridge), and the survey (VersionChecker's pop-up). Each page answers
 * whatever host was asked (the app names the school's web hosts; the host's web view sends them
 * here with the same path).
 * <p>
 * Data: {@code web_pages}, each with its {@code path}, {@code title} and {@code body} (HTML).
 */
final class PageRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();
        for (JsonObject page : store.table("web_pages")) {
            String title = Json.string(page, "title");
            String body = Json.string(page, "body");
            server.open(null, "GET", Json.string(page, "path"), r -> Reply.bytes("text/html; charset=utf-8",
                    ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                            + body + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        }
    }
}
