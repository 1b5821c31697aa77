// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.appengine.core.rtmetadata.api;

/**
 * An environment in which types are used; type bindings name the environment classes they serve.
 */
public interface IEnvironmentType {
}
