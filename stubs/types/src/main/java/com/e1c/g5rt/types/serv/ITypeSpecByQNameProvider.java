// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

public interface ITypeSpecByQNameProvider {

    /**
     * Returns the spec with the given qualified name, or null when it is unknown.
     */
    G5TypeSpec findByQName(QName name);
}
