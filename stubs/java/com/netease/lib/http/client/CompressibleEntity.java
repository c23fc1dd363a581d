// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client;

import java.io.IOException;

/**
 * A body that is compressed when a {@link Compressor} is set.
 */
public abstract class CompressibleEntity extends HttpEntity {

    private Compressor compress;

    public void setCompress(Compressor compress) {
        this.compress = compress;
    }

    protected abstract byte[] getRawContent() throws IOException;

    @Override
    public String getContentEncoding() {
        return compress == null ? null : compress.getEncoding();
    }

    @Override
    public byte[] getContent() throws IOException {
        byte[] raw = getRawContent();
        return compress == null ? raw : compress.compress(raw);
    }
}
