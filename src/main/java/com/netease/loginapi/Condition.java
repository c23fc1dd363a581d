package com.netease.loginapi;

/**
 * Marks a pretask as a condition a request waits on before it is sent.
 */
public interface Condition {
}
