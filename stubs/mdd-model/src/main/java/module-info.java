// Stand-in for a module of the larger runtime that is not part of this repository.
module com.e1c.g5rt.appengine.core.mdd.model {
    exports com.e1c.g5rt.appengine.core.mdd.model.id;
    exports com.e1c.g5rt.appengine.core.mdd.model.rtmetadata;
}
