package com.lanvatia.aiengine;

/**
 * Receives the messages of an evaluation, by type, on the SDK's callback thread.
 *
 * @see Engine#start(android.content.Context, AudioSrc, StringBuilder, org.json.JSONObject, EvalResultListener)
 */
public interface EvalResultListener {
    void onEvalResult(String tokenId, EvalResult result);
    void onError(String tokenId, EvalResult result);
    void onBinResult(String tokenId, EvalResult result);
    void onVad(String tokenId, EvalResult result);
    void onSoundIntensity(String tokenId, EvalResult result);
    void onOther(String tokenId, EvalResult result);
}
