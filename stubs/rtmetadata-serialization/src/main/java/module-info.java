// Stand-in for a module of the larger runtime that is not part of this repository.
module com.e1c.g5rt.appengine.core.rtmetadata.serialization {
    requires transitive com.e1c.g5rt.appengine.core.mdd.model;
    requires transitive com.e1c.g5rt.bytes;
    requires transitive com.e1c.g5rt.types;
    requires transitive streamsupport;

    exports com.e1c.g5rt.appengine.core.rtmetadata.serialization;
}
