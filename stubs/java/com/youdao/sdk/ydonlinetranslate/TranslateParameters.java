// Stand-in for the Youdao translate SDK's TranslateParameters and its Builder: source and target language.
package com.youdao.sdk.ydonlinetranslate;

import com.youdao.sdk.app.Language;

public final class TranslateParameters {
    private final Language from;
    private final Language to;

    private TranslateParameters(Language from, Language to) {
        this.from = from;
        this.to = to;
    }

    public Language getFrom() {
        return from;
    }

    public Language getTo() {
        return to;
    }

    public static final class Builder {
        private Language from;
        private Language to;

        public Builder from(Language from) {
            this.from = from;
            return this;
        }

        public Builder to(Language to) {
            this.to = to;
            return this;
        }

        public TranslateParameters build() {
            return new TranslateParameters(from, to);
        }
    }
}
