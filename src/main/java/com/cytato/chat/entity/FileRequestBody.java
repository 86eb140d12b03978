/*
 * Decorates another OkHttp request body so that writeTo pushes its bytes through a CountingSink,
 * which keeps a running total and reports it with the full length to callback.onLoading; the
 * content type and length come from the wrapped body unchanged.
 */
package com.cytato.chat.entity;

import com.cytato.chat.listener.RetrofitCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports upload progress to the callback's onLoading as bytes are
 * written.
 */
public class FileRequestBody<T> extends RequestBody {

    private final RequestBody requestBody;
    private final RetrofitCallback<T> callback;

    public FileRequestBody(RequestBody requestBody, RetrofitCallback<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        requestBody.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through CountingSink, so the final onLoading
        // call reaches the full total.
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {
        private long bytesWritten = 0L;
        /**
         * -1 means "not fetched yet"; the length is read on the first write, and read again on
         * every write while the wrapped body reports -1.
         */
        private long contentLength = -1L;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // The delegate write comes first, so a failing write throws before progress is
            // reported; for example, writes of 400 and 600 bytes of a 1000-byte body give
            // onLoading(1000, 400) and then onLoading(1000, 1000).
            super.write(source, byteCount);
            if (contentLength < 0) {
                contentLength = contentLength();
            }
            bytesWritten += byteCount;
            if (callback != null) {
                callback.onLoading(contentLength, bytesWritten);
            }
        }
    }
}
