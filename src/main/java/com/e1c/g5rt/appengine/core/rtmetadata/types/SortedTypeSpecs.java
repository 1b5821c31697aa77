/*
 * Keeps a set of type specs sorted by unique id that is compared by object identity. Specs enter
 * only through Builder, whose HashSet drops equal duplicates. The constructor sorts once and
 * computes an identity-based hash up front. equals checks that hash first, then compares the
 * arrays slot by slot by reference. Two sets are equal only when they hold the same spec objects
 * in the same order.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types;

import com.e1c.g5rt.types.G5TypeSpec;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import java8.util.Comparators;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

/**
 * Набор определений типов информационной базы, упорядоченный по идентификаторам.
 * Равенство определяется по идентичности определений типов.
 */
public final class SortedTypeSpecs implements Iterable<G5TypeSpec> {

    /**
     * Shared empty set, which build() also returns for an empty builder, so every empty result is
     * this one instance.
     */
    private static final SortedTypeSpecs EMPTY = new SortedTypeSpecs(Collections.emptySet());

    private final G5TypeSpec[] specArray;
    private final int hash;

    public static SortedTypeSpecs empty() {
        return EMPTY;
    }

    public static Builder builder() {
        return new Builder();
    }

    private SortedTypeSpecs(Set<G5TypeSpec> specs) {
        specArray = StreamSupport.stream(specs)
                .sorted(Comparators.comparing(G5TypeSpec::getUniqueId))
                .toArray(G5TypeSpec[]::new);
        int hash = 1;
        for (G5TypeSpec spec : specArray) {
            // The sorted order feeds into the hash, so the array must be sorted before this loop;
            // for identity hashes a then b the result is 31*(31+a)+b.
            hash = 31 * hash + System.identityHashCode(spec);
        }
        this.hash = hash;
    }

    public boolean isEmpty() {
        return specArray.length == 0;
    }

    @Override
    public Iterator<G5TypeSpec> iterator() {
        return RefStreams.of(specArray).iterator();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SortedTypeSpecs that = (SortedTypeSpecs) o;
        // A cheap early exit; unequal precomputed hashes mean the arrays cannot hold the same
        // objects in the same order.
        if (this.hash != that.hash) {
            return false;
        }
        if (specArray.length != that.specArray.length) {
            return false;
        }
        for (int i = 0; i < specArray.length; ++i) {
            if (specArray[i] != that.specArray[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    public static final class Builder {

        private final Set<G5TypeSpec> specs = new HashSet<>();

        private Builder() {
        }

        public Builder add(G5TypeSpec spec) {
            specs.add(spec);
            return this;
        }

        public SortedTypeSpecs build() {
            // Returning EMPTY instead of constructing a new instance skips the sort and keeps
            // empty sets a single object.
            if (specs.isEmpty()) {
                return EMPTY;
            }
            return new SortedTypeSpecs(specs);
        }
    }
}
