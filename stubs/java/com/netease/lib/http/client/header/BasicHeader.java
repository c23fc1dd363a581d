// Stand-in for the login SDK's outside HTTP library (not available): written from its callers, on HttpURLConnection.
package com.netease.lib.http.client.header;

import com.netease.lib.http.client.BasicKeyValue;
import com.netease.lib.http.client.Header;

/**
 * A name and value; two headers are equal when the names match (ignoring case) and the values match.
 */
public class BasicHeader extends BasicKeyValue implements Header {

    public BasicHeader(String name, String value) {
        super(name, value);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Header)) {
            return false;
        }
        Header other = (Header) o;
        return (getName() == null ? other.getName() == null : getName().equalsIgnoreCase(other.getName()))
                && (getValue() == null ? other.getValue() == null : getValue().equals(other.getValue()));
    }

    @Override
    public int hashCode() {
        return (getName() == null ? 0 : getName().toLowerCase().hashCode()) * 31 + (getValue() == null ? 0 : getValue().hashCode());
    }

    @Override
    public String toString() {
        return getName() + ": " + getValue();
    }
}
