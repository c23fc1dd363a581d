/*
 * Tells whether a collection is null or has no elements, in one check.
 */
package com.netease.bimdesk.common.util;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
