// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.types.serv;

import com.e1c.g5rt.types.utils.QName;

/**
 * Thrown when a type cannot be resolved by its id or qualified name.
 */
public class TypeSpecNotFoundException extends RuntimeException {

    public TypeSpecNotFoundException(String id) {
        super("Type not found: " + id);
    }

    public TypeSpecNotFoundException(QName name) {
        super("Type not found: " + name.getFullName());
    }
}
