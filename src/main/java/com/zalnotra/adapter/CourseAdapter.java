/*
 * Binds ShareDoc entries to course-list rows, showing each name (with the search key highlighted),
 * a type label, an in-use label and a preview image loaded through Glide. Tapping a row either
 * starts sharing a media file through TKRoomManager or switches the current document, which is
 * published as a ShowPage message once class has begun and changed locally otherwise. The field
 * localfileid holds the fileid of the media chosen here, with -1 meaning none, and it drives the
 * in-use label on media rows. setLocalfileid reports the current document and media to the
 * listener, re-sorts the list and rebinds every row.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.classroomsdk.Config;
import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.common.Packager;
import com.classroomsdk.manage.SharePadMgr;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.classroomsdk.manage.WhiteBoradManager;
import com.classroomsdk.utils.SortFileUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.RoundBitmapTransformation;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.TKBaseActivity;
import com.velmeren.room.TKRoomManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseAdapter extends BaseRecyclerViewAdapter<ShareDoc> {
    /**
     * Rows are built from this list; changDocData, the sort calls and
     * notifyDataChangeOnlyAudioRoom change it in place or replace it.
     */
    private List<ShareDoc> docArrayList;
    private Context context;
    /**
     * Only the "pause" entry is read, when the media row that is already playing is tapped again.
     */
    private Map<String, Object> shareMediaAttrs;
    /**
     * Built once so every row reuses it: the default course drawable as placeholder and on error,
     * then centre crop followed by rounded corners.
     */
    private final RequestOptions options;
    private Bitmap whiteBoardBitmap;
    private String searchKey;
    /**
     * Holds -1 until a media row is chosen; compared against fileid to mark the playing media as
     * in use.
     */
    private long localfileid = -1;

    public CourseAdapter(Context context, List<ShareDoc> docArrayList, int itemLayoutId) {
        super(context, docArrayList, itemLayoutId);

        this.docArrayList = docArrayList;
        this.context = context;
        options = new RequestOptions()
                .placeholder(R.drawable.tk_course_pre_default)
                .error(R.drawable.tk_course_pre_default)
                .transforms(new CenterCrop(), new RoundBitmapTransformation(4, 4));
    }


    public void setShareMediaAttrs(Map<String, Object> shareMediaAttrs) {
        this.shareMediaAttrs = shareMediaAttrs;
    }

    /**
     * Blanks the downloadpath of the first entry, if the list has one, and then rebinds all rows.
     */
    public void setWhiteBroad(Bitmap whiteBoardBitmap) {
        this.whiteBoardBitmap = whiteBoardBitmap;
        if (docArrayList.size() > 0)
            docArrayList.get(0).setDownloadpath("");
        notifyDataSetChanged();
    }


    private onUpdateUseUiLisitener onUpdateUseUiLisitener;

    /**
     * Swaps doc in at the index of the first entry with the same fileid, so order is kept; it
     * stops without changes at the first null entry and does not notify, so rows show the change
     * only on the next refresh.
     */
    public void changDocData(ShareDoc doc) {
        if (docArrayList == null || doc == null)
            return;
        for (int i = 0; i < docArrayList.size(); i++) {
            if (docArrayList.get(i) == null)
                return;
            if (docArrayList.get(i).getFileid() == doc.getFileid()) {
                docArrayList.remove(i);
                docArrayList.add(i, doc);
                break;
            }
        }
    }

    /**
     * Receives the current document and the media document after a selection; an empty ShareDoc is
     * passed when no media is chosen.
     */
    public interface onUpdateUseUiLisitener {
        void onUseCourse(ShareDoc doc, ShareDoc video);
    }

    public void setOnUpdateUseUiLisitener(onUpdateUseUiLisitener onUpdateUseUiLisitener) {
        this.onUpdateUseUiLisitener = onUpdateUseUiLisitener;
    }

    /**
     * Step order matters: the name set first is overwritten with the share_pad string for fileid
     * 0, and the role 4 check at the end overrides the state label set earlier.
     */
    @Override
    protected void onBindData(RecyclerViewHolder holder, ShareDoc fileDoc, int position) {

        holder.getTextView(R.id.tk_tv_course_name).setText(TextUtils.isEmpty(searchKey) ? fileDoc.getFilename() : onSetKeyColor(fileDoc.getFilename()));

        // The type label is hidden for fileid 0 and for an empty file type.
        holder.getTextView(R.id.tk_tv_course_type).setVisibility((fileDoc.getFileid() != 0 && !TextUtils.isEmpty(fileDoc.getFiletype().toUpperCase())) ? View.VISIBLE : View.GONE);

        //白板
        if (0 == fileDoc.getFileid()) {
            holder.getTextView(R.id.tk_tv_course_name).setText(R.string.share_pad);
        }

        if (fileDoc.getFiletype() != null) {
            holder.getTextView(R.id.tk_tv_course_type).setText(fileDoc.getFiletype().toUpperCase());
        }

        String crop = "?imageMogr2/gravity/center/crop/276x160";


        // The in-use label appears for the current whiteboard document, or for a media row whose
        // fileid equals localfileid.
        if (fileDoc.getFileid() == WhiteBoradConfig.getsInstance().getCurrentFileDoc().getFileid()) {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
            holder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tk_tv_course_state).setTextColor(context.getResources().getColor(R.color.tk_course_state));
        } else if (fileDoc.isMedia() && fileDoc.getFileid() == localfileid) {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tk_tv_course_state).setText(R.string.tk_tv_course_inuse);
            holder.getTextView(R.id.tk_tv_course_state).setBackgroundColor(Color.TRANSPARENT);
            holder.getTextView(R.id.tk_tv_course_state).setTextColor(context.getResources().getColor(R.color.tk_course_state));
        } else {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
        }

        // The first matching case picks the preview: media (an mp3 icon unless it is mp4),
        // fileprop 3, fileprop 2, fileid 0, then any row with a swfpath.
        if (fileDoc.isMedia()) {
            if (!Tools.isMp4(fileDoc.getFiletype())) {
                holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_mp3);
            } else {
                // The thumbnail path keeps the text before the first dot and appends "-1.jpg", so
                // "/a/v.mp4" becomes "/a/v-1.jpg". The "?"+tailor suffix is used when tailor is
                // set, otherwise crop. Glide rejects loads for a destroyed activity, hence the
                // isDestroyed check; mContext must be a TKBaseActivity.
                if (fileDoc.getDownloadpath() != null && fileDoc.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                    String[] iamgePre = fileDoc.getDownloadpath().split("\\.");

                    String imagePath = iamgePre[0] + "-1.jpg";
                    Glide.with(mContext).load(Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + imagePath + (!TextUtils.isEmpty(fileDoc.getTailor()) ? "?" + fileDoc.getTailor() : crop)).apply(options)
                            .into(holder.getImageView(R.id.tk_iv_course_pre));
                }
            }

        } else if (fileDoc.getFileprop() == 3) {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_zip);
        } else if (fileDoc.getFileprop() == 2) {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_course_pre_default);
            if (fileDoc.getDownloadpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                String[] iamgePre = fileDoc.getDownloadpath().split("\\.");
                String imagePath = iamgePre[0] + "-1.jpg";
                Glide.with(mContext).load(Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + imagePath + (!TextUtils.isEmpty(fileDoc.getTailor()) ? "?" + fileDoc.getTailor() : crop)).apply(options)
                        .into(holder.getImageView(R.id.tk_iv_course_pre));
            }
        } else if (fileDoc.getFileid() == 0) {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
        } else if (fileDoc.getSwfpath() != null) {
            holder.getImageView(R.id.tk_iv_course_pre).setImageResource(R.drawable.tk_round_4_fff);
            if (fileDoc.getSwfpath().contains(".") && !((TKBaseActivity) mContext).isDestroyed()) {
                String imagePath = "";
                String[] iamgePre = fileDoc.getSwfpath().split("\\.");
                // Unlike the other cases, this keeps the second dot segment as the extension:
                // "/d/p.png" becomes "/d/p-1.png". Any later segments are dropped.
                imagePath = iamgePre[0] + "-1." + iamgePre[1];
                Glide.with(mContext).load(Config.REQUEST_HEADERS + SharePadMgr.getInstance().getDocServerAddr() + imagePath + (!TextUtils.isEmpty(fileDoc.getTailor()) ? "?" + fileDoc.getTailor() : crop)).apply(options)
                        .into(holder.getImageView(R.id.tk_iv_course_pre));
            }
        }

        // The more button is hidden for role 4 and for fileid 0; the position tag lets the shared
        // click handler, this adapter, tell which row was tapped.
        holder.getImageView(R.id.tk_iv_course_more).setVisibility(TKRoomManager.getInstance().getMySelf().role == 4 || fileDoc.getFileid() == 0 ? View.GONE : View.VISIBLE);
        holder.getImageView(R.id.tk_iv_course_more).setTag(position);
        holder.getImageView(R.id.tk_iv_course_more).setOnClickListener(this);

        holder.RootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TKRoomManager.getInstance().getMySelf().role == 4) {
                    return;
                }

                // Users with role 4 are ignored; everyone else proceeds only if they can draw or
                // class has not begun.
                if (TKRoomManager.getInstance().getMySelf().canDraw || !RoomSession.isClassBegin) {
                } else {
                    return;
                }

                // The listener is told before any action. On a media tap it gets the current file
                // document plus the tapped media. On a document tap it gets the tapped document
                // plus the current media document, or an empty ShareDoc when localfileid is -1.
                if (onUpdateUseUiLisitener != null) {
                    ShareDoc usedoc = fileDoc.isMedia() ? WhiteBoradManager.getInstance().getCurrentFileDoc() : fileDoc;
                    ShareDoc useVideo = fileDoc.isMedia() ? fileDoc : localfileid == -1 ? new ShareDoc() : WhiteBoradManager.getInstance().getCurrentMediaDoc();
                    onUpdateUseUiLisitener.onUseCourse(usedoc, useVideo);
                }
                //媒体文件
                if (fileDoc.isMedia()) {
                    // Tapping the media that is already playing calls playMedia with the stored
                    // pause flag (false when absent) instead of restarting it. This happens only
                    // while isPublishMp3 is set; otherwise the share is started again.
                    if (fileDoc.getFileid() == localfileid) {
                        if (shareMediaAttrs == null) return;
                        if (RoomSession.isPublishMp3) {
                            boolean isPause = shareMediaAttrs.get("pause") != null ? (Boolean) shareMediaAttrs.get("pause") : false;
                            TKRoomManager.getInstance().playMedia(isPause);
                            return;
                        }
                    }
                    // The id and current media are recorded, and any running share is stopped,
                    // before the new share starts.
                    localfileid = fileDoc.getFileid();
                    WhiteBoradConfig.getsInstance().setCurrentMediaDoc(fileDoc);
                    TKRoomManager.getInstance().stopShareMedia();
                    String pageFile;
                    String swfpath = fileDoc.getSwfpath();
                    if (swfpath == null || swfpath.isEmpty()) {
                    } else {
                        // "-1" is inserted before the last dot, so "/m/v.mp4" becomes
                        // "/m/v-1.mp4". When swfpath is empty or has no dot, nothing is shared,
                        // but localfileid has already changed.
                        int lastDotIndex = swfpath.lastIndexOf('.');
                        if (lastDotIndex != -1) {
                            pageFile = String.format("%s-%d%s", swfpath.substring(0, lastDotIndex),
                                    1,
                                    swfpath.substring(lastDotIndex));
                            String url = Config.REQUEST_HEADERS
                                    + WhiteBoradConfig.getsInstance().getFileServierUrl() + ":"
                                    + WhiteBoradConfig.getsInstance().getFileServierPort() + pageFile;
                            Map<String, Object> attrs = new HashMap<>();
                            attrs.put("filename", fileDoc.getFilename());
                            attrs.put("fileid", fileDoc.getFileid());
                            // For mp4, pauseWhenOver follows RoomControler.isNotCloseVideoPlayer;
                            // audio never pauses when over.
                            if (Tools.isMp4(fileDoc.getFiletype())) {
                                attrs.put("pauseWhenOver", RoomControler.isNotCloseVideoPlayer());
                            } else {
                                attrs.put("pauseWhenOver", false);
                            }
                            // After class begins the share targets "__all"; before that it reaches
                            // only the local peerId.
                            if (RoomSession.isClassBegin) {
                                TKRoomManager.getInstance().startShareMedia(url, Tools.isMp4(fileDoc.getFiletype()), "__all", attrs);
                            } else {
                                TKRoomManager.getInstance().startShareMedia(url, Tools.isMp4(fileDoc.getFiletype()), TKRoomManager.getInstance().getMySelf().peerId, attrs);
                            }
                        }
                    }
                    // This runs even when no share was started, notifying the listener a second
                    // time, then re-sorting and rebinding.
                    setLocalfileid(localfileid);

                } else {
                    //非媒体文件
                    if (fileDoc.getFileid() == WhiteBoradConfig.getsInstance().getCurrentFileDoc().getFileid())
                        return;//文件相同不做操作
                    // Once class has begun, the change is sent to everyone as a ShowPage message
                    // built by Packager.pageSendData; before that it stays local.
                    if (RoomSession.isClassBegin) {
                        JSONObject jsonObject = Packager.pageSendData(fileDoc);
                        TKRoomManager.getInstance().pubMsg("ShowPage",
                                "DocumentFilePage_ShowPage",
                                "__all",
                                jsonObject.toString(), true,
                                null, null);
                    } else {
                        WhiteBoradConfig.getsInstance().localChangeDoc(fileDoc);
                    }

                    //动态排序
                    SortFileUtil.getInstance().toSort(1, false, docArrayList, true);
                    notifyDataSetChanged();
                }

            }
        });

        // Users with role 4 never see the state label, whatever the earlier checks decided.
        if (TKRoomManager.getInstance().getMySelf().role == 4) {
            holder.getTextView(R.id.tk_tv_course_state).setVisibility(View.GONE);
        }

    }


    public List<ShareDoc> getDocArrayList() {
        return docArrayList;
    }

    public long getLocalfileid() {
        return localfileid;
    }

    /**
     * Only the first occurrence is coloured: for "Math notes" with key "notes" the span covers
     * indexes 5 to 10. searchKey must be non-null; onBindData calls this only when it is
     * non-empty.
     */
    public SpannableString onSetKeyColor(String string) {
        SpannableString spannableString;
        if (string.contains(searchKey)) {
            spannableString = new SpannableString(string);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tk_course_state)), string.indexOf(searchKey), string.indexOf(searchKey)
                    + searchKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spannableString = new SpannableString(string);
        }
        return spannableString;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Looks up the entry with this fileid and uses an empty ShareDoc when none is found or the id
     * is -1. It stores the id, tells the listener, re-sorts and rebinds.
     */
    public void setLocalfileid(long localfileid) {
        ShareDoc mediaDoc = new ShareDoc();
        if (localfileid != -1) {
            for (ShareDoc shareDoc : docArrayList) {
                if (shareDoc == null || shareDoc.getFileid() != localfileid)
                    continue;
                mediaDoc = shareDoc;
                break;
            }
        }
        this.localfileid = localfileid;
        if (onUpdateUseUiLisitener != null) {
            onUpdateUseUiLisitener.onUseCourse(WhiteBoradManager.getInstance().getCurrentFileDoc(), mediaDoc);
        }
        SortFileUtil.getInstance().toSort(1, false, docArrayList, true);
        notifyDataSetChanged();
    }

    /**
     * Replaces docArrayList with WhiteBoradConfig's list. In an audio-only room it then removes,
     * in place, each entry whose filetype is exactly "mp4"; this check is case-sensitive. It walks
     * backwards so that a removal does not shift entries that are still to be checked.
     */
    public void notifyDataChangeOnlyAudioRoom() {
        this.docArrayList = WhiteBoradConfig.getsInstance().getDocList();

        if (RoomSession.isOnliyAudioRoom) {
            if (docArrayList != null && docArrayList.size() != 0) {
                for (int i = docArrayList.size() - 1; i >= 0; i--) {
                    String filetype = docArrayList.get(i).getFiletype();
                    if ("mp4".equals(filetype)) {
                        docArrayList.remove(i);
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }
}
