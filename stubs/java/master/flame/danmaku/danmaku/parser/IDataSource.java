/*
 * Small replacement for the DanmakuFlameMaster library (master.flame.danmaku), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package master.flame.danmaku.danmaku.parser;

/**
 * The raw data a parser reads its danmaku from.
 */
public interface IDataSource<T> {

    T data();

    void release();
}
