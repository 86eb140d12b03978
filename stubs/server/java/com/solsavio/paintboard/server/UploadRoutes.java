// Replacement of the school's backend for this project (the real one can't be had here), written
// from the app's callers: its routes, envelopes and field names are those the app reads.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pictures the app uploads (ImageUploader: the feedback's pictures, the avatar) and the Qiniu
 * storage they go to: the upload token (ApiService2.getQiniuToken), Qiniu's form upload, and the
 * stored files.
 * <p>
 * Qiniu's UploadManager sends its form upload to this server when the app's paintboard.server
 * setting is set (api/UploadRedirect.kt gives it a fixed zone whose up host is this server): a
 * multipart POST to the root with {@code token}, {@code key}, {@code crc32} and {@code file}; the
 * answer is Qiniu's {@code {"key": .., "hash": ..}} (the hash is Qiniu's etag of the file), or an
 * HTTP error with {@code {"error": ..}} (401 bad or expired token, 406 crc32 mismatch, 614 the key
 * holds another file). The token is a Qiniu upload token made with the data file's "qiniu" keys
 * (access key, secret key, bucket, lifetime), checked here the way Qiniu checks it: its signature
 * and its deadline.
 * <p>
 * The files are kept in memory (table "uploads": key, hash, size, mime type, the bytes in Base64)
 * and served back under {@code /media/uploads/{key}}; the app names them by the Qiniu domain
 * ("qiniu".domain + key), which only Qiniu's own servers answer.
 */
final class UploadRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        // ApiService2.getQiniuToken: a bare QiNiuToken {uptoken}, for the signed-in student only.
        server.route("apiv2", "GET", "api/v2/qiniu/uptoken", r -> {
            if (r.intParam("student_id", -1) != r.userId()) return Reply.http(403, "权限不允许");
            return Reply.json(200, Json.obj("uptoken", token(store.object("qiniu"))));
        });

        // Qiniu's form upload (UploadManager.put).
        server.open(null, "POST", "/", r -> {
            Map<String, byte[]> parts = multipart(r);
            if (parts == null) return qiniuError(400, "invalid multipart format");
            JsonObject qiniu = store.object("qiniu");
            String token = text(parts.get("token"));
            if (token == null || !valid(qiniu, token)) return qiniuError(401, "bad token");
            byte[] file = parts.get("file");
            if (file == null || file.length == 0) return qiniuError(400, "file is empty");
            String crc = text(parts.get("crc32"));
            CRC32 crc32 = new CRC32();
            crc32.update(file);
            if (crc != null && !crc.equals(String.valueOf(crc32.getValue()))) return qiniuError(406, "crc32 not match");
            String hash = etag(file);
            String key = parts.containsKey("key") ? text(parts.get("key")) : hash;
            String mime = parts.containsKey("file.type") ? text(parts.get("file.type")) : "application/octet-stream";
            synchronized (store) {
                JsonObject held = store.find("uploads", u -> key.equals(Json.string(u, "key")));
                if (held != null && !hash.equals(Json.string(held, "hash"))) return qiniuError(614, "file exists");
                if (held == null) {
                    store.add("uploads", Json.obj("key", key, "hash", hash, "fsize", file.length, "mime_type", mime,
                            "put_time", Store.now(), "data", Base64.getEncoder().encodeToString(file)));
                }
            }
            return Reply.json(200, Json.obj("key", key, "hash", hash));
        });

        // The stored files.
        server.open(null, "GET", "media/uploads/{key}", r -> {
            JsonObject u = store.find("uploads", o -> r.param("key").equals(Json.string(o, "key")));
            if (u == null) return Reply.http(404, "no such file");
            return Reply.bytes(Json.string(u, "mime_type"), Base64.getDecoder().decode(Json.string(u, "data")));
        });
    }

    /** Whether an upload with that key is held. */
    static boolean held(Store store, String key) {
        return store.find("uploads", u -> key.equals(Json.string(u, "key"))) != null;
    }

    private static Reply qiniuError(int status, String error) {
        return Reply.json(status, Json.obj("error", error));
    }

    /** A Qiniu upload token: accessKey:sign:policy, the policy {scope, deadline} in URL-safe Base64. */
    static String token(JsonObject qiniu) throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + Json.integer(qiniu, "token_ttl");
        String policy = Json.GSON.toJson(Json.obj("scope", Json.string(qiniu, "bucket"), "deadline", deadline));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return Json.string(qiniu, "access_key") + ":" + sign(qiniu, encoded) + ":" + encoded;
    }

    /** Qiniu's check of a token: the server's access key, a good signature, the bucket and a deadline not passed. */
    private static boolean valid(JsonObject qiniu, String token) throws Exception {
        String[] p = token.split(":");
        if (p.length != 3 || !p[0].equals(Json.string(qiniu, "access_key")) || !p[1].equals(sign(qiniu, p[2]))) return false;
        JsonObject policy = com.google.gson.JsonParser.parseString(
                new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        String scope = Json.string(policy, "scope");
        return scope != null && (scope.equals(Json.string(qiniu, "bucket")) || scope.startsWith(Json.string(qiniu, "bucket") + ":"))
                && policy.get("deadline").getAsLong() >= System.currentTimeMillis() / 1000;
    }

    private static String sign(JsonObject qiniu, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(Json.string(qiniu, "secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /** Qiniu's etag: 0x16 + SHA-1 of a file up to 4 MB, else 0x96 + SHA-1 of its 4 MB blocks' SHA-1s; URL-safe Base64. */
    static String etag(byte[] data) throws Exception {
        int block = 4 * 1024 * 1024;
        byte[] out;
        if (data.length <= block) {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
            out = new byte[21];
            out[0] = 0x16;
            System.arraycopy(sha, 0, out, 1, 20);
        } else {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int i = 0; i < data.length; i += block) {
                all.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            }
            out = new byte[21];
            out[0] = (byte) 0x96;
            System.arraycopy(all.digest(), 0, out, 1, 20);
        }
        return Base64.getUrlEncoder().encodeToString(out);
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /**
     * The parts of a multipart/form-data body by name (a file part's content type under
     * "name.type"), or null when the body is not one.
     */
    static Map<String, byte[]> multipart(Request r) {
        String type = r.contentType;
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) return null;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        byte[] body = r.raw;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) return null;
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = null;
            String contentType = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    int n = h.indexOf("name=\"");
                    if (n >= 0) name = h.substring(n + 6, h.indexOf('"', n + 6));
                } else if (lower.startsWith("content-type:")) {
                    contentType = h.substring(13).trim();
                }
            }
            if (name != null) {
                parts.put(name, content);
                if (contentType != null) parts.put(name + ".type", contentType.getBytes(StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
