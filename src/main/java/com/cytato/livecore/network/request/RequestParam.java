/*
 * Builds the query parameter maps for the channel, room-info and user-info requests from a
 * WcrClassJoinInfo, and signs them. The room-info and user-info builders fill a map, pass it to
 * generateSign, and store the result under sign. Any key put before that call is covered by the
 * signature, and any key put after it is not.
 */
package com.cytato.livecore.network.request;

import android.text.TextUtils;

import com.cytato.commonutils.encryption.MD5Util;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RequestParam {

    /**
     * 生成用户频道请求
     */
    public static Map<String, String> getChannelReq(WcrClassJoinInfo wcrJoinInfo) {
        // The channel request does not go through generateSign. Its sign entry is the literal 1.
        Map<String, String> parameters = new HashMap<>(4);
        parameters.put("i", wcrJoinInfo.getClassInfo().getInstitutionID());
        parameters.put("t", "" + wcrJoinInfo.getClassInfo().getClasstype());
        parameters.put("l", wcrJoinInfo.getClassInfo().getRealClassID());
        parameters.put("sign", "1");
        return parameters;
    }

    /**
     * 获取接入信息请求
     */
    public static Map<String, String> getRoomInfoReq(WcrClassJoinInfo wcrJoinInfo) {
        Map<String, String> parameters = new HashMap<>(10);
        parameters.put("client_type", "android");
        parameters.put("app_id", wcrJoinInfo.getClassInfo().getInstitutionID());
        parameters.put("room_id", wcrJoinInfo.getClassInfo().getRealClassID());
        parameters.put("user_id", wcrJoinInfo.getUser().getUserId());
        parameters.put("user_type", "student");
        parameters.put("lang", "ch");
        parameters.put("room_type", String.valueOf(wcrJoinInfo.getClassInfo().getClasstype()));

        parameters.put("teacher_id", String.valueOf(wcrJoinInfo.getClassInfo().getTeacherID()));

        // The sign is computed over the eight keys put so far. If it comes back empty, the request
        // goes out without a sign key.
        final String sign = generateSign(parameters);
        if (!TextUtils.isEmpty(sign)) {
            parameters.put("sign", sign);
        }
        // This key is added after signing, so agora_upgrade is sent but is not part of the signed
        // string. Moving it above generateSign would change the sign.
        parameters.put("agora_upgrade", "1");
        return parameters;
    }

    /**
     * 获取用户信息页面请求
     */
    public static Map<String, String> getUserInfoParam(WcrClassJoinInfo wcrJoinInfo) {
        Map<String, String> parameters = new HashMap<>(8);
        parameters.put("client_type", "android");
        parameters.put("app_id", wcrJoinInfo.getClassInfo().getInstitutionID());
        parameters.put("user_id", wcrJoinInfo.getUser().getUserId());
        parameters.put("user_type", "student");
        parameters.put("room_type", "" + wcrJoinInfo.getClassInfo().getClasstype());
        parameters.put("lang", "ch");

        final String sign = generateSign(parameters);
        if (!TextUtils.isEmpty(sign)) {
            parameters.put("sign", sign);
        }

        return parameters;
    }

    /**
     * 生成签名：按键排序拼接参数，取 MD5 后拼接密钥再取 MD5
     */
    public static String generateSign(Map<String, String> parameters) {
        // Keys are ordered by String.compareTo, so uppercase letters sort before lowercase ones,
        // and a null key would throw here.
        Map<String, String> sortedParams = new TreeMap<>(String::compareTo);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            sortedParams.put(entry.getKey(), entry.getValue());
        }
        Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();
        StringBuilder basestring = new StringBuilder();
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> param : entrys) {
            list.add(param.getKey());
        }
        //生成参数串
        for (int i = 0; i < list.size(); i++) {
            basestring.append(list.get(i));
            basestring.append("=");
            basestring.append(parameters.get(list.get(i)));
            if (i <= list.size() - 2) {
                basestring.append("&");
            }
        }
        final String requestUrlParam = basestring.toString();
        String md5 = MD5Util.MD52StringBuilder(requestUrlParam).toString();
        return MD5Util.MD52StringBuilder(md5 + URL.FC_API_SECRET).toString();
    }
}
