/*
 * Turns serialized runtime metadata into loaded types, retrying items until the types they depend
 * on are available. Each entry is paired with the provider whose root contains its path,
 * deserialized, and passed to that provider through one shared TypeSpecResolver, whose register
 * call makes the yielded types visible to later items. Items that hit a missing spec wait for
 * another pass, and a pass that completes nothing ends the load with an error.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.internal;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.MetadataSerializer;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypeRegistry;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesCollectionException;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesSource;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesSource.ProvidedTypes;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeDefinitionProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeSpecBinding;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.serv.ITypeSpecByIdProvider;
import com.e1c.g5rt.types.serv.ITypeSpecByQNameProvider;
import com.e1c.g5rt.types.serv.TypeSpecNotFoundException;
import com.e1c.g5rt.types.utils.QName;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

import javax.inject.Inject;

public final class TypesCollector implements TypesSource {

    private final Set<TypeDefinitionProvider> providers;
    /**
     * Root paths of all providers, computed once; providers sharing a root give one entry.
     */
    private final ImmutableSet<RtMetadataPath> paths;
    private final MetadataSerializer serializer;

    @Inject
    TypesCollector(Set<TypeDefinitionProvider> providers, MetadataSerializer serializer) {
        this.paths = ImmutableSet.copyOf(StreamSupport.stream(providers)
                .map(TypeDefinitionProvider::getRootPath).iterator());
        this.providers = providers;
        this.serializer = serializer;
    }

    @Override
    public Set<RtMetadataPath> getPaths() {
        return paths;
    }

    @Override
    public Collection<ProvidedTypes> provide(
            Map<RtMetadataPath, ByteString> data,
            ITypeSpecByIdProvider idSpecProvider,
            ITypeSpecByQNameProvider qNameSpecProvider,
            TypeRegistry fallbackLookup
    ) {
        List<ProvidedTypes> result = new ArrayList<>();
        List<PendingType> pending = new ArrayList<>(data.size());
        for (Map.Entry<RtMetadataPath, ByteString> entry : data.entrySet()) {
            // Fails before any loading with IllegalArgumentException if a path lies under no
            // provider's root.
            pending.add(new PendingType(entry.getKey(), entry.getValue(), findProviderFor(entry.getKey())));
        }

        TypeSpecResolver resolver = new TypeSpecResolver(idSpecProvider, qNameSpecProvider, fallbackLookup);
        // Example: if A, which needs a spec from B, is visited before B, pass one fails A, loads B
        // and registers its specs, and pass two loads A. If A instead needs a spec nobody
        // provides, pass two removes nothing and the load throws. Empty data returns an empty
        // list.
        while (!pending.isEmpty()) {
            int pendingCount = pending.size();
            Iterator<PendingType> itPending = pending.iterator();
            TypeSpecResolver.ResolveSession session = resolver.newSession();

            while (itPending.hasNext()) {
                PendingType type = itPending.next();
                // A fresh context per item, so lookups made by a failed attempt are not carried
                // into the next attempt.
                TypeSpecResolver.ResolveSession.ResolveContext context = session.newContext();
                try {

                    IRtMetadata rtMetadata = serializer.deserialize(
                            type.bytes, context::resolveById, context::resolveByQName
                    );

                    Collection<TypeSpecBinding> collectedSpecs = type.provider.loadTypes(
                            type.path, rtMetadata, context::resolveById, context::resolveByQName);

                    // Registered before the next item runs, so items later in the same pass can
                    // already resolve these specs.
                    resolver.register(collectedSpecs);
                    result.add(new ProvidedTypes(
                            type.path,
                            context.getResolvedIds(),
                            context.getResolvedQNames(),
                            context.buildDependencies(),
                            rtMetadata,
                            collectedSpecs
                    ));

                    itPending.remove();
                } catch (TypeSpecNotFoundException ignored) {}
            }

            // No item finished this pass, so nothing new was registered and a further pass would
            // fail the same way; the session is fresh per pass, so the message lists only this
            // pass's missing ids and qualified names.
            if (pendingCount == pending.size()) {
                throw new TypesCollectionException("Types not found: " +
                        RefStreams.concat(
                                StreamSupport.stream(session.getMissingIds()),
                                StreamSupport.stream(session.getMissingQNames()).map(QName::getFullName)
                        ).collect(Collectors.joining(", "))
                );
            }
        }

        return result;
    }

    private TypeDefinitionProvider findProviderFor(RtMetadataPath path) {
        for (TypeDefinitionProvider provider : providers) {
            // The first matching provider in the set's iteration order wins when roots overlap.
            if (path.isChildOf(provider.getRootPath())) {
                return provider;
            }
        }

        throw new IllegalArgumentException();
    }

    private static class PendingType {
        final RtMetadataPath path;
        final ByteString bytes;
        final TypeDefinitionProvider provider;

        private PendingType(RtMetadataPath path, ByteString bytes, TypeDefinitionProvider provider) {
            this.path = path;
            this.bytes = bytes;
            this.provider = provider;
        }
    }

}
