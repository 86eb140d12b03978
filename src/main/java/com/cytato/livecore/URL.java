package com.cytato.livecore;

/**
 * Hosts and fixed routes of the SDK, per API environment. LiveRoomManager.init sets environment
 * and calls RELOAD(), which fills every address for that environment. Retrofit base URLs end in
 * "/"; page addresses take their query string from the caller.
 * <p>
 * The {@code cytato.server} setting (a Java system property, e.g. http://127.0.0.1:18080), when
 * set, puts that one server in place of every host; unset, the environment's hosts.
 */
public class URL {

    /**
     * API environments.
     */
    public enum ENVIRONMENT_VARIABLE {
        /** Development servers. */
        DEV,
        /** Test servers. */
        TEST,
        /** Production servers. */
        ONLINE
    }

    /**
     * The environment RELOAD() builds the addresses for.
     */
    public static ENVIRONMENT_VARIABLE environment = ENVIRONMENT_VARIABLE.ONLINE;

    /**
     * Secret appended to the MD5 of the sorted request parameters when signing (RequestParam).
     */
    public static String FC_API_SECRET;

    /** Base of the SDK REST API (user/room config, channel address, awards, replay, sign-in...). */
    public static String APIHOSTURL;
    /** Channel address endpoint, used when the user config has no business server. */
    public static String CHAT_CHANNEL;
    /** Replay detail endpoint, used when the user config has no business server. */
    public static String API_REPLAY_STATE;
    /** Base of the telemetry endpoints (critical.gif, common.gif, device.gif). */
    public static String REPORT_URL;
    /** Base of the teaching-platform API (MS live stream, homework detail). */
    public static String MS_BASEURL;
    /** Base of the interaction record report (/api/interaction/record). */
    public static String MS_INTERACTION_REPORT_URL;
    /** Base of the speech token service (/aliyun/voice/access_token). */
    public static String SPEECH_INTERACTION_TOKEN;
    /** Host of replay files: REPLAY_HOST/&lt;playUrl&gt;.mp4. */
    public static String REPLAY_HOST;

    /** Help page shown in the drawer. */
    public static String HELP_URL;
    /** Default quiz page. */
    public static String QUESTION_PAGE_ADDRESS;
    /** Red packet page of the interaction wrapper. */
    public static String RED_PACKET;
    /** Red packet page of RedPacketAction. */
    public static String RED_PACKET_V2;
    /** Interaction page of the teaching platform. */
    public static String MS_INTERACTION_WEB_URL;
    /** Group ranking page. */
    public static String GROUP_RANK;

    static {
        RELOAD();
    }

    /**
     * Rebuilds every address for the current environment.
     */
    public static void RELOAD() {
        String api;
        String report;
        String ms;
        String h5;
        String replay;
        String speech;
        switch (environment == null ? ENVIRONMENT_VARIABLE.ONLINE : environment) {
            case DEV:
                api = "https://api-dev.cytato.example/";
                report = "https://report-dev.cytato.example/";
                ms = "https://ms-dev.cytato.example/";
                h5 = "https://h5-dev.cytato.example/";
                replay = "https://replay-dev.cytato.example";
                speech = "https://speech-dev.cytato.example/";
                FC_API_SECRET = "cytato-example-dev-secret";
                break;
            case TEST:
                api = "https://api-test.cytato.example/";
                report = "https://report-test.cytato.example/";
                ms = "https://ms-test.cytato.example/";
                h5 = "https://h5-test.cytato.example/";
                replay = "https://replay-test.cytato.example";
                speech = "https://speech-test.cytato.example/";
                FC_API_SECRET = "cytato-example-test-secret";
                break;
            case ONLINE:
            default:
                api = "https://api.cytato.example/";
                report = "https://report.cytato.example/";
                ms = "https://ms.cytato.example/";
                h5 = "https://h5.cytato.example/";
                replay = "https://replay.cytato.example";
                speech = "https://speech.cytato.example/";
                FC_API_SECRET = "cytato-example-online-secret";
                break;
        }
        String server = System.getProperty("cytato.server");
        if (server != null) {
            api = report = ms = h5 = speech = server + "/";
            replay = server;
        }
        APIHOSTURL = api;
        CHAT_CHANNEL = api + "service/chat";
        API_REPLAY_STATE = api + "stream/info";
        REPORT_URL = report;
        MS_BASEURL = ms;
        MS_INTERACTION_REPORT_URL = ms;
        SPEECH_INTERACTION_TOKEN = speech;
        REPLAY_HOST = replay;

        HELP_URL = h5 + "help/index.html";
        QUESTION_PAGE_ADDRESS = h5 + "question/index.html";
        RED_PACKET = h5 + "redpacket/index.html";
        RED_PACKET_V2 = h5 + "redpacket/v2/index.html";
        MS_INTERACTION_WEB_URL = h5 + "interaction/index.html";
        GROUP_RANK = h5 + "grouprank/index.html";
    }
}
