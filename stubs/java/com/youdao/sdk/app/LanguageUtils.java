// Stand-in for the Youdao translate SDK's LanguageUtils: finds a Language by its Chinese name.
package com.youdao.sdk.app;

public final class LanguageUtils {
    private static final String[][] LANGUAGES = {{"自动", "auto"}, {"中文", "zh-CHS"}, {"英文", "en"}};

    private LanguageUtils() {
    }

    /** Returns null for a name that is not known. */
    public static Language getLangByName(String name) {
        for (String[] language : LANGUAGES) {
            if (language[0].equals(name)) {
                return new Language(language[0], language[1]);
            }
        }
        return null;
    }
}
