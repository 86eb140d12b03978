// Replacement of the live classroom's courseware hosting for this project (the real one can't be had
// here): the media that the teacher's onlineDoc commands name as documents.
package com.solsavio.paintboard.server;

import java.io.IOException;
import java.io.InputStream;

/**
 * The courseware's media files (the video and audio documents of a live class, played by the SDK's
 * ExoPlayer from their URL): {@code media-docs/{file}}, the files of stubs/server/media, with
 * their type from the extension. The web documents are pages of {@code web_pages} (PageRoutes).
 */
final class CoursewareRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        server.open(null, "GET", "media-docs/{file}", r -> media(r.param("file")));
    }

    /** A file of stubs/server/media, its type from the extension; 404 when there is none. */
    static Reply media(String file) throws IOException {
        try (InputStream in = CoursewareRoutes.class.getResourceAsStream("media/" + file)) {
            if (in == null) return Reply.http(404, "没有这个文件: " + file);
            String type = file.endsWith(".mp4") ? "video/mp4" : file.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
            return Reply.bytes(type, in.readAllBytes());
        }
    }
}
