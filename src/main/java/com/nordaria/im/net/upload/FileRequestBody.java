/*
 * Sits between OkHttp and a part's real body. Content type and length come straight from the
 * wrapped body, and writing goes through a forwarding sink that tells the callback after each
 * chunk.
 */
package com.nordaria.im.net.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a part's body and reports every byte it writes to the callback, for upload progress.
 */
public class FileRequestBody<T> extends RequestBody {
    private final RequestBody requestBody;
    private final RetrofitCallBack<T> callBack;

    public FileRequestBody(RequestBody requestBody, RetrofitCallBack<T> callBack) {
        this.requestBody = requestBody;
        this.callBack = callBack;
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
        // The counting sink is buffered, so chunks reach the forwarding write only as its buffer
        // empties.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted after the write returns, so a write that throws adds nothing.
                callBack.addProgress(byteCount);
            }
        });
        requestBody.writeTo(countingSink);
        // Without this flush, the last buffered bytes would stay in countingSink and never reach
        // sink or the count.
        countingSink.flush();
    }
}
