/*
 * Plain data holder for a state message: version, actor id and api strings plus a nested bean of
 * state values. No member has logic. Every field stays at its Java default until a setter assigns
 * it, and getters return exactly what was stored.
 */
package com.cytato.livecore.model;

public class UserState {

    private String version;
    private String actorId;
    private String api;
    /**
     * Null until setStates is called, so callers chaining into getStates() must handle that case
     * first.
     */
    private StatesBean states;

    public String getActorId() {
        return actorId;
    }

    public String getApi() {
        return api;
    }

    public StatesBean getStates() {
        return states;
    }

    public String getVersion() {
        return version;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setStates(StatesBean states) {
        this.states = states;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * State values carried by the message. Most are ints, so an unset authorize, needAck, result,
     * docMode or starNum reads 0. An unset showAnimation reads false. Both look the same as an
     * explicit zero or false. cmd stays null until set.
     */
    public static class StatesBean {

        private int authorize;
        private int needAck;
        private String cmd;
        private boolean showAnimation;
        private int result;
        private int docMode;
        private int starNum;

        public int getAuthorize() {
            return authorize;
        }

        public String getCmd() {
            return cmd;
        }

        public int getDocMode() {
            return docMode;
        }

        public int getNeedAck() {
            return needAck;
        }

        public int getResult() {
            return result;
        }

        public int getStarNum() {
            return starNum;
        }

        public boolean isShowAnimation() {
            return showAnimation;
        }

        public void setAuthorize(int authorize) {
            this.authorize = authorize;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setDocMode(int docMode) {
            this.docMode = docMode;
        }

        public void setNeedAck(int needAck) {
            this.needAck = needAck;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setShowAnimation(boolean showAnimation) {
            this.showAnimation = showAnimation;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }
    }
}
