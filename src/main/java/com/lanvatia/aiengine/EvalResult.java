package com.lanvatia.aiengine;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message of an evaluation: a result, an error, a vad or sound-intensity event, or binary
 * data. The last message of an evaluation has isLast() true.
 */
public class EvalResult {

    public enum Type { UNKNOWN, RESULT, ERROR, VAD, SOUND_INTENSITY, BIN }

    private String tokenId = null;
    private boolean isLast = false;
    private Type type = Type.UNKNOWN;
    private String text = null;
    private byte[] data = null;
    private String recFilePath = null;

    protected EvalResult() {}

    public String tokenId() {return tokenId;}
    public boolean isLast() {return isLast;}
    public Type type() {return type;}
    /** The engine's JSON text; for an error, {"errId", "error"}. */
    public String text() {return text;}
    /** The bytes of a BIN message. */
    public byte[] data() {return data;}
    /** The recorded audio file of a recording evaluation, null if none was saved. */
    public String recFilePath() {return recFilePath;}

    protected void setTokenId(String tokenId) {this.tokenId = tokenId;}
    protected void setIsLast(boolean isLast) {this.isLast = isLast;}
    protected void setType(Type type) {this.type = type;}
    protected void setText(String text) {this.text = text;}
    protected void setData(byte[] data) {this.data = data;}
    protected void setRecFilePath(String filePath) {this.recFilePath = filePath;}

    /**
     * Sets the text as the engine gives an error: {"errId": errId, "error": errStr}.
     */
    protected void setTextAsError(int errId, String errStr) {
        JSONObject json = new JSONObject();
        try {
            json.put("errId", errId);
            json.put("error", errStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.text = json.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return "EvalResult{" +
                "tokenId='" + tokenId + '\'' +
                ", isLast=" + isLast +
                ", type=" + type +
                ", text='" + text + '\'' +
                ", data=" + (data != null ? data.length + " bytes" : null) +
                ", recFilePath='" + recFilePath + '\'' +
                '}';
    }
}
