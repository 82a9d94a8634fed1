// Stand-in for the Youdao translate SDK's TranslateListener; called on the main thread.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.ydtranslate.Translate;

public interface TranslateListener {
    void onError(TranslateErrorCode code);

    void onResult(Translate translate, String query);
}
