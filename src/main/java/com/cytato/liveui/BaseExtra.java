/*
 * String keys kept as constants; interface fields are implicitly public static final.
 */
package com.cytato.liveui;

public interface BaseExtra {
    String JOIN_INFO = "joinInfo";
    String AGREEMENTTYPE = "agreement_type";
    String COMMENT_SUBMIT_INFO = "comment_submit_info";
}
