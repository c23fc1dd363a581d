package com.netease.bimdesk.ui.view.contract;

/**
 * A page that its web content can ask to load again.
 */
public interface ReloadablePage {
    void reload();
}
