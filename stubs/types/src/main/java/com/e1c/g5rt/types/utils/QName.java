// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.types.utils;

import java.util.Objects;

/**
 * A type name within a namespace.
 */
public final class QName extends Name {

    private final String namespace;

    private QName(String namespace, String name) {
        super(name);
        this.namespace = namespace;
    }

    public static QName create(String namespace, String name) {
        return new QName(namespace, name);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getFullName() {
        return namespace + "." + getName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QName && namespace.equals(((QName) o).namespace)
                && getName().equals(((QName) o).getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, getName());
    }

    @Override
    public String toString() {
        return getFullName();
    }
}
