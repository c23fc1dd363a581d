package com.netease.bimdesk.data;

/**
 * Server addresses. The base address comes from the system property bimdesk.server.url, so runs
 * and tests can point the app at another host.
 */
public class ServerUrls {
    public static final String BASE_URL = System.getProperty("bimdesk.server.url", "https://app.example/");
}
