/*
 * Dagger wiring that supplies TypesCollector as the TypesSource and hands it every contributed
 * type definition provider.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.component;

import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesSource;
import com.e1c.g5rt.appengine.core.rtmetadata.types.internal.TypesCollector;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeDefinitionProvider;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.Multibinds;

import java.util.Set;

@Module
public abstract class TypesComponentModule {

    @Binds
    abstract TypesSource bindTypesCollector(TypesCollector collector);

    /**
     * Lets the set be injected empty when no module contributes a provider.
     */
    @Multibinds
    abstract Set<TypeDefinitionProvider> typeProviders();

}
