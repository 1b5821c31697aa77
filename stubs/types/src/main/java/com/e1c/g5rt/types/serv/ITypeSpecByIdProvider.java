// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;

public interface ITypeSpecByIdProvider {

    /**
     * Returns the spec with the given id, or null when it is unknown.
     */
    G5TypeSpec findById(String id);
}
