// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;

/**
 * A deserialized runtime metadata object.
 */
public interface IRtMetadata {

    String getName();
}
