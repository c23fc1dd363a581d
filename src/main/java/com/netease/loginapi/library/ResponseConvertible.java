package com.netease.loginapi.library;

/**
 * A result that hands the caller another object than itself.
 */
public interface ResponseConvertible {
    Object convert(boolean genericEffective);
}
