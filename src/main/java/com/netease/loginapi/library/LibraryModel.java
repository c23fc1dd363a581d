package com.netease.loginapi.library;

/**
 * A result class read from the server's JSON answer by LibraryModelReader.
 */
public interface LibraryModel {
}
