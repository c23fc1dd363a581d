package com.netease.loginapi.expose;

/**
 * Marks a class whose public methods are part of the SDK's surface.
 */
public interface MethodReserved {
}
