/*
 * Plain holder for a name and a tag array; setTags keeps the caller's array reference rather than
 * a copy.
 */
package com.prisario.music.model.media;

public final class MediaMeta {
    private String name;

    private String[] tags;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setTags(String[] tags) {
        this.tags = tags;
    }

    public final String[] getTags() {
        return tags;
    }
}
