/*
 * Gives pretasks equality by key: a PreTask with the same non-null getKey() is equal and hashes
 * alike, so a HashSet keeps one per key; with a null key, hashing falls back to identity.
 */
package com.netease.loginapi.http;

import com.netease.loginapi.Condition;

//CHECKSTYLE:OFF
public abstract class AbstractPretask implements Condition, PreTask {

    /**
     * Pretasks with the same non-null key are equal
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PreTask) {
            PreTask another = (PreTask) o;
            return getKey() != null && getKey().equals(another.getKey());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return getKey() != null ? getKey().hashCode() : super.hashCode();
    }
}
//CHECKSTYLE:ON
