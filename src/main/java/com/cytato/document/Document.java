package com.cytato.document;

import androidx.annotation.UiThread;

import com.cytato.listener.DocumentEventListener;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocControlMsg;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

/**
 * document结构
 */
public interface Document {
    /**
     * 白板
     */
    int DOC_WHITE_BOARD = 0x4;

    /**
     * doc/ppt/pdf/image文档
     */
    int DOC_PPT = 0x5;

    /**
     * 视频
     */
    int DOC_MP4 = 0x7;

    /**
     * 音频
     */
    int DOC_MP3 = 0x8;

    /**
     * AI讲义
     */
    int DOC_AI = 0x9;

    /**
     * 新课程
     */
    int DOC_I_COURSE = 0xb;

    /**
     * 添加课件
     *
     * @param cmd 打开课件命令
     */
    @UiThread
    void openDoc(DocCommand cmd);

    /**
     * 激活课件
     */
    @UiThread
    void activeDoc(String docId);

    /**
     * 最小化课件
     */
    @UiThread
    void minDoc(String docId);

    /**
     * 删除课件
     *
     * @param docId 删除课件
     */
    @UiThread
    void removeDoc(String docId);

    @UiThread
    void adjustDocPosition(AdjustDocGeometryCommand cmd);

    /**
     * Pass-through for raw control messages; the base class ignores them.
     */
    @UiThread
    void penetrateMessage(DocControlMsg cmd);

    @UiThread
    void gotoDocPage(GotoDocPageCommand cmd);

    /**
     * 播放媒体课件
     */
    @UiThread
    void play(DocPlayControlCommand cmd);

    /**
     * Events replayed on the document; ignored by the base class.
     */
    @UiThread
    void gestureOnDoc(MouseEventCommand cmd);

    /**
     * 获取当前文档id
     */
    String getDocumentId();

    /*
     * 获取课件类型
     */
    int getDocumentType();

    @UiThread
    void scrollDoc(DocScrollCommand cmd);

    /**
     * 监听document处理结果(被动接收通知)
     *
     * @param documentEventListener 监听器
     */
    void registerDocumentListener(DocumentEventListener documentEventListener);

    /**
     * 停止监听document处理结果
     *
     * @param documentEventListener 监听器
     */
    void unRegisterDocumentListener(DocumentEventListener documentEventListener);

    /**
     * 清空全部监听器
     */
    void clearListeners();

    /**
     * 设置画笔权限
     */
    void setDocAuthorized(boolean authorized);

    /**
     * 获取文档权限
     */
    boolean getDocAuthorized();

    /**
     * 设置白板颜色
     *
     * @param color 颜色
     */
    @UiThread
    void setWhiteBoardColor(String color);

    /**
     * 获取文档总页数
     *
     * @param pageCountCallback 页数回调
     */
    @UiThread
    void getDocPageCount(PageCountCallback pageCountCallback);

    /**
     * Reports the current page together with its current step.
     */
    @UiThread
    void getCurrentPage(PageCurrentCallback pageCurrentCallback);

    /**
     * Get doc page info.
     * {@link PageInfoCallback}
     *
     * @param pageInfoCallback the callback for page info
     */
    @UiThread
    void getPageInfo(PageInfoCallback pageInfoCallback);

    @UiThread
    void sendMessageToDoc(DocSendCommand docSendCommand);

    /**
     * The base class implementations of the page getters never invoke these callbacks; only
     * overriding documents answer them.
     */
    interface PageCountCallback {
        void callback(int count);
    }

    interface PageCurrentCallback {
        void callback(int page, int step);
    }

    /**
     * Callback for page info.
     */
    interface PageInfoCallback {
        /**
         * Notify page info already.
         *
         * @param pageCount   the value of page count.
         * @param currentPage the current page, counted from 1.
         */
        void callback(int pageCount, int currentPage);
    }
}
