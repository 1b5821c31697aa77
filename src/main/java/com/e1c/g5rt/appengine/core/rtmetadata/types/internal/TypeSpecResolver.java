/*
 * Looks up type specs by unique id or qualified name, trying the injected providers first, then
 * specs registered from already loaded types, then the fallback registry. One resolver serves all
 * passes of a load; each pass opens a ResolveSession that gathers failed lookups, and each
 * attempted item opens a ResolveContext that records its hits. A miss throws
 * TypeSpecNotFoundException, so the caller can retry after register adds more specs.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.internal;

import com.e1c.g5rt.appengine.core.rtmetadata.types.SortedTypeSpecs;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypeRegistry;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeSpecBinding;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.serv.ITypeSpecByIdProvider;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.serv.TypeSpecNotFoundException;
import com.e1c.g5rt.types.utils.QName;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

final class TypeSpecResolver {

    /**
     * Specs registered by earlier loads, keyed by unique id; a later spec with the same id
     * replaces the earlier one.
     */
    private final Map<String, G5TypeSpec> specsById = new HashMap<>();
    private final Map<QName, G5TypeSpec> specsByQName = new HashMap<>();

    private final ITypeSpecByIdProvider idProvider;
    private final ITypeSpecByQNameProvider qNameProvider;
    private final TypeRegistry fallbackLookup;

    public TypeSpecResolver(
            ITypeSpecByIdProvider idProvider,
            ITypeSpecByQNameProvider qNameProvider,
            TypeRegistry fallbackLookup) {
        this.idProvider = idProvider;
        this.qNameProvider = qNameProvider;
        this.fallbackLookup = fallbackLookup;
    }

    public ResolveSession newSession() {
        return new ResolveSession();
    }

    /**
     * Makes the given specs visible to every later lookup of this resolver, including contexts of
     * the current pass, so an item that failed earlier can succeed on a retry.
     */
    public void register(Collection<TypeSpecBinding> bindings) {
        for (TypeSpecBinding binding : bindings) {
            this.specsById.put(binding.getSpec().getUniqueId(), binding.getSpec());
        }

        this.specsByQName.putAll(TypeRegistry.indexByQName(
                StreamSupport.stream(bindings)
                        .map(TypeSpecBinding::getSpec)
                        .collect(Collectors.toList())
        ));
    }

    final class ResolveSession {

        /**
         * Shared by every context of the session, so they list all ids and names that failed
         * anywhere in one pass; duplicates collapse.
         */
        private final ImmutableSet.Builder<String> missingIds;
        private final ImmutableSet.Builder<QName> missingQNames;

        ResolveSession() {
            missingIds = ImmutableSet.builder();
            missingQNames = ImmutableSet.builder();
        }

        public ResolveContext newContext() {
            return new ResolveContext();
        }

        public ImmutableSet<String> getMissingIds() {
            return missingIds.build();
        }

        public ImmutableSet<QName> getMissingQNames() {
            return missingQNames.build();
        }

        final class ResolveContext {

            /**
             * Builders for one item's lookups; build can be called any number of times and returns
             * the set gathered so far.
             */
            private final ImmutableSet.Builder<String> resolvedIds;
            private final ImmutableSet.Builder<QName> resolvedQNames;
            private final SortedTypeSpecs.Builder dependencies;

            ResolveContext() {
                this.resolvedIds = ImmutableSet.builder();
                this.resolvedQNames = ImmutableSet.builder();
                this.dependencies = SortedTypeSpecs.builder();
            }

            public G5TypeSpec resolveById(String id) {
                // A spec from the injected provider is returned at once and is not recorded in
                // resolvedIds or dependencies; only local or fallback hits are recorded.
                G5TypeSpec result = idProvider.findById(id);
                if (result != null) {
                    return result;
                }

                result = specsById.get(id);
                if (result == null) {
                    result = fallbackLookup.findById(id);
                    if (result == null) {
                        missingIds.add(id);
                        throw new TypeSpecNotFoundException(id);
                    }
                }

                resolvedIds.add(id);
                dependencies.add(result);
                return result;
            }

            public G5TypeSpec resolveByQName(QName name) {
                G5TypeSpec result = qNameProvider.findByQName(name);
                if (result != null) {
                    return result;
                }

                result = specsByQName.get(name);
                if (result == null) {
                    // getOnlyElement yields null when the fallback finds nothing, and throws
                    // IllegalArgumentException, not TypeSpecNotFoundException, when it finds more
                    // than one spec.
                    result = Iterables.getOnlyElement(fallbackLookup.find(name, null), null);
                    if (result == null) {
                        missingQNames.add(name);
                        throw new TypeSpecNotFoundException(name);
                    }
                }

                // Records the found spec's own getQNames().en() name, which may differ from the
                // name that was asked for.
                resolvedQNames.add(result.getQNames().en());
                dependencies.add(result);
                return result;
            }

            public ImmutableSet<String> getResolvedIds() {
                return resolvedIds.build();
            }

            public ImmutableSet<QName> getResolvedQNames() {
                return resolvedQNames.build();
            }

            public SortedTypeSpecs buildDependencies() {
                return dependencies.build();
            }

        }

    }

}
