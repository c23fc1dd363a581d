/*
 * Wraps failures from the login SDK into one unchecked exception that carries a type flag and a
 * numeric code. The type is one of three constants held in the top three bits of an int. from()
 * maps library, network, SSL and JSON exceptions to a fixed type and code, after unwrapping one
 * WrappedException layer. URSCodeSpec packs a type and code into one int or splits them apart,
 * while instances store the two separately. Callers may attach a tag and an exposed error
 * response, and toString prints the type name, code, message and tag.
 */
package com.netease.loginapi.expose;

import com.netease.lib.http.client.HttpResponseException;
import com.netease.lib.http.client.InvalidUrlException;
import com.netease.lib.http.client.support.serialize.WrappedException;
import com.netease.loginapi.library.exception.LibraryIOException;
import com.netease.loginapi.library.exception.LibraryRuntimeException;
import com.netease.loginapi.util.json.JsonException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

//CHECKSTYLE:OFF
public class URSException extends RuntimeException {

    /**
     * IO Exception
     */
    public final static int IO_EXCEPTION = 1 << 30;

    /**
     * Business Exception
     */
    public final static int BUSINESS_EXCEPTION = 0x60000000;

    /**
     * Runtime Exception
     */
    public final static int RUNTIME_EXCEPTION = 1 << 29;

    /**
     * 异常错误代码规范
     */
    public static class URSCodeSpec {
        private final static int TYPE_SHIFT = 29;
        /**
         * Covers bits 29 to 31, the bits used by RUNTIME_EXCEPTION and IO_EXCEPTION;
         * BUSINESS_EXCEPTION is those two OR-ed together.
         */
        private final static int TYPE_MASK = 0xe0000000;

        public static int getCode(int codeSpec) {
            // Clears the three type bits and keeps the low 29, so 0x400003E9 gives 1001.
            return codeSpec & (~TYPE_MASK);
        }

        public static int getType(int codeSpec) {
            return codeSpec & TYPE_MASK;
        }

        public static int makeCode(int type, int code) {
            // Type bits come only from the mask and the code keeps its low 29 bits, so
            // makeCode(IO_EXCEPTION, 1001) is 0x400003E9, and a code of -1 becomes 0x1FFFFFFF.
            return (type & TYPE_MASK) | (code & ~TYPE_MASK);
        }
    }

    /**
     * code and codeType are kept as separate fields rather than packed with URSCodeSpec; getType
     * returns codeType unchanged.
     */
    private int code;
    private int codeType;
    private Object tag;
    /**
     * Caller-supplied object that toString leaves out.
     */
    private Object exposedErrorResponse;

    public URSException(int type, int code, String message) {
        super(message);
        this.codeType = type;
        this.code = code;
    }

    public URSException(int type, int code, Throwable throwable) {
        // Throwable(Throwable) sets the message to the cause's toString(), so getMessage shows the
        // wrapped exception's class name and text.
        super(throwable);
        this.codeType = type;
        this.code = code;
    }

    public static String codeSpecToString(int type, int code) {
        // An unknown type gives an empty name, e.g. codeSpecToString(0, 5) yields "CodeSpec:  5"
        // with two spaces.
        return "CodeSpec: " + typeDescription(type) + " " + code;
    }

