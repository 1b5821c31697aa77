/*
 * Dagger factory for TypesCollector. It keeps providers for the set of type definition providers
 * and for the serializer. Each get() or createInstance() call pulls a value from both providers
 * and builds a new collector through newInstance, and nothing is cached here. TypesSourceTest
 * calls newInstance directly to get a collector without a component.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.internal;

import com.e1c.g5rt.appengine.core.rtmetadata.serialization.MetadataSerializer;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeDefinitionProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

@DaggerGenerated
public final class TypesCollector_Factory implements Factory<TypesCollector> {
  private final Provider<Set<TypeDefinitionProvider>> typeProvidersProvider;

  private final Provider<MetadataSerializer> serializerProvider;

  public TypesCollector_Factory(Provider<Set<TypeDefinitionProvider>> typeProvidersProvider,
      Provider<MetadataSerializer> serializerProvider) {
    this.typeProvidersProvider = typeProvidersProvider;
    this.serializerProvider = serializerProvider;
  }

  public TypesCollector createInstance() {
    // Both providers are queried on every call, so each collector gets whatever instances they
    // return at that moment.
    return newInstance(typeProvidersProvider.get(), serializerProvider.get());
  }

  public static TypesCollector_Factory create(
      Provider<Set<TypeDefinitionProvider>> typeProvidersProvider,
      Provider<MetadataSerializer> serializerProvider) {
    return new TypesCollector_Factory(typeProvidersProvider, serializerProvider);
  }

  /**
   * Static entry point so generated component code in other packages can call the
   * package-private collector constructor.
   */
  public static TypesCollector newInstance(Set<TypeDefinitionProvider> typeProviders,
      MetadataSerializer serializer) {
    return new TypesCollector(typeProviders, serializer);
  }

  @Override
  public TypesCollector get() {
    return createInstance();
  }
}
