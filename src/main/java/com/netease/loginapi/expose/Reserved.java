package com.netease.loginapi.expose;

/**
 * Marks a class that is part of the SDK's surface.
 */
public interface Reserved {
}
