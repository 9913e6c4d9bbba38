// Stand-in for the Aliyun player SDK (not served by any registry).
// A source given by URL or local file path (the title is not kept).
package com.aliyun.player.source;

public class UrlSource {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
    }
}
