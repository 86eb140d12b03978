/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

/**
 * Takes in danmaku data for a parser.
 */
public interface ILoader {

    void load(InputStream in) throws IllegalDataException;

    IDataSource<?> getDataSource();
}
