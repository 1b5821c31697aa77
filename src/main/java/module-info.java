/**
 * Declares the module's dependencies, including Guava, Dagger, javax.inject and the project's
 * types, metadata and serialization modules. It exports the public, component and spi packages.
 */
module com.e1c.g5rt.appengine.core.rtmetadata.types {
    requires com.google.common;
    requires com.e1c.annotations;
    requires com.e1c.g5rt.appengine.core.rtmetadata.api;
    requires com.e1c.g5rt.bytes;
    requires com.e1c.g5rt.types;
    requires com.e1c.g5rt.utils.common;
    requires com.e1c.g5rt.appengine.core.mdd.model;
    requires javax.inject;
    requires dagger;
    requires com.e1c.g5rt.appengine.core.rtmetadata.serialization;

    exports com.e1c.g5rt.appengine.core.rtmetadata.types;
    exports com.e1c.g5rt.appengine.core.rtmetadata.types.component;
    exports com.e1c.g5rt.appengine.core.rtmetadata.types.spi;
    // Grants reflective access to the internal package only to these two modules; it is not
    // exported to anyone.
    opens com.e1c.g5rt.appengine.core.rtmetadata.types.internal to application.rtmetadata.server, application.runtime.server;
}
