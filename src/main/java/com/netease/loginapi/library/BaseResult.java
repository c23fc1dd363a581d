/*
 * Carries the result code and message that the response deserializer fills from the "result" and
 * "msg" keys, plus items and headers supplied afterwards through setters. Subclasses override
 * check to validate or decode once the fields are filled. getDecryptedMessage decrypts msg with
 * the configured NEConfig key.
 */
package com.netease.loginapi.library;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.CipherUtil;
import com.netease.lib.http.client.Header;
import com.netease.lib.http.client.ResultItem;

import java.util.List;

public class BaseResult {

    @SerializedKey("result")
    protected int resultCode;

    @SerializedKey("msg")
    protected String message;

    private transient List<ResultItem> items;

    private transient List<Header> headers;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultItem> getItems() {
        return items;
    }

    /**
     * Linear search by exact name in which the first match wins. Returns null when items are unset
     * or nothing matches; an item with a null name throws.
     */
    public ResultItem findItem(String key) {
        if (items != null) {
            for (ResultItem item : items) {
                if (item.getName().equals(key)) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<ResultItem> items) {
        this.items = items;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    /**
     * Does nothing here; subclasses throw URSException from it to reject a response.
     */
    public void check() throws URSException {

    }

    public String getDecryptedMessage() {
        // A null or empty message is returned as is, so decryption is never attempted on it.
        if (TextUtils.isEmpty(getMessage())) {
            return getMessage();
        } else {
            return CipherUtil.decrypt(getMessage(), NEConfig.getKey());
        }
    }
}
