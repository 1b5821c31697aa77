/*
 * Tests type collection through a collector built directly by the generated factory with
 * TestTypeProvider and the stub serializer. Metadata text follows the serializer's format: the
 * first line is the name, and each later line names a type used. Dotted lines are resolved by
 * qualified name and all others by id. The cases cover entries that use later entries, an
 * undefined type, a path under no root, the registry from createTypes, and the TypeRegistry name
 * and id rules.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.MetadataSerializer;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesSource.ProvidedTypes;
import com.e1c.g5rt.appengine.core.rtmetadata.types.internal.TypesCollector_Factory;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeSpecBinding;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TypesSourceTest {

    /**
     * A spec from outside the metadata, returned by the id resolver in provide only for the id
     * base.
     */
    private static final G5TypeSpec BASE = new G5TypeSpec("base",
            new QNames(QName.create("Base", "Object"), QName.create("Базовый", "Объект")));

    /**
     * The factory's newInstance returns a TypesCollector, which is used here as a TypesSource.
     */
    private final TypesSource source = TypesCollector_Factory.newInstance(
            Set.of(new TestTypeProvider()), new MetadataSerializer());

    /**
     * Takes alternating path and text arguments, so an odd count throws at i + 1. LinkedHashMap
     * keeps the given order, so each test controls which entry comes first.
     */
    private static Map<RtMetadataPath, ByteString> metadata(String... pathsAndTexts) {
        Map<RtMetadataPath, ByteString> result = new LinkedHashMap<>();
        for (int i = 0; i < pathsAndTexts.length; i += 2) {
            result.put(RtMetadataPath.of(pathsAndTexts[i]), ByteString.copyFromUtf8(pathsAndTexts[i + 1]));
        }
        return result;
    }

    private List<ProvidedTypes> provide(Map<RtMetadataPath, ByteString> metadata) {
        // The result is copied to a list so it can be indexed. An empty registry and a
        // qualified-name resolver that knows nothing leave the metadata and base as the only
        // sources of types.
        return List.copyOf(source.provide(metadata, id -> id.equals("base") ? BASE : null,
                name -> null, TypeRegistry.empty()));
    }

    @Test
    void entriesUsingTypesOfLaterEntriesLoadOverSeveralPasses() {
        // Orders uses Справочник.Products and base, Products uses Catalogs/Units by id, and Units
        // uses nothing. The entries are listed with each user ahead of what it uses.
        List<ProvidedTypes> provided = provide(metadata(
                "Catalogs/Orders", "Orders\nСправочник.Products\nbase",
                "Catalogs/Products", "Products\nCatalogs/Units",
                "Catalogs/Units", "Units"));

        // Each entry is expected after the entries it uses, which is the reverse of the input
        // order.
        assertEquals(List.of("Catalogs/Units", "Catalogs/Products", "Catalogs/Orders"),
                List.of(provided.get(0).getPath().toString(), provided.get(1).getPath().toString(),
                        provided.get(2).getPath().toString()));
        G5TypeSpec units = provided.get(0).getProviders().iterator().next().getSpec();
        G5TypeSpec products = provided.get(1).getProviders().iterator().next().getSpec();
        // getNames holds the ids an entry used, and getSpecs holds the specs those ids resolved
        // to.
        assertEquals(Set.of("Catalogs/Units"), provided.get(1).getNames());
        assertEquals(SortedTypeSpecs.builder().add(units).build(), provided.get(1).getSpecs());
        // Found by its Russian name, recorded by its English one; the parent's type is no dependency.
        assertEquals(Set.of(), provided.get(2).getNames());
        assertEquals(Set.of(QName.create("Catalog", "Products")), provided.get(2).getQNames());
        assertEquals(SortedTypeSpecs.builder().add(products).build(), provided.get(2).getSpecs());
        // The deserialized metadata keeps the name taken from the first line.
        assertEquals("Orders", provided.get(2).getMetadata().getName());
    }

    @Test
    void entryUsingAnUndefinedTypeFails() {
        // Nothing in the metadata defines Catalog.Missing, and the outside resolver returns null,
        // so the collection must fail.
        TypesCollectionException e = assertThrows(TypesCollectionException.class,
                () -> provide(metadata("Catalogs/Orders", "Orders\nCatalog.Missing", "Catalogs/Units", "Units")));
        // The message names the type in its Namespace.Name form.
        assertEquals("Types not found: Catalog.Missing", e.getMessage());
    }

    @Test
    void entryUnderNoProviderRootFails() {
        // Documents/Invoice is not a child of Catalogs, the only root here.
        assertThrows(IllegalArgumentException.class, () -> provide(metadata("Documents/Invoice", "Invoice")));
    }

    @Test
    void createTypesIndexesEveryProvidedSpec() {
        // createTypes takes no base registry, and both resolvers here return null for everything.
        TypeRegistry registry = source.createTypes(metadata(
                "Catalogs/Products", "Products\nCatalogs/Units",
                "Catalogs/Units", "Units"), id -> null, name -> null);
        G5TypeSpec products = registry.findById("Catalogs/Products");
        // An instance of an anonymous class implementing ServerEnv, which is expected to match
        // bindings made for ServerEnv.class.
        TestTypeProvider.ServerEnv server = new TestTypeProvider.ServerEnv() { };

        assertEquals(List.of(products), registry.find(QName.create("Справочник", "Products"), server));
        // A plain Name is expected to match on the name part alone, whatever the namespace.
        assertEquals(List.of(products), registry.find(new Name("Products"), server));
        // The same name under ClientEnv finds nothing, because every binding serves ServerEnv.
        assertEquals(List.of(), registry.find(new Name("Products"), new TestTypeProvider.ClientEnv() { }));
        // Both catalogs carry kind=catalog from TestTypeProvider, so both are found.
        assertEquals(Set.of(products, registry.findById("Catalogs/Units")), registry.findByKey("kind", "catalog"));
        assertEquals(2, registry.getSpecsOfType(server).size());
        assertTrue(registry.getSpecsOfType(new TestTypeProvider.ClientEnv() { }).isEmpty());
    }

    @Test
    void registryFindsSpecsByEveryQualifiedAndPlainName() {
        // A registry built straight from one binding, without any collection.
        TypeRegistry registry = new TypeRegistry(List.of(new TypeSpecBinding(BASE, TestTypeProvider.ServerEnv.class)));
        // Covers both full names, the two mixes of English and Russian parts, and a plain Russian
        // name, all looked up with a null environment.
        for (Name name : List.of(QName.create("Base", "Object"), QName.create("Базовый", "Объект"),
                QName.create("Base", "Объект"), QName.create("Базовый", "Object"), new Name("Объект"))) {
            assertEquals(List.of(BASE), registry.find(name, null), name.toString());
        }
        // A mixed name that matches under a null environment finds nothing under ClientEnv.
        assertEquals(List.of(), registry.find(QName.create("Base", "Объект"), new TestTypeProvider.ClientEnv() { }));
    }

    @Test
    void registryRejectsTwoBindingsWithOneId() {
        // Same id as BASE but different names, so the registry must reject the pair.
        G5TypeSpec other = new G5TypeSpec("base",
                new QNames(QName.create("Other", "Object"), QName.create("Другой", "Объект")));
        assertThrows(IllegalArgumentException.class, () -> new TypeRegistry(List.of(
                new TypeSpecBinding(BASE, TestTypeProvider.ServerEnv.class),
                new TypeSpecBinding(other, TestTypeProvider.ServerEnv.class))));
    }
}
