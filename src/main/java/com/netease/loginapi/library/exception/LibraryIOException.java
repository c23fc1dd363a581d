package com.netease.loginapi.library.exception;

import java.io.IOException;

/**
 * Reading or writing data failed inside the SDK.
 */
public class LibraryIOException extends IOException {
}
