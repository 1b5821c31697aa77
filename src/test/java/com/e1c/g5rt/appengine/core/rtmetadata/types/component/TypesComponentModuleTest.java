/*
 * Checks the Dagger wiring of TypesComponentModule. A component with no TypeDefinitionProvider
 * contributions still builds and reports no root paths, while one with TestTypeProvider reports
 * its Catalogs root. Both components add SerializerModule to supply the MetadataSerializer that
 * the collector factory takes.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.MetadataSerializer;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TestTypeProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesSource;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeDefinitionProvider;

import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

import java.util.Set;

import org.junit.jupiter.api.Test;

class TypesComponentModuleTest {

    /**
     * Supplies the MetadataSerializer that TypesCollector_Factory requires.
     */
    @Module
    static class SerializerModule {
        @Provides
        static MetadataSerializer serializer() {
            return new MetadataSerializer();
        }
    }

    @Module
    static class ProviderModule {
        @Provides
        @IntoSet
        static TypeDefinitionProvider provider() {
            return new TestTypeProvider();
        }
    }

    /**
     * Has no provider module, so the provider set has no contributions.
     */
    @Component(modules = {TypesComponentModule.class, SerializerModule.class})
    interface EmptyComponent {
        TypesSource typesSource();
    }

    @Component(modules = {TypesComponentModule.class, SerializerModule.class, ProviderModule.class})
    interface CatalogsComponent {
        TypesSource typesSource();
    }

    @Test
    void componentsReportTheRootsOfTheContributedProviders() {
        // Expects an empty set of root paths when no provider is contributed.
        assertEquals(Set.of(), DaggerTypesComponentModuleTest_EmptyComponent.create().typesSource().getPaths());
        assertEquals(Set.of(RtMetadataPath.of("Catalogs")),
                DaggerTypesComponentModuleTest_CatalogsComponent.create().typesSource().getPaths());
    }
}
