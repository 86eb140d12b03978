/*
 * Defines the contract of a live class room: entering and leaving with optional completion
 * callbacks, destroying, and looking up view models. It also covers listener registration for
 * enter, leave and stream-change events. RoomBuilder collects the context or fragment, the join
 * info and which modules to include. build then passes the builder itself to a new WcrLiveRoom,
 * which can read the protected fields. Result and LeaveReason are source-only int annotations, so
 * they guide lint checks and leave no trace at run time.
 */
package com.cytato.livecore.room;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytato.livecore.WcrContext;
import com.cytato.livecore.listener.CompleteListener;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.viewmodel.ViewModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Room {

    int CODE_SUCCESS = 0;
    int CODE_FAIL = 1;


    @IntDef({
        CODE_SUCCESS,
        CODE_FAIL
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Result{
    }

    int LEAVE_BY_USER = 0;
    int LEAVE_BY_KICK_OUT = 1;

    @IntDef({
        LEAVE_BY_USER,
        LEAVE_BY_KICK_OUT
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface LeaveReason{
    }

    void registerListener(Listener listener);
    void removeListener(Listener listener);

    /**
     * 进入课程
     */
    void enter();

    /**
     * 进入课程
     */
    void enter(CompleteListener listener);


    /**
     * 离开房间
     */
    void leave();

    /**
     * 离开房间
     */
    void leave(CompleteListener listener);

    void leaveWithDestroyStream(CompleteListener listener);

    /**
     * 销毁数据，一般用于android资源释放时调用
     */
    void destroy();

    /**
     * 获取 viewModel
     * @param clazz viewModel class
     * @param <T> viewModel
     */
    <T extends ViewModel> T getViewModel(Class<T> clazz);

    WcrContext getWcrContext();

    class RoomBuilder {

        protected Fragment fragment;
        protected Context context;
        protected WcrClassJoinInfo joinInfo;
        protected boolean is51plan;

        /**
         * Stream, document and doodle start included, and chat starts excluded. The exclude
         * methods only ever turn flags off.
         */
        protected boolean streamModule = true;
        protected boolean documentModule = true;
        protected boolean doodleModule = true;
        protected boolean chatModule = false;
        protected boolean noneModule;

        /**
         * Context and fragment are mutually exclusive: each setter clears the other, so whichever
         * is called last wins.
         */
        public RoomBuilder setContext(Context context) {
            this.context = context;
            this.fragment = null;
            return this;
        }

        public RoomBuilder setFragment(Fragment fragment) {
            this.fragment = fragment;
            this.context = null;
            return this;
        }

        public RoomBuilder excludeStream() {
            this.streamModule = false;
            return this;
        }

        public RoomBuilder excludeDocument() {
            this.documentModule = false;
            return this;
        }

        public RoomBuilder excludeDoodle() {
            this.doodleModule = false;
            return this;
        }

        /**
         * Sets chat to false, the same value it starts with.
         */
        public RoomBuilder excludeChat() {
            this.chatModule = false;
            return this;
        }

        /**
         * Sets a separate flag rather than clearing the other module flags, which keep their
         * values.
         */
        public RoomBuilder excludeAll() {
            this.noneModule = true;
            return this;
        }

        public RoomBuilder setIs51plan(boolean is51plan) {
            this.is51plan = is51plan;
            return this;
        }

        public RoomBuilder setJoinInfo(WcrClassJoinInfo joinInfo) {
            this.joinInfo = joinInfo;
            return this;
        }

        /**
         * Each call creates a new WcrLiveRoom that is handed this builder.
         */
        public Room build() {
            return new WcrLiveRoom(this);
        }

    }

    interface Listener {
        void beforeEnter(WcrClassJoinInfo joinInfo);
        void beforeLeave(int reason);
        void entered();
        void leaved(int leaveReason,@Nullable String msg);

        void beginChangeStream(String oldStreamService, String newStreamService);
        void onChangeStreamed(String oldStreamService, String newStreamService);
    }

    /**
     * Gives every Listener callback an empty body, so a subclass overrides only the ones it needs.
     */
    class SimpleListener implements Listener {

        @Override
        public void beforeEnter(WcrClassJoinInfo joinInfo) {

        }

        @Override
        public void beforeLeave(int reason) {

        }

        @Override
        public void entered() {

        }

        @Override
        public void leaved(int leaveReason,@Nullable String msg) {

        }

        @Override
        public void beginChangeStream(String oldStreamService, String newStreamService) {

        }

        @Override
        public void onChangeStreamed(String oldStreamService, String newStreamService) {

        }
    }
}
