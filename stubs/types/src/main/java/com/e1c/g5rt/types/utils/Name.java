// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.types.utils;

/**
 * A plain type name.
 */
public class Name {

    private final String name;

    public Name(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
