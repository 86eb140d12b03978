/*
 * Pools objects for reuse as a synchronized fixed-capacity stack of weak references. put pushes
 * onto the top and get pops the most recently added entry. Pooled objects may be reclaimed by the
 * garbage collector, and then get returns null for that slot.
 */
package com.cytato.commonutils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

public final class SimpleWeakObjectPool<T> {
    // 公共池
    private WeakReference<T>[] objsPool;
    // 当前栈顶指针
    private int curPointer = -1;
    // 缓存池容量大小
    private int size;

    public SimpleWeakObjectPool() {
        this(5);
    }

    /**
     * Capacity is fixed here, with a default of 5, and size() reports it, not how many objects are
     * currently pooled.
     */
    public SimpleWeakObjectPool(int count) {
        this.size = count;
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    /**
     * 清空对象池
     */
    public synchronized void clearPool() {
        for (int i = 0; i < objsPool.length; i++) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        curPointer = -1;
    }

    /**
     * 从对象池中获取一个对象
     *
     * @return T 获取到的对象
     * 如果对象池为空则返回null
     */
    public synchronized T get() {
        if (curPointer == -1 || curPointer > objsPool.length) {
            return null;
        }
        // The referent may already have been collected. The slot is still consumed, so null can
        // come back while older entries remain.
        T tempObj = objsPool[curPointer].get();
        objsPool[curPointer] = null;
        curPointer--;
        return tempObj;
    }

    /**
     * 向对象池中放入一个对象
     *
     * @param obj 要放入池中的obj对象
     * @return 是否添加成功
     */
    public synchronized boolean put(T obj) {
        // With a capacity of 5, indices 0 to 4 fill in turn and the sixth put returns false.
        if (curPointer == -1 || curPointer < objsPool.length - 1) {
            curPointer += 1;
            objsPool[curPointer] = new WeakReference<>(obj);
            return true;
        } else {
            // 池满 不能放进去
            return false;
        }
    }


    /**
     * 对象池容量
     *
     * @return 返回容量
     */
    public int size() {
        return objsPool == null ? 0 : objsPool.length;
    }

}
