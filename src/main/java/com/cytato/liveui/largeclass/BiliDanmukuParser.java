package com.cytato.liveui.largeclass;

import android.graphics.Color;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Parses danmaku in Bilibili's XML format, read from the InputStream a bili loader
 * (DanmakuLoaderFactory.TAG_BILI) gives as its data source:
 * <pre>
 * &lt;i&gt;
 *     &lt;d p="12.5,1,25,16777215,1400000000,0,abcd1234,123"&gt;text&lt;/d&gt;
 * &lt;/i&gt;
 * </pre>
 * The p attribute holds, comma separated, the time in seconds, the type (1 scrolls right to left,
 * 4 stays at the bottom, 5 at the top, 6 scrolls left to right), the font size and the color as a
 * decimal RGB value; the later fields are not used. Entries of other types, or with a p that
 * cannot be read, are skipped.
 */
public class BiliDanmukuParser extends BaseDanmakuParser {

    @Override
    protected Danmakus parse() {
        Danmakus danmakus = new Danmakus();
        if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
            return danmakus;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput((InputStream) mDataSource.data(), "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "d".equals(parser.getName())) {
                    String p = parser.getAttributeValue(null, "p");
                    String text = parser.nextText();
                    danmakus.addItem(createDanmaku(p, text));
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // What was read before the error is kept.
            e.printStackTrace();
        }
        return danmakus;
    }

    private BaseDanmaku createDanmaku(String p, String text) {
        if (p == null) {
            return null;
        }
        String[] values = p.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            int type = Integer.parseInt(values[1].trim());
            if (type == BaseDanmaku.TYPE_SPECIAL) {
                return null;
            }
            float size = Float.parseFloat(values[2]);
            int color = (int) (Long.parseLong(values[3].trim()) | 0xFF000000L);

            DanmakuFactory factory = mContext != null ? mContext.mDanmakuFactory : new DanmakuFactory();
            BaseDanmaku danmaku = factory.createDanmaku(type);
            if (danmaku == null) {
                return null;
            }
            danmaku.setTime(time);
            // Scaled by the display the same way as the live danmaku in DanmukuViewUtils.
            danmaku.textSize = mDisp != null ? size * (mDisp.getDensity() - 0.6f) : size;
            danmaku.textColor = color;
            // A black text gets a white shadow, any other color a black one.
            danmaku.textShadowColor = color == Color.BLACK ? Color.WHITE : Color.BLACK;
            danmaku.text = text;
            return danmaku;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
