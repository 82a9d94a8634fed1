// Stand-in for the Youdao translate SDK's Language: a language name and the code sent to the service.
package com.youdao.sdk.app;

public final class Language {
    private final String name;
    private final String code;

    Language(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
