/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.util.IOUtils;

/**
 * Creates loaders by data format.
 */
public class DanmakuLoaderFactory {

    /** Bilibili's XML danmaku format. */
    public static final String TAG_BILI = "bili";

    /**
     * A loader for the format, or null for an unknown tag. The bili loader keeps the stream as
     * it is: its data source's data() is that InputStream, for the parser to read.
     */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new StreamLoader();
        }
        return null;
    }

    private static class StreamLoader implements ILoader {

        private IDataSource<InputStream> mDataSource;

        @Override
        public void load(final InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException("no input stream");
            }
            mDataSource = new IDataSource<InputStream>() {
                @Override
                public InputStream data() {
                    return in;
                }

                @Override
                public void release() {
                    IOUtils.closeQuietly(in);
                }
            };
        }

        @Override
        public IDataSource<?> getDataSource() {
            return mDataSource;
        }
    }
}
