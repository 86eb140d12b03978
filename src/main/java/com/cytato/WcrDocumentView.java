/*
 * Routes document commands to one of several Document players, keyed by integer document type, and
 * remembers each opened command by its doc id so that later commands naming only an id reach the
 * right player. init inflates the layout, wraps the web view and the video player in a WebDocument
 * and a VideoDocument, and registers each under the type it reports. For a given id, openDoc must
 * come before play, scroll, page, position or remove calls, because those first look up the stored
 * DocCommand and return quietly without it. Listener registration and removal go to every
 * registered player.
 */
package com.cytato;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.document.Document;
import com.cytato.document.R;
import com.cytato.document.VideoDocument;
import com.cytato.document.WebDocument;
import com.cytato.listener.DocumentEventListener;
import com.cytato.mediaplayerlib.controller.exoplayer.ExoPlayerView;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import java.util.concurrent.ConcurrentHashMap;

/**
 *  文档视图代理，内部管理文档视图集合，以及文档的打开，退出，播放，滚动，页面跳转等操作；
 *  内部会调用相应的文档视图发送文档动作事件
 */
public abstract class WcrDocumentView extends FrameLayout implements DocumentView {

    /**
     * Created lazily by registerDocument and keyed by document type, so registering a second
     * player with the same type replaces the first.
     */
    private ConcurrentHashMap<Integer, Document> documentMap;
    /**
     * Holds the latest open command per doc id; removeDoc deletes the entry.
     */
    private final ConcurrentHashMap<String, DocCommand> docCmdMap = new ConcurrentHashMap<>();
    private WcrWebView webView;
    private ExoPlayerView videoView;

    public WcrDocumentView(Context context) {
        super(context);
        // Each constructor calls init, so the two players are registered however the view is
        // built.
        init();
    }

    private void addDocCmd(DocCommand docCommand){
        // A second open with the same doc id overwrites the earlier command.
        docCmdMap.put(docCommand.getDocId(),docCommand);
    }

    private void init(){
        inflate(getContext(), R.layout.document_layout_document,this);
        webView = findViewById(R.id.webview);
        videoView = findViewById(R.id.player_video);
        webView.enableMoveEvent(false);

        WebDocument webDocument = new WebDocument(webView);
        VideoDocument videoDocument = new VideoDocument(videoView.getPlayer(),videoView);

        // Each player is keyed by its own getDocumentType; if both reported the same type, the web
        // document registered second would replace the video one.
        registerDocument(videoDocument.getDocumentType(),videoDocument);
        registerDocument(webDocument.getDocumentType(),webDocument);
    }

