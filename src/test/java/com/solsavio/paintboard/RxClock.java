package com.solsavio.paintboard;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The clock of the app's RxJava timers (the computation scheduler: Observable.interval, timer,
 * delay), which run on real threads and the wall clock, not on Robolectric's looper clock. Once
 * installed, {@link #advance} moves that clock ahead at once, as when that much time passes: the
 * timers due by then fire (the class reminder's two-minute poll comes without a two-minute wait).
 * Until then they run as before, on the real computation threads.
 */
public final class RxClock {

    private static final AtomicLong AHEAD = new AtomicLong();

    private RxClock() {
    }

    /** From now on the computation scheduler keeps this clock (call it before the app starts its timers). */
    public static void install() {
        AHEAD.set(0);
        RxJavaPlugins.setComputationSchedulerHandler(Shifted::new);
    }

    public static void uninstall() {
        RxJavaPlugins.setComputationSchedulerHandler(null);
        AHEAD.set(0);
    }

    /** Lets that much time pass at once for the timers. */
    public static void advance(long millis) {
        AHEAD.addAndGet(millis);
    }

    private static long now() {
        return System.currentTimeMillis() + AHEAD.get();
    }

    private static final class Shifted extends Scheduler {
        private final Scheduler real;

        Shifted(Scheduler real) {
            this.real = real;
        }

        @Override
        public long now(TimeUnit unit) {
            return unit.convert(RxClock.now(), TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            return new ShiftedWorker(real.createWorker());
        }
    }

    /** Runs each task on a real worker once this clock has reached its time (checked every 20 ms). */
    private static final class ShiftedWorker extends Scheduler.Worker {
        private final Scheduler.Worker inner;

        ShiftedWorker(Scheduler.Worker inner) {
            this.inner = inner;
        }

        @Override
        public long now(TimeUnit unit) {
            return unit.convert(RxClock.now(), TimeUnit.MILLISECONDS);
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (delay <= 0) return inner.schedule(run);
            DueTask task = new DueTask(run, RxClock.now() + unit.toMillis(delay));
            task.check();
            return task;
        }

        @Override
        public void dispose() {
            inner.dispose();
        }

        @Override
        public boolean isDisposed() {
            return inner.isDisposed();
        }

        private final class DueTask implements Runnable, Disposable {
            private final Runnable run;
            private final long due;
            private volatile boolean disposed;
            private volatile Disposable pending;

            DueTask(Runnable run, long due) {
                this.run = run;
                this.due = due;
            }

            void check() {
                if (disposed || inner.isDisposed()) return;
                long left = due - RxClock.now();
                pending = left <= 0 ? inner.schedule(this) : inner.schedule(this::check, Math.min(left, 20), TimeUnit.MILLISECONDS);
            }

            @Override
            public void run() {
                if (!disposed) run.run();
            }

            @Override
            public void dispose() {
                disposed = true;
                Disposable d = pending;
                if (d != null) d.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        }
    }
}
