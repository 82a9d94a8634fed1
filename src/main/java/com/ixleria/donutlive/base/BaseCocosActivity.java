package com.ixleria.donutlive.base;

import com.ixleria.donutlive.download.DownloadCallback;

/**
 * Base of the cocos course games; the game also waits for its resource download (the subclass
 * handles the download events).
 */
public abstract class BaseCocosActivity extends BaseGameActivity implements DownloadCallback.DownloadView {
}
