package com.lanvatia.aiengine;

import com.lanvatia.media.RecordParam;

/**
 * Where an evaluation's audio comes from.
 *
 * @see Engine#start(android.content.Context, AudioSrc, StringBuilder, org.json.JSONObject, EvalResultListener)
 */
public abstract class AudioSrc {

    private AudioSrc() {}

    /** The caller hands the audio in through Engine.feed(). */
    public static class OuterFeed extends AudioSrc {}

    /** The SDK's Recorder records the audio with these parameters. */
    public static class InnerRecorder extends AudioSrc {
        public final RecordParam recordParam;

        public InnerRecorder(RecordParam recordParam) {
            this.recordParam = recordParam;
        }
    }
}
