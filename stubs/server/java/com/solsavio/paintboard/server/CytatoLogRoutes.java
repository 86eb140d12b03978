// Replacement of the live-classroom SDK's log storage (com.cytato; the real services can't be had
// here): its STS token service and the Aliyun OSS bucket that the log upload puts to, written from
// the SDK's callers (UploadLogService, UploadLoggerService) and the OSS SDK's requests.
package com.solsavio.paintboard.server;

import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.UUID;

/**
 * {@code POST tool/sts/gettoken}: a temporary credential (OssSts, bare) for the app whose
 * {@code appid} header is the data's {@code cytato_oss.appid} and whose {@code appsign} header is
 * MD5("appuniqid=" + the query's appuniqid + "&amp;appkey=" + {@code cytato_oss.appkey}); others get
 * 403. The credential names the data's bucket and this server as its OSS endpoint, by name
 * (localhost): the OSS SDK sends to an IP endpoint only with a Host header configured, which the
 * SDK's callers don't; to a name that isn't OSS's own it sends as to the bucket's own domain, with
 * the object key as the path. The credential is kept in {@code cytato_sts}.
 * <p>
 * {@code PUT client_log/{name}}: OSS PutObject of a client log into that bucket, signed
 * ("OSS keyId:...") with a credential that was handed out and carrying its security token; the
 * object is stored in {@code cytato_oss_objects} (bucket, key, size, content in Base64), and the
 * server prints {@code [oss] stored <key> (<size> bytes)}.
 */
final class CytatoLogRoutes implements BackendServer.RouteGroup {

    @Override
    public void register(BackendServer server) {
        Store store = server.store();

        server.open(null, "POST", "tool/sts/gettoken", r -> {
            JsonObject oss = store.object("cytato_oss");
            String sign = CytatoRoutes.md5("appuniqid=" + r.param("appuniqid") + "&appkey=" + Json.string(oss, "appkey"));
            if (!Json.string(oss, "appid").equals(r.headers.getFirst("appid")) || !sign.equals(r.headers.getFirst("appsign"))) {
                return Reply.http(403, "签名错误");
            }
            JsonObject sts = Json.obj("AccessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                    "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                    "SecurityToken", UUID.randomUUID().toString(),
                    "Expiration", ZonedDateTime.now(Store.ZONE).plusHours(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                    "OssBucket", Json.string(oss, "bucket"), "OssServer", server.baseUrl().replace("127.0.0.1", "localhost"),
                    "status", 1);
            store.add("cytato_sts", sts.deepCopy());
            return Reply.json(200, sts);
        });

        server.open(null, "PUT", "client_log/{name}", r -> {
            String auth = r.headers.getFirst("Authorization");
            String keyId = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : "";
            JsonObject sts = store.find("cytato_sts", s -> keyId.equals(Json.string(s, "AccessKeyId")));
            if (sts == null || !Json.string(sts, "SecurityToken").equals(r.headers.getFirst("x-oss-security-token"))) {
                return Reply.http(403, "AccessDenied");
            }
            System.out.println("[oss] stored client_log/" + r.param("name") + " (" + r.raw.length + " bytes)");
            store.add("cytato_oss_objects", Json.obj("bucket", Json.string(store.object("cytato_oss"), "bucket"), "key", "client_log/" + r.param("name"),
                    "size", r.raw.length, "content", Base64.getEncoder().encodeToString(r.raw), "time", Store.now()));
            return Reply.bytes("application/xml", new byte[0]);
        });
    }
}
