/*
 * Static one-time setup for the live room. init selects the API environment, starts channel
 * reporting and logging, points the shared LogManager at a folder under the app's files directory
 * and installs crash handling. logger hands out that LogManager and fails fast if init has not
 * run.
 */
package com.cytato.livecore;

import android.content.Context;

import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.livecore.exception.DefaultExceptionHandlerUitils;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.report.ChannelReporter;

import java.util.Objects;

public class LiveRoomManager {

    public static String getLogFolder() {
        return logFolder;
    }

    private static String logFolder;
    private static LogManager logManager;

    /**
     *
     * @param context
     * @param env 接口环境变量
     */
    public static void init(Context context, URL.ENVIRONMENT_VARIABLE env){
        // URL.RELOAD runs after the environment is set, and REPORT_URL is read only after both
        // steps.
        URL.environment = env;
        URL.RELOAD();
        ChannelReporter.init(context,URL.REPORT_URL,"0.4.6-210715");
        ChannelManager.initLog(context);
        logFolder = StorageDirUtils.getAppFileDir(context) + "/futurecloud/";
        logManager = LogManager.getLogger();
        logManager.setFolder(logFolder);
        //开启crash监听
        DefaultExceptionHandlerUitils.registerCrash();
    }

    /**
     * 获取LogManager，可以用来写日志
     * @return
     */
    public static LogManager logger(){
        // Throws NullPointerException with this message when called before init.
        Objects.requireNonNull(logManager,"please call LiveRoomManager.init() first");
        return logManager;
    }
}