    public WcrDocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WcrDocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 调整doc位置
     * @param command
     */
    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand command) {
        // Two-step lookup shared by the id-based commands: id to stored open command, then its
        // type to the player. For example, a doc opened as type T sends this command to the player
        // under T, while an unknown id or an unregistered type just returns.
        DocCommand docCommand = docCmdMap.get(command.getDocId());
        if(docCommand == null){
            return;
        }
        Document document = documentMap.get(docCommand.getDocType());
        if(document == null){
            return;
        }
        document.adjustDocPosition(command);
    }

    /**
     * 清理所有注册事件
     */
    @Override
    public void clearListeners() {
        if(documentMap == null){
            return;
        }
        // Iterating a ConcurrentHashMap does not throw if players are registered or removed
        // meanwhile.
        for(Document document:documentMap.values()){
            document.clearListeners();
        }
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        webView.destroy();
        // With both maps cleared, every later command finds nothing and returns until players are
        // registered again.
        documentMap.clear();
        docCmdMap.clear();
    }

    /**
     * 手势传入处理
     * @param mouseEventCommand
     */
    @Override
    public void gestureOnDoc(MouseEventCommand mouseEventCommand) {
        // Gestures go only to the document registered under type DOC_PPT, whatever doc the
        // command names.
        Document webDocument = documentMap.get(DOC_PPT);
        if(webDocument == null){
            return;
        }
        webDocument.gestureOnDoc(mouseEventCommand);
    }

    /**
     * 页面跳转
     * @param gotoDocPageCommand
     */
    @Override
    public void gotoDocPage(GotoDocPageCommand gotoDocPageCommand) {
        // Same id-to-type-to-player lookup as adjustDocPosition.
        DocCommand docCommand = docCmdMap.get(gotoDocPageCommand.getDocId());
        if(docCommand == null){
            return;
        }
        Document document = documentMap.get(docCommand.getDocType());
        if(document == null){
            return;
        }
        document.gotoDocPage(gotoDocPageCommand);
    }

    /**
     * 打开文档
     * @param docCommand
     */
    @Override
    public void openDoc(DocCommand docCommand) {
        // Open commands are routed by the type they carry, not by a stored command.
        Document document = documentMap.get(docCommand.getDocType());
        if(document == null){
            return;
        }
        document.openDoc(docCommand);
        // Recorded only when a player exists for the type and its openDoc returned, so a doc whose
        // type has no player is never reachable by id.
        addDocCmd(docCommand);
    }

    /**
     * 视频播放控制
     * @param controlCommand
     */
    @Override
    public void play(DocPlayControlCommand controlCommand) {
        // Same id-to-type-to-player lookup as adjustDocPosition.
        DocCommand docCommand = docCmdMap.get(controlCommand.getDocId());
        if(docCommand == null){
            return;
        }
        Document document = documentMap.get(docCommand.getDocType());
        if(document == null){
            return;
        }
        document.play(controlCommand);
    }

    /**
     * 注册文档播放器，目前有类型：网页和视频
     * @param docType
     * @param document
     */
    @Override
    public void registerDocument(int docType, Document document) {
        if(documentMap == null){
            documentMap = new ConcurrentHashMap<>();
        }
        documentMap.put(docType,document);
    }

    /**
     * 注册文档事件监听
     * @param listener
     */
    @Override
    public void registerDocumentListener(DocumentEventListener listener) {
        if(documentMap == null){
            return;
        }
        for(Document document:documentMap.values()){
            document.registerDocumentListener(listener);
        }
    }

    /**
     * 关闭相应的文档
     * @param docId
     */
    @Override
    public void removeDoc(String docId) {
        DocCommand docCmd = docCmdMap.get(docId);
        if(docCmd == null){
            return;
        }
        // The stored command is dropped below even when no player is registered for its type.
        Document document = documentMap.get(docCmd.getDocType());
        if(document != null){
            document.removeDoc(docId);
        }
        docCmdMap.remove(docId);
    }

    /**
     * 文档拖拽
     * @param docScrollCommand
     */
    @Override
    public void scrollDoc(DocScrollCommand docScrollCommand) {
        // Same id-to-type-to-player lookup as adjustDocPosition.
        DocCommand docCommand = docCmdMap.get(docScrollCommand.getDocId());
        if(docCommand == null){
            return;
        }
        Document document = documentMap.get(docCommand.getDocType());
        if(document == null){
            return;
        }
        document.scrollDoc(docScrollCommand);
    }

    /**
     * 反注册
     * @param document
     */
    @Override
    public void unRegisterDocument(Document document) {
        if(documentMap == null || documentMap.isEmpty()){
            return;
        }
        // Removes whatever player holds the type this document reports, not necessarily this
        // instance; stored commands of that type stay and later stop at the player lookup.
        documentMap.remove(document.getDocumentType());
    }

    /**
     * 反注册
     * @param docType
     */
    @Override
    public void unRegisterDocument(int docType) {
        if(documentMap == null || documentMap.isEmpty()){
            return;
        }
        // Stored open commands of this type are kept, so id-based commands for them return at the
        // player lookup.
        documentMap.remove(docType);
    }

    /**
     * 反注册文档回调事件
     * @param eventListener
     */
    @Override
    public void unRegisterDocumentListener(DocumentEventListener eventListener) {
        if(documentMap == null){
            return;
        }
        for(Document document:documentMap.values()){
            document.unRegisterDocumentListener(eventListener);
        }
    }

    @Override
    public int getDocumentType() {
        // Reports -1 as its own type rather than a registered player type.
        return -1;
    }

    @Override
    public void setDocAuthorized(boolean authorized) {

    }

    /**
     * The flag passed to setDocAuthorized is not kept; this always returns false.
     */
    @Override
    public boolean getDocAuthorized() {
        return false;
    }
}
