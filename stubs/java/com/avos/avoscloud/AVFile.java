// Stand-in for the LeanCloud SDK's AVFile: a file field of an object, known by its URL.
package com.avos.avoscloud;

public class AVFile {
    final String name, url;

    AVFile(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
