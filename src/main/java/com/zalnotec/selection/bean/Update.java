/*
 * Holds app update information as three Strings: a version, a URL and the update content text.
 * Version stays text; nothing here compares or parses it.
 */
package com.zalnotec.selection.bean;

public class Update {
    private String Version;
    private String Url;
    private String UpdatedContent;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getUpdatedContent() {
        return UpdatedContent;
    }

    public void setUpdatedContent(String UpdatedContent) {
        this.UpdatedContent = UpdatedContent;
    }
}
