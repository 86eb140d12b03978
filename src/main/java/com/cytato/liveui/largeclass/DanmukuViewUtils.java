/*
 * Sets up a master.flame.danmaku DanmakuView and feeds it right-to-left scrolling chat messages,
 * either live ones one at a time or history from a JSON array. initDanmaku must run first. It
 * stores the view, builds the shared DanmakuContext, installs the cache stuffer proxy and prepares
 * the view with an empty parser. The prepared callback then starts playback. addDanmaku and
 * addHistoryDanmaku create danmaku from that context, cut and HTML-encode the text, and pick an
 * icon, color and priority by role and sender. Each danmaku is then scheduled from the view's
 * clock. The view, parser and context live in static fields, so a later initDanmaku replaces them
 * for every later call.
 */
package com.cytato.liveui.largeclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytato.liveui.R;
import com.cytato.liveui.bean.MessageBean;
import com.cytato.liveui.util.StringEncodeHtmlUtil;

import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕的一些设置
 */

public class DanmukuViewUtils {

    /**
     * The view given to initDanmaku. The add methods return early while it is null, and the
     * proxy's worker thread asks it to redraw a danmaku whose text it replaced.
     */
    private static DanmakuView mDanmakuView;

    /**
     * 解析器对象
     */
    private static BaseDanmakuParser mParser;

    /**
     * 弹幕上下文配置
     */
    private static master.flame.danmaku.danmaku.model.android.DanmakuContext mDanmakuContext;

    /**
     * 图片添加到srart前面时候的适配
     */
    private static BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        // Icon shared by every prepareDrawing call once it has loaded. It stays null after a
        // failed load, so the next qualifying danmaku tries the load again.
        private Drawable mDrawable;

