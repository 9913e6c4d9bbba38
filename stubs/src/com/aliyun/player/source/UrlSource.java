// Stand-in for the Aliyun player SDK (not served by any registry).
// A source given by URL or local file path.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;
    private String title;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
