// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.appengine.core.mdd.model.id;

import java.util.List;

/**
 * Slash-separated path of a runtime metadata entry, such as {@code Catalogs/Products}.
 */
public final class RtMetadataPath {

    private final List<String> segments;

    private RtMetadataPath(List<String> segments) {
        this.segments = segments;
    }

    public static RtMetadataPath of(String path) {
        return new RtMetadataPath(List.of(path.split("/")));
    }

    /**
     * True when the root's segments are a proper prefix of this path's.
     */
    public boolean isChildOf(RtMetadataPath root) {
        return segments.size() > root.segments.size()
                && segments.subList(0, root.segments.size()).equals(root.segments);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RtMetadataPath && segments.equals(((RtMetadataPath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return String.join("/", segments);
    }
}