    public static URSException from(Throwable throwable) {
        // A throwable that matches no branch below, or a null one, keeps code -1 and
        // RUNTIME_EXCEPTION and ends up with no cause.
        int code = -1;
        int type = RUNTIME_EXCEPTION;
        // Only one level is unwrapped, and only when a cause exists; a WrappedException with no
        // cause is mapped as itself and gets -1.
        if (throwable instanceof WrappedException) {
            if (throwable.getCause() != null) {
                throwable = throwable.getCause();
            }
        }
        // 将异常映射为错误类型与错误码
        if ((throwable instanceof MalformedURLException) || (throwable instanceof InvalidUrlException)) {
            code = 1001;
            type = IO_EXCEPTION;
        } else if (throwable instanceof UnsupportedEncodingException) {
            code = 1002;
            type = IO_EXCEPTION;
        } else if (throwable instanceof SocketException) {
            // ConnectException is a SocketException subclass, so it is tested inside this branch,
            // and other socket errors get 2005; these network codes keep RUNTIME_EXCEPTION.
            if (throwable instanceof ConnectException) {
                code = 2004;
            } else {
                code = 2005;
            }
        } else if (throwable instanceof SocketTimeoutException) {
            // SocketTimeoutException derives from InterruptedIOException, not SocketException, so
            // the branch above does not take it.
            code = 2003;
        } else if (throwable instanceof JsonException) {
            code = 1004;
            type = IO_EXCEPTION;
        } else if (throwable instanceof HttpResponseException) {
            code = 2010;
        } else if (throwable instanceof SSLException) {
            // A generic SSL failure gets 2011, and each of the three subclasses refines it to
            // 2012, 2013 or 2014.
            code = 2011;
            if (throwable instanceof SSLProtocolException) {
                code = 2012;
            } else if (throwable instanceof SSLHandshakeException) {
                code = 2013;
            } else if (throwable instanceof SSLPeerUnverifiedException) {
                code = 2014;
            }
        } else if (throwable instanceof LibraryRuntimeException) {
            code = 1006;
        } else if (throwable instanceof LibraryIOException) {
            code = 1007;
            type = IO_EXCEPTION;
        } else if (throwable instanceof URSException) {
            // An existing URSException comes back as is, keeping its own type, code and tag
            // instead of being wrapped again.
            return (URSException) throwable;
        } else if (throwable instanceof UnknownHostException) {
            code = 2006;
        }
        // For example, a ConnectException becomes RUNTIME_EXCEPTION with 2004, and a JsonException
        // becomes IO_EXCEPTION with 1004.
        return new URSException(type, code, throwable);
    }

    public static URSException ofBisuness(int code, String errorMessage) {
        return new URSException(BUSINESS_EXCEPTION, code, errorMessage);
    }

    public static URSException ofIO(int code, String errorMessage) {
        return new URSException(IO_EXCEPTION, code, errorMessage);
    }

    public static URSException ofRuntime(int code, String errorMessage) {
        return new URSException(RUNTIME_EXCEPTION, code, errorMessage);
    }

    public static void throwError(Throwable throwable) throws URSException {
        throw URSException.from(throwable);
    }

    public static String typeDescription(int type) {
        // Matches exact values only, so a packed spec with code bits set, such as 0x400003E9,
        // returns an empty string.
        if (type == RUNTIME_EXCEPTION) {
            return "RUNTIME_EXCEPTION";
        }
        if (type == IO_EXCEPTION) {
            return "IO_EXCEPTION";
        }

        if (type == BUSINESS_EXCEPTION) {
            return "BUSINESS_EXCEPTION";
        }
        return "";
    }

    public int getCode() {
        return code;
    }

    public Object getExposedErrorResponse() {
        return this.exposedErrorResponse;
    }

    @Override
    public String getLocalizedMessage() {
        // Never returns null: an exception made with neither a message nor a cause yields an empty
        // string.
        if (super.getLocalizedMessage() == null) {
            return "";
        }
        return super.getLocalizedMessage();
    }

    @Override
    public String getMessage() {
        // The same empty-string rule applies here, so toString never prints "null" for the
        // message.
        if (super.getMessage() == null) {
            return "";
        }
        return super.getMessage();
    }

    public Object getTag() {
        return tag;
    }

    public int getType() {
        return codeType;
    }

    public void setExposedErrorResponse(Object exposedErrorResponse) {
        this.exposedErrorResponse = exposedErrorResponse;
    }

    /**
     * Returns this so the tag can be set inline, e.g. throw URSException.from(e).setTag(x).
     */
    public URSException setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String toString() {
        // The result looks like "[CodeSpec: IO_EXCEPTION 1001]bad url Tag:login"; the tag part
        // appears only when a tag is set.
        StringBuilder message = new StringBuilder();
        message.append("[");
        message.append(codeSpecToString(getType(), getCode()));
        message.append("]");
        message.append(getMessage());
        if (tag != null) {
            message.append(" Tag:" + tag);
        }
        return message.toString();
    }

}
//CHECKSTYLE:ON