        // Returns at once. The icon work runs on a new thread for each qualifying danmaku, so
        // drawing goes on with the old text until that thread finishes.
        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // Only Spanned text that has no image yet gets one here. Plain string danmaku and
            // Spanned text that already carries an icon are drawn as they are.
            if (danmaku.text instanceof Spanned
                    && ((Spanned) danmaku.text).getSpans(0, danmaku.text.length(), ImageSpan.class).length == 0) {
                new Thread() {
                    @Override
                    public void run() {
                        // Only a thread that finds no cached icon opens the connection; later
                        // threads reuse mDrawable.
                        if (mDrawable == null) {
                            InputStream is = null;
                            // A MalformedURLException or IOException is printed and leaves
                            // mDrawable null, so the steps below are skipped.
                            try {
                                URL url = new URL("http://www.bilibili.com/favicon.ico");
                                is = url.openConnection().getInputStream();
                                mDrawable = BitmapDrawable.createFromStream(is, "bitmap");
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // closeQuietly runs on every path, including when the stream was
                                // never opened and is still null.
                                master.flame.danmaku.danmaku.util.IOUtils.closeQuietly(is);
                            }
                        }
                        if (mDrawable != null) {
                            //设置图片的显示大小（必须要设置大小，才能显示图片）
                            mDrawable.setBounds(0, 0, 100, 100);
                            // Passing an empty string leaves only the image placeholder and two
                            // spaces, so the danmaku's earlier text is replaced, not kept.
                            SpannableStringBuilder spannable = createSpannable(mDrawable, "");
                            danmaku.text = spannable;
                            if (mDanmakuView != null) {
                                // Asks the view to redraw this danmaku with its new text. The call
                                // is skipped when no view has been set.
                                mDanmakuView.invalidateDanmaku(danmaku, false);
                            }
                        }
                    }
                }.start();
            }
        }

        // Nothing is freed here, and mDrawable stays cached for later danmaku.
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };


    /**
     * 根据ID添加老师弹幕或者学生
     */
    public static void addDanmaku(int roleId, boolean isselfSend, boolean isLive, String content, Context context, float textSize) {
        // mDanmakuContext is used before any null check, so initDanmaku must have run. Only a null
        // danmaku or view leads to the early return.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // 处理文字，过长的话就将后面截取掉
        String textString = null;
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // Messages longer than 30 characters are cut. A 35-character message keeps its first 30
        // and ends in "...", 33 characters in all.
        if (content.length() > 30) {
            textString = content.substring(0, 30) + "...";
        } else {
            textString = content;
        }
        // Encoding happens after the cut, so the 30-character limit counts raw characters, not
        // escape sequences.
        String encodeMsg = StringEncodeHtmlUtil.encodeHtmlString(textString);

        // roleId 1 gets the orange teacher icon. A message you sent yourself gets the blue student
        // icon. Any other message is plain white text with textShadowColor set to black.
        if (roleId == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.liveui_danmaku_teacher);
            // textSize only picks the icon bounds: 16 gives 50x50, 20 gives 70x70, and any other
            // value gives 90x90. The danmaku's own text size comes from the displayer density
            // below.
            if (textSize == 16) {
                drawable.setBounds(0, 0, 50, 50);
            } else if (textSize == 20) {
                drawable.setBounds(0, 0, 70, 70);
            } else {
                drawable.setBounds(0, 0, 90, 90);
            }
            // The icon covers a placeholder at the start, so prepareDrawing finds an ImageSpan and
            // leaves this text alone.
            danmaku.text = createSpannable(drawable, encodeMsg);
            danmaku.textColor = Color.parseColor("#FD9F22");
            danmaku.textShadowColor = 0;
            danmaku.priority = 0;
            danmaku.padding = 5;
            danmaku.isLive = isLive;
            // The danmaku is scheduled 1200 ahead of the view's current time, not at it.
            danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
            // Derived from the displayer value. For example, getDensity() = 2.0 gives (2.0 - 0.6) * 20 =
            // 28.
            danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6f) * 20;
            mDanmakuView.addDanmaku(danmaku);
        } else {
            if (isselfSend) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.liveui_danmaku_student);
                if (textSize == 16) {
                    drawable.setBounds(0, 0, 50, 50);
                } else if (textSize == 20) {
                    drawable.setBounds(0, 0, 70, 70);
                } else {
                    drawable.setBounds(0, 0, 90, 90);
                }
                danmaku.text = createSpannable(drawable, encodeMsg);
                danmaku.textColor = Color.parseColor("#3A5BFD");
                danmaku.textShadowColor = 0;
                // A message you sent yourself gets priority 1, one above the teacher and other
                // branches.
                danmaku.priority = 1;
                danmaku.padding = 5;
                danmaku.isLive = isLive;
                danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
                danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6f) * 20;
                mDanmakuView.addDanmaku(danmaku);
            } else {
                // Plain String text, not Spanned, so the cache stuffer proxy never adds an icon to
                // it.
                danmaku.text = encodeMsg;
                danmaku.textColor = Color.parseColor("#FFFFFF");
                danmaku.textShadowColor = Color.parseColor("#000000");
                danmaku.priority = 0;
                danmaku.padding = 5;
                danmaku.isLive = isLive;
                danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
                danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6f) * 20;
                mDanmakuView.addDanmaku(danmaku);
            }

        }
    }

    /**
     * 添加拉取历史的聊天消息
     */
    public static void addHistoryDanmaku(String messageData, String selfUserId, Context context, float textSize) {

        // messageData is read as a JSON array of MessageBean. An empty list adds nothing.
        Gson gson = new Gson();
        List<MessageBean> goodMessages = gson.fromJson(messageData, new TypeToken<List<MessageBean>>() {
        }.getType());
        if (goodMessages != null && goodMessages.size() > 0) {
            for (int i = 0; i < goodMessages.size(); i++) {
                BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                // A null danmaku or view ends the whole method, so no message from this index on
                // is added.
                if (danmaku == null || mDanmakuView == null) {
                    return;
                }
                String textString = null;
                if (goodMessages.get(i).getMessage().length() > 30) {
                    textString = goodMessages.get(i).getMessage().substring(0, 30) + "...";
                } else {
                    textString = goodMessages.get(i).getMessage();
                }
                String encodeMessage = StringEncodeHtmlUtil.encodeHtmlString(textString);
                // Same branching as addDanmaku, but the role and sender come from each
                // MessageBean. The sender counts as self when getUserid equals selfUserId.
                if (goodMessages.get(i).getRole() == 1) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.liveui_danmaku_teacher);
                    if (textSize == 16) {
                        drawable.setBounds(0, 0, 50, 50);
                    } else if (textSize == 20) {
                        drawable.setBounds(0, 0, 70, 70);
                    } else {
                        drawable.setBounds(0, 0, 90, 90);
                    }
                    danmaku.text = createSpannable(drawable, encodeMessage);
                    danmaku.textColor = Color.parseColor("#FD9F22");
                    danmaku.textShadowColor = 0;
                    danmaku.priority = 0;
                    danmaku.padding = 5;
                    // History danmaku always set isLive to true. Live danmaku take it from isLive
                    // instead.
                    danmaku.isLive = true;
                    // Messages are staggered by index at 500 per step. The first (i = 0) is at the
                    // current time, and the fourth (i = 3) is at the current time plus 1500.
                    danmaku.setTime(mDanmakuView.getCurrentTime() + i * 500);
                    danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6f) * 20;
                    mDanmakuView.addDanmaku(danmaku);
                } else {
                    if (goodMessages.get(i).getUserid().equals(selfUserId)) {
                        Drawable drawable = context.getResources().getDrawable(R.drawable.liveui_danmaku_student);
                        if (textSize == 16) {
                            drawable.setBounds(0, 0, 50, 50);
                        } else if (textSize == 20) {
                            drawable.setBounds(0, 0, 70, 70);
                        } else {
                            drawable.setBounds(0, 0, 90, 90);
                        }
                        danmaku.text = createSpannable(drawable, encodeMessage);
                        danmaku.textColor = Color.parseColor("#3A5BFD");
                        danmaku.textShadowColor = 0;
                        danmaku.priority = 1;
                        danmaku.padding = 5;
                        danmaku.isLive = true;
                        danmaku.setTime(mDanmakuView.getCurrentTime() + i * 500);
                        danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6f) * 20;
                        mDanmakuView.addDanmaku(danmaku);
                    } else {
                        danmaku.text = encodeMessage;
                        danmaku.textColor = Color.parseColor("#FFFFFF");
                        danmaku.textShadowColor = Color.parseColor("#000000");
                        danmaku.priority = 0;
                        danmaku.padding = 5;
                        danmaku.isLive = true;
                        danmaku.setTime(mDanmakuView.getCurrentTime() + i * 500);
                        danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6f) * 20;
                        mDanmakuView.addDanmaku(danmaku);
                    }

                }
            }
        }
    }

    /**
     * 弹幕解析器的创建
     */
    public static BaseDanmakuParser createParser(InputStream stream) {

        // A null stream gives a parser that returns an empty Danmakus. initDanmaku uses this path.
        if (stream == null) {
            // Returns a fresh empty Danmakus, so the view starts with nothing queued and only the
            // add methods fill it.
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        // A non-null stream is read with the loader for the TAG_BILI format.
        master.flame.danmaku.danmaku.loader.ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (master.flame.danmaku.danmaku.loader.IllegalDataException e) {
            e.printStackTrace();
        }

        BaseDanmakuParser parser = new BiliDanmukuParser();
        parser.load(loader.getDataSource());
        return parser;

    }

    /**
     * Builds a spannable whose first four characters, the literal placeholder "text", are drawn as
     * the drawable, followed by two spaces and the given text. For "hi" the string is "text  hi",
     * with indexes 0 to 3 shown as the image.
     */
    private static SpannableStringBuilder createSpannable(Drawable drawable, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("text");
        ImageSpan span = new ImageSpan(drawable);
        // The end index 4 must equal the placeholder's length so the image covers all of it.
        spannableStringBuilder.setSpan(span, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("  " + text);
        return spannableStringBuilder;
    }

    /**
     * speed sets the text scale divided by 20, so 20 gives 1.0 and 30 gives 1.5. transparency is a
     * percent, so 80 becomes 0.8. lines picks the maximum scroll lines through setMaxDanmakuLines.
     */
    public static void initDanmaku(DanmakuView danmakuView, float speed, int transparency, int lines) {

        mDanmakuView = danmakuView;
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        // A new context is created on each call, so settings from an earlier initDanmaku do not
        // carry over.
        mDanmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3.0F);
        mDanmakuContext.setDuplicateMergingEnabled(false);
        mDanmakuContext.setScrollSpeedFactor(3.0F);
        //设置弹幕字体大小系数
        mDanmakuContext.setScaleTextSize(speed / 20.0f);
        // SpannedCacheStuffer gets mCacheStufferAdapter as its proxy, and that proxy is where
        // prepareDrawing is called for each danmaku.
        mDanmakuContext.setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter);
        // Must come after the create call above, because setMaxDanmakuLines writes into
        // mDanmakuContext.
        setMaxDanmakuLines(lines);
        mDanmakuContext.preventOverlapping(overlappingEnablePair);
        // 对弹幕视图不透明度进行设置
        mDanmakuContext.setDanmakuTransparency(transparency / 100.0F);
        mDanmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                // Playback starts only once the view reports it is prepared, in answer to the
                // prepare call below.
                mDanmakuView.start();
            }
        });
        // A null stream gives the empty parser. The same parser stays in mParser for the density
        // lookups in the add methods.
        mParser = createParser(null);
        mDanmakuView.prepare(mParser, mDanmakuContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * 设置弹幕的文字大小
     */
    public static void setDanmukuTextSize(float progress) {
        // Same scale as initDanmaku: a progress of 20 gives 1.0 and 40 gives 2.0.
        mDanmakuContext.setScaleTextSize(progress / 20.0f);
    }

    /**
     * 设置弹幕的文字透明度
     */
    public static void setDanmukuTextTransparency(float progress) {
        // progress is passed on as is, so the caller gives the fraction itself. A value of 0.8
        // here matches an initDanmaku transparency of 80.
        mDanmakuContext.setDanmakuTransparency(progress);
    }

    /**
     * 设置弹幕最大显示行数
     */
    public static void setMaxDanmakuLines(int linesType) {
        //设置最大行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // A linesType of 0 allows 3 right-to-left scroll lines, 1 allows 5 and 2 allows 10. Any
        // other value leaves the map empty, and the empty map is still passed to setMaximumLines.
        // mDanmakuContext must already exist.
        if (linesType == 0) {
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3);
        } else if (linesType == 1) {
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
        } else if (linesType == 2) {
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 10);
        }
        mDanmakuContext.setMaximumLines(maxLinesPair);
    }


}
