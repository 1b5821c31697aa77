/*
 * Describes a source of infobase types: getPaths names the metadata paths it reads, and provide
 * turns serialized metadata into ProvidedTypes records. createTypes is the default route from raw
 * metadata to a TypeRegistry. It calls provide with an empty registry as the fallback lookup,
 * flattens the bindings of every returned record into one list, and builds a registry from it.
 * ProvidedTypes stores its constructor arguments as given and hands them back through getters.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeSpecBinding;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.serv.ITypeSpecByIdProvider;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/**
 * Источник типов информационных баз.
 */
public interface TypesSource {

    Set<RtMetadataPath> getPaths();

    default TypeRegistry createTypes(Map<RtMetadataPath, ByteString> metadata,
            ITypeSpecByIdProvider parentSpecProvider, ITypeSpecByQNameProvider namedSpecProvider) {
        // The fallback passed here is the shared empty registry, so any lookup through it returns
        // null or an empty result. Two bindings with the same unique id make the TypeRegistry
        // constructor throw, because Guava's ImmutableMap builder rejects duplicate keys.
        return new TypeRegistry(
                StreamSupport.stream(
                        provide(metadata, parentSpecProvider, namedSpecProvider, TypeRegistry.empty())
                ).flatMap(
                        types -> StreamSupport.stream(types.getProviders())
                ).collect(Collectors.toList())
        );
    }

    /**
     * Must return one record per provided source; createTypes uses only each record's getProviders
     * collection.
     */
    Collection<ProvidedTypes> provide(Map<RtMetadataPath, ByteString> metadata, ITypeSpecByIdProvider parentSpecProvider,
            ITypeSpecByQNameProvider namedSpecProvider, TypeRegistry fallbackLookup);

    /**
     * Сведения о типах информационной базы, предоставленные источником типов
     * информационной базы.
     */
    class ProvidedTypes {

        private final SortedTypeSpecs specs;
        private final RtMetadataPath path;
        private final Set<String> names;
        private final Set<QName> qNames;
        /**
         * Only these bindings reach the registry in createTypes; specs, names and qNames are kept
         * for other callers.
         */
        private final Collection<TypeSpecBinding> providers;
        private final IRtMetadata metadata;

        /**
         * Stores every argument by reference without copying, so later changes to the passed sets
         * or collections show through the getters.
         */
        public ProvidedTypes(RtMetadataPath path, Set<String> names, Set<QName> qNames, SortedTypeSpecs specs,
                IRtMetadata metadata, Collection<TypeSpecBinding> providers
        ) {
            this.path = path;
            this.names = names;
            this.qNames = qNames;
            this.specs = specs;
            this.metadata = metadata;
            this.providers = providers;
        }

        public RtMetadataPath getPath() {
            return path;
        }

        public Set<String> getNames() {
            return names;
        }

        public Set<QName> getQNames() {
            return qNames;
        }

        /**
         * Определения типов, используемые этим источником типов.
         *
         * @return типы, или пустой список, если это не источник определений
         * типов.
         */
        public SortedTypeSpecs getSpecs() {
            return specs;
        }

        /**
         * Возвращает привязки определений типов.
         *
         * @return коллекция привязок определений типов.
         */
        public Collection<TypeSpecBinding> getProviders() {
            return providers;
        }

        public IRtMetadata getMetadata() {
            return metadata;
        }
    }
}
