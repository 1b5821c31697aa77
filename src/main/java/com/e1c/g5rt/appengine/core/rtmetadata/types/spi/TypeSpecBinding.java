/*
 * Pairs a type spec with the environment type classes it applies to and named sets of property
 * values; the resolver indexes it by the spec's unique id.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.spi;

import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.types.G5TypeSpec;
import com.google.common.collect.ImmutableMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class TypeSpecBinding {

    private final G5TypeSpec spec;
    private final Collection<Class<? extends IEnvironmentType>> environmentTypes;
    private final Map<String, Set<Object>> properties;

    public TypeSpecBinding(G5TypeSpec spec, Class<? extends IEnvironmentType> environmentType) {
        // Defaults to an empty immutable property map.
        this(spec, environmentType, ImmutableMap.of());
    }

    public TypeSpecBinding(
            G5TypeSpec spec,
            Class<? extends IEnvironmentType> environmentType,
            Map<String, Set<Object>> properties) {
        // Wraps the single class in an immutable singleton collection.
        this(spec, Collections.singleton(environmentType), properties);
    }

    public TypeSpecBinding(
            G5TypeSpec spec,
            Collection<Class<? extends IEnvironmentType>> environmentTypes,
            Map<String, Set<Object>> properties) {
        // Collections are stored as given, not copied, so later changes by the caller show through
        // the getters.
        this.spec = spec;
        this.environmentTypes = environmentTypes;
        this.properties = properties;
    }

    public G5TypeSpec getSpec() {
        return spec;
    }

    public Collection<Class<? extends IEnvironmentType>> getEnvironmentTypes() {
        return environmentTypes;
    }

    public Map<String, Set<Object>> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        // Prints only the spec, so bindings differing only in environment types or properties look
        // the same.
        return spec.toString();
    }

}
