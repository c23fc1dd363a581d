/*
 * Turns the outcome of an API call into an Android Message. The constructor splits the API's code
 * into high and low parts with CodeMerge. setResult then picks the high part as "what" for a
 * success or the low part for an URSException. obtainMessage packs "what", arg1, the full code and
 * the result. setResult must run first, or "what", arg1 and the result stay at 0 and null.
 */
package com.netease.loginapi.library;

import android.os.Handler;
import android.os.Message;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.CodeMerge;

public class UrsResultMessage {
    private int code;
    private int highCode;
    private int lowCode;
    private Object result;
    private int arg1;
    private int what;

    public UrsResultMessage(URSAPI api) {
        this.code = api.code;
        highCode = CodeMerge.getHighCode(code);
        lowCode = CodeMerge.getLowCode(code);
    }

    public int getHighCode() {
        return highCode;
    }

    public int getLowCode() {
        return lowCode;
    }

    public void setResult(Object result) {
        if (result instanceof URSException) {
            URSException error = (URSException) result;
            int type = error.getType();
            int errorCode = error.getCode();
            // Errors use the low code as "what", so a handler can tell failure from success by
            // "what" alone.
            what = getLowCode();
            // only these error types pass their own code on as arg1
            switch (type) {
                case URSException.RUNTIME_EXCEPTION:
                case URSException.IO_EXCEPTION:
                case URSException.BUSINESS_EXCEPTION:
                    arg1 = errorCode;
                    break;
                default:
                    // Any other exception type sends -1, so the receiver never sees its code.
                    arg1 = -1;
            }
            this.result = error.getMessage();
        } else {
            what = getHighCode();
            // convertResult returns null in this class, so a success message carries a null object
            // unless a subclass overrides it.
            this.result = convertResult(result);
        }
    }

    protected Object convertResult(Object result) {
        return null;
    }

    public Message obtainMessage(Handler handler) {
        // arg2 carries the unsplit API code alongside the split one used for "what".
        return Message.obtain(handler, what, arg1, code, result);
    }
}
