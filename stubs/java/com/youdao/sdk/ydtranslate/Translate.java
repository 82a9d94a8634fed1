// Stand-in for the Youdao translate SDK's Translate: the query and its translations.
package com.youdao.sdk.ydtranslate;

import java.util.List;

public final class Translate {
    private final String query;
    private final List<String> translations;

    public Translate(String query, List<String> translations) {
        this.query = query;
        this.translations = translations;
    }

    public List<String> getTranslations() {
        return translations;
    }
}
