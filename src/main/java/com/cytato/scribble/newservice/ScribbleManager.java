/*
 * Keeps whiteboard strokes in memory per document page and keeps the registered ScribbleViews in
 * step with those lists and with the room. Local edits (add, undo, redo) change a page list, are
 * sent as ScribbleJsonMsg through whichever RoomService isNew selects, and redraw the views on
 * that page. Frames from that service (page data, remote add, undo or redo, pointer moves, page
 * turns, pre-class clear) change the same lists and redraw the same way. openDoc and showPage bind
 * views to a document page and ask the room for its strokes while in the room, and onEnterRoom
 * asks again for every page on screen. Callbacks from the other service are dropped.
 */
package com.cytato.scribble.newservice;

import android.content.Context;
import android.text.TextUtils;

import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.logger.log.LogManager;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.entity.Action;
import com.cytato.scribble.entity.BrushData;
import com.cytato.scribble.entity.MouseMoveData;
import com.cytato.scribble.entity.ReStaticTuyaNotify;
import com.cytato.scribble.entity.ScribbleClearMsg;
import com.cytato.scribble.entity.ScribbleConfig;
import com.cytato.scribble.entity.ScribbleJsonMsg;
import com.cytato.scribble.utils.RoomData;
import com.koushikdutta.async.ByteBufferList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Whiteboard of the room. It keeps the strokes of every document page seen so far, decides which
 * page each ScribbleView shows (openDoc / showPage), applies the pen settings and the drawing
 * right to the views, and exchanges strokes with the whiteboard server through the old or the
 * new room service. Everything runs on the main thread.
 */
public class ScribbleManager implements RoomService.Callback {

    /** Command id of ScribbleClearMsg: clears the pre-class (waiting page) doodle. */
    private static final int CMD_CLEAR = 912918;
    /** Document id of the waiting page shown before class. */
    private static final String PRE_CLASS_DOC_ID = "0";

    /**
     * volatile, so a thread that passes the unlocked check in getsInstance sees a fully built
     * instance.
     */
    private static volatile ScribbleManager sInstance;
    /**
     * Stays null until initLogger gets a non-null context; until then log() drops every message.
     */
    private static LogManager logger;

    /**
     * Both services call back into this manager, but sends go only to the one currentService
     * picks, and onEnterRoom and onFrame ignore the other.
     */
    private final RoomService newRoomService = new RoomService(this);
    private final RoomService oldRoomService = new RoomService(this);
    /**
     * Read on every send, not only in initService, so changing it without calling initService
     * sends to a service that may not be connected.
     */
    private boolean isNew;
    /**
     * Pre-incremented for each JSON message sent, so the first request id is 1.
     */
    private int reqId;
    /**
     * Seeds action ids from the clock so that runs rarely overlap. At 1234567 s, 1234567 % 100000
     * = 34567, times 1000 gives 34567000, and the first nextActionId returns 34567001. The largest
     * seed, 99999 * 1000, still fits in an int.
     */
    private int actionSeq = (int) (System.currentTimeMillis() / 1000 % 100000) * 1000;

    private final RoomData roomData = new RoomData();
    /**
     * Keyed by pageKey, e.g. doc "5" page 2 under "5#2". Lists are created on first access and
     * handed out live, so they are changed in place, never replaced.
     */
    private final Map<String, List<BrushData>> pages = new HashMap<>();
    /**
     * Filled only by showPage; openDoc starts a document on this page, or on page 1 when none is
     * stored.
     */
    private final Map<String, Integer> lastPageByDoc = new HashMap<>();
    private final Map<String, String> userNames = new HashMap<>();
    /**
     * Weakly held, so a view that is garbage-collected drops out without unregistering. Loops over
     * it iterate a copy, so changes to the set during a loop cannot break the iteration.
     */
    private final Set<ScribbleView> views = Collections.newSetFromMap(new WeakHashMap<>());
    private ScribbleView.ScribbleListener backForwardListener;
    private RobotPenService robotPenService;

    private ScribbleManager() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static ScribbleManager getsInstance() {
        if (sInstance == null) {
            synchronized (ScribbleManager.class) {
                if (sInstance == null) {
                    sInstance = new ScribbleManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sets up the whiteboard log (in the SDK log folder) and the context the strokes use for
     * resources.
     */
    public static void initLogger(Context context) {
        if (context == null) {
            return;
        }
        Action.setContext(context);
        logger = LogManager.getLogger("scribble");
        logger.setFolder(StorageDirUtils.getAppFileDir(context) + "/futurecloud/");
    }

    private static void log(String format, Object... args) {
        if (logger != null) {
            logger.log(format, args);
        }
    }

    /**
     * Chooses the new (true) or the old room service for the next initService.
     */
    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public RoomService getNewRoomService() {
        return newRoomService;
    }

    public RoomService getOldRoomService() {
        return oldRoomService;
    }

    private RoomService currentService() {
        return isNew ? newRoomService : oldRoomService;
    }

    /**
     * Connects the chosen room service with config and enters the whiteboard room.
     */
    public void initService(Context context, ScribbleConfig config) {
        if (config == null) {
            return;
        }
        Action.setContext(context);
        roomData.setRoomId(config.getRoomId());
        roomData.setUserId(config.getUserId());
        // The unchosen service is disconnected first, so only one service stays connected to the
        // room.
        RoomService other = isNew ? oldRoomService : newRoomService;
        other.disconnect();
        log("scribble init service %s:%s room %s new=%s", config.getServiceUrl(),
                config.getServicePort(), config.getRoomId(), isNew);
        // Room and user ids are stored before connecting, so getUserId already holds this user's
        // id when strokes are created after entering.
        currentService().connect(config);
    }

    /**
     * Leaves the room and forgets its strokes and pages. Registered views stay registered (they
     * show nothing until opened again), and so does the back/forward listener, which the next
     * document view replaces.
     */
    public void release() {
        newRoomService.disconnect();
        oldRoomService.disconnect();
        pages.clear();
        lastPageByDoc.clear();
        userNames.clear();
        roomData.getCurrentDocIdMap().clear();
        roomData.getCurrentPageIndexMap().clear();
        roomData.setCurrentScribbleView(null);
        // Setting a null document means refreshPage and refreshDoc no longer match these views
        // until openDoc binds them again.
        for (ScribbleView view : new ArrayList<>(views)) {
            view.setPage(null, 0);
        }
    }

    /**
     * Called by ScribbleView.initScribble.
     */
    public void registerView(ScribbleView view) {
        if (view != null) {
            views.add(view);
        }
    }

    public int getUserId() {
        return roomData.getUserId();
    }

    public int nextActionId() {
        return ++actionSeq;
    }

    /**
     * Remembers a room member's name.
     */
    public void addUser(String userId, String userName) {
        if (!TextUtils.isEmpty(userId)) {
            userNames.put(userId, userName);
        }
    }

    public RobotPenService getRobotPenService() {
        // Created on the first call and reused after that; release does not drop it.
        if (robotPenService == null) {
            robotPenService = new RobotPenService();
        }
        return robotPenService;
    }

    /**
     * Shows document docId on view and makes view the current one (the target of back, forward
     * and the manager's listener). The page is the one last shown for that document, else 1.
     */
    public void openDoc(ScribbleView view, String docId) {
        if (view == null || docId == null) {
            return;
        }
        registerView(view);
        // An unknown document opens on page 1; a document turned earlier by showPage reopens on
        // that page.
        Integer page = lastPageByDoc.get(docId);
        int pageId = page == null ? 1 : page;
        // This view-to-document map is what showPage and onEnterRoom walk to find the views on
        // screen.
        roomData.getCurrentDocIdMap().put(view, docId);
        roomData.setCurrentPageIndex(docId, pageId);
        roomData.setCurrentScribbleView(view);
        view.setPage(docId, pageId);
        // Sends only while in the room; otherwise onEnterRoom requests the page once the room is
        // entered.
        requestPage(docId, pageId);
        if (backForwardListener != null) {
            backForwardListener.noticeCurrentScribbleView(view);
        }
    }

    /**
     * Switches every view that shows docId to page pageId.
     */
    public void showPage(String docId, int pageId) {
        if (docId == null) {
            return;
        }
        // Stored even when no view shows docId, so a later openDoc starts on this page; the
        // strokes are requested only when some view shows it.
        lastPageByDoc.put(docId, pageId);
        roomData.setCurrentPageIndex(docId, pageId);
        boolean shown = false;
        for (Map.Entry<ScribbleView, String> entry : roomData.getCurrentDocIdMap().entrySet()) {
            if (docId.equals(entry.getValue())) {
                entry.getKey().setPage(docId, pageId);
                shown = true;
            }
        }
        if (shown) {
            requestPage(docId, pageId);
        }
    }

    /**
     * Removes the strokes drawn on the waiting page before class, here and in the room.
     */
    public void clearPreClassDoodle() {
        Iterator<Map.Entry<String, List<BrushData>>> it = pages.entrySet().iterator();
        while (it.hasNext()) {
            // The '#' in the prefix limits the match to the waiting document: "0#3" is removed,
            // but "01#3" is kept.
            if (it.next().getKey().startsWith(PRE_CLASS_DOC_ID + "#")) {
                it.remove();
            }
        }
        // Views on the waiting document redraw against empty lists, because getPageBrushes
        // recreates an empty list for each removed key.
        refreshDoc(PRE_CLASS_DOC_ID);
        currentService().send(new ScribbleClearMsg());
    }

    public void setAuthorize(boolean authorize) {
        // Applies to every registered view, not only the current one.
        for (ScribbleView view : new ArrayList<>(views)) {
            view.setAuthorize(authorize);
        }
    }

    public void setPaintColor(String color) {
        for (ScribbleView view : new ArrayList<>(views)) {
            view.setPaintColor(color);
        }
    }

    public void setPaintSize(int size) {
        for (ScribbleView view : new ArrayList<>(views)) {
            view.setPaintSize(size);
        }
    }

    public void back() {
        ScribbleView view = roomData.getCurrentScribbleView();
        if (view != null) {
            view.back();
        }
    }

    public void forward() {
        ScribbleView view = roomData.getCurrentScribbleView();
        if (view != null) {
            view.forward();
        }
    }

    /**
     * Listener for the current view's undo / redo state (and current-view changes).
     */
    public void setBackForwardListener(ScribbleView.ScribbleListener listener) {
        this.backForwardListener = listener;
        ScribbleView current = roomData.getCurrentScribbleView();
        if (listener != null && current != null) {
            // Redraws the current view so it can report its undo and redo state to the new
            // listener through onBackForwardChanged.
            current.drawAction(true);
        }
    }

    /**
     * Called by a view after its undo / redo state may have changed.
     */
    public void onBackForwardChanged(ScribbleView view, boolean back, boolean forward) {
        // Reports from views other than the current one are ignored, so the bar follows only the
        // view set by openDoc.
        if (backForwardListener != null && view == roomData.getCurrentScribbleView()) {
            backForwardListener.isBackEnable(back);
            backForwardListener.isForwardEnable(forward);
        }
    }

    /**
     * The live list of strokes of a page (empty until known).
     */
    public List<BrushData> getPageBrushes(String docId, int pageId) {
        // Creates and stores an empty list on a miss, so callers never get null; later frames fill
        // or clear this same object.
        List<BrushData> list = pages.get(pageKey(docId, pageId));
        if (list == null) {
            list = new ArrayList<>();
            pages.put(pageKey(docId, pageId), list);
        }
        return list;
    }

    /**
     * A stroke finished on this device: kept and sent to the room.
     */
    public void addLocalBrush(String docId, int pageId, BrushData brush) {
        // Stored locally before sending. If the room echoes the stroke as CMD_ADD_ACTION, indexOf
        // finds it by user id and action id, so it is not added twice.
        getPageBrushes(docId, pageId).add(brush);
        sendBrush(ScribbleJsonMsg.CMD_ADD_ACTION, docId, pageId, brush);
        refreshPage(docId, pageId, null);
    }

    /**
     * This user took a stroke back.
     */
    public void undoLocalBrush(String docId, int pageId, BrushData brush) {
        // Removed here by object. Other clients find the stroke by the user id and action id sent
        // below.
        getPageBrushes(docId, pageId).remove(brush);
        JSONObject body = pageBody(docId, pageId);
        try {
            body.put("userId", brush.getM_userId());
            // If a put fails, the undo is still sent with only docId and pageId.
            body.put("actionId", brush.getM_id());
        } catch (JSONException ignored) {
        }
        currentService().send(new ScribbleJsonMsg(ScribbleJsonMsg.CMD_UNDO, ++reqId, body));
        refreshPage(docId, pageId, null);
    }

    /**
     * This user put a stroke back.
     */
    public void redoLocalBrush(String docId, int pageId, BrushData brush) {
        getPageBrushes(docId, pageId).add(brush);
        sendBrush(ScribbleJsonMsg.CMD_REDO, docId, pageId, brush);
        refreshPage(docId, pageId, null);
    }

    private void sendBrush(int cmdId, String docId, int pageId, BrushData brush) {
        JSONObject body = pageBody(docId, pageId);
        try {
            body.put("brush", brush.toJson());
        } catch (JSONException e) {
            // If the stroke cannot be turned into JSON, nothing is sent, but the stroke stays in
            // the local list.
            return;
        }
        currentService().send(new ScribbleJsonMsg(cmdId, ++reqId, body));
    }

    private JSONObject pageBody(String docId, int pageId) {
        JSONObject body = new JSONObject();
        try {
            body.put("docId", docId);
            body.put("pageId", pageId);
        } catch (JSONException ignored) {
        }
        return body;
    }

    private void requestPage(String docId, int pageId) {
        RoomService service = currentService();
        // Nothing is queued while out of the room; onEnterRoom later requests the pages shown on
        // screen.
        if (service.isInRoom()) {
            service.send(new ScribbleJsonMsg(ScribbleJsonMsg.CMD_OPEN_PAGE, ++reqId, pageBody(docId, pageId)));
        }
    }

    private static String pageKey(String docId, int pageId) {
        // Example: docId "5" with pageId 2 gives "5#2", the key used in pages.
        return docId + "#" + pageId;
    }

    /**
     * Redraws the views on that page; except is skipped.
     */
    private void refreshPage(String docId, int pageId, ScribbleView except) {
        for (ScribbleView view : new ArrayList<>(views)) {
            // Matches on the view's own document and page, not on the view-to-document map, so any
            // registered view showing that page is redrawn.
            if (view != except && TextUtils.equals(docId, view.getDocId()) && view.getPageId() == pageId) {
                view.drawAction(true);
            }
        }
    }

    private void refreshDoc(String docId) {
        for (ScribbleView view : new ArrayList<>(views)) {
            if (TextUtils.equals(docId, view.getDocId())) {
                view.drawAction(true);
            }
        }
    }

    @Override
    public void onEnterRoom(RoomService service) {
        if (service != currentService()) {
            return;
        }
        // Fetch again every page on screen, since strokes may have changed while away.
        for (Map.Entry<ScribbleView, String> entry : roomData.getCurrentDocIdMap().entrySet()) {
            // The document comes from the map, and the page from the view itself.
            requestPage(entry.getValue(), entry.getKey().getPageId());
        }
    }

    @Override
    public void onFrame(RoomService service, int cmdId, byte[] frame) {
        if (service != currentService()) {
            return;
        }
        // A page-turn notice from the room goes through showPage, so it moves every view on that
        // document, records the page and requests its strokes.
        if (cmdId == ReStaticTuyaNotify.ID) {
            ReStaticTuyaNotify notify = new ReStaticTuyaNotify();
            notify.read(new ByteBufferList(frame));
            if (notify.getDocid() != null) {
                showPage(notify.getDocid(), notify.getPageid());
            }
            return;
        }
        // A clear from the room drops the waiting document's strokes like clearPreClassDoodle
        // does, but sends nothing back.
        if (cmdId == CMD_CLEAR) {
            Iterator<Map.Entry<String, List<BrushData>>> it = pages.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getKey().startsWith(PRE_CLASS_DOC_ID + "#")) {
                    it.remove();
                }
            }
            refreshDoc(PRE_CLASS_DOC_ID);
            return;
        }
        ScribbleJsonMsg msg = new ScribbleJsonMsg();
        msg.read(new ByteBufferList(frame));
        JSONObject body = msg.getBody();
        // With a null fallback, a body without docId gives null and the frame is dropped; a
        // missing pageId reads as 0.
        String docId = body.optString("docId", null);
        int pageId = body.optInt("pageId");
        if (docId == null) {
            return;
        }
        switch (cmdId) {
            case ScribbleJsonMsg.CMD_PAGE_DATA: {
                List<BrushData> list = getPageBrushes(docId, pageId);
                // Page data replaces the stored strokes in place, keeping the list object that
                // views already hold; array items that are not objects are skipped.
                list.clear();
                JSONArray actions = body.optJSONArray("actions");
                if (actions != null) {
                    for (int i = 0; i < actions.length(); i++) {
                        JSONObject item = actions.optJSONObject(i);
                        if (item != null) {
                            list.add(BrushData.fromJson(item));
                        }
                    }
                }
                refreshPage(docId, pageId, null);
                break;
            }
            case ScribbleJsonMsg.CMD_ADD_ACTION:
            case ScribbleJsonMsg.CMD_REDO: {
                JSONObject brushJson = body.optJSONObject("brush");
                if (brushJson == null) {
                    break;
                }
                BrushData brush = BrushData.fromJson(brushJson);
                List<BrushData> list = getPageBrushes(docId, pageId);
                // Adds only a stroke not already held under the same user id and action id, so an
                // echo or repeat does not draw twice.
                if (indexOf(list, brush.getM_userId(), brush.getM_id()) < 0) {
                    list.add(brush);
                    refreshPage(docId, pageId, null);
                }
                break;
            }
            case ScribbleJsonMsg.CMD_UNDO: {
                List<BrushData> list = getPageBrushes(docId, pageId);
                // Missing ids read as 0, which matches only a stroke stored with user id 0 and
                // action id 0.
                int index = indexOf(list, body.optInt("userId"), body.optInt("actionId"));
                if (index >= 0) {
                    list.remove(index);
                    refreshPage(docId, pageId, null);
                }
                break;
            }
            case ScribbleJsonMsg.CMD_MOUSE_MOVE: {
                MouseMoveData data = new MouseMoveData((float) body.optDouble("x"),
                        (float) body.optDouble("y"), body.optInt("width"));
                // A missing width reads as 0, so such frames show no pointer.
                if (data.getWidth() <= 0) {
                    break;
                }
                for (ScribbleView view : new ArrayList<>(views)) {
                    if (TextUtils.equals(docId, view.getDocId()) && view.getPageId() == pageId) {
                        view.showIndicator(data);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Linear search that returns the first stroke whose user id and action id both match, else -1.
     */
    private static int indexOf(List<BrushData> list, int userId, int actionId) {
        for (int i = 0; i < list.size(); i++) {
            BrushData item = list.get(i);
            if (item.getM_userId() == userId && item.getM_id() == actionId) {
                return i;
            }
        }
        return -1;
    }
}
