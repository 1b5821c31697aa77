/*
 * Walks the folder named by the first argument and reads each regular file as UTF-8 text, keyed by
 * its path relative to that folder. It builds a TypesSource through a Dagger component that wires
 * TypesComponentModule with a serializer and the CatalogTypes provider. It then asks for a type
 * registry and prints each spec's id with its English and Russian full names. The id and name
 * resolvers passed in return null for everything, so no types from outside the folder are
 * supplied. A TypesCollectionException is printed and ends the process with status 1.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.example;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.serialization.MetadataSerializer;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypeRegistry;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesCollectionException;
import com.e1c.g5rt.appengine.core.rtmetadata.types.TypesSource;
import com.e1c.g5rt.appengine.core.rtmetadata.types.component.TypesComponentModule;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeDefinitionProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeSpecBinding;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;

import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import java8.util.function.Function;

/**
 * Reads every file under the folder given as the argument as one metadata entry, collects the
 * types of the entries under {@code Catalogs} and prints each spec of the resulting registry.
 */
public final class TypesExample {

    /** The one environment the example's types are bound to. */
    interface Server extends IEnvironmentType {
    }

    /** Each entry {@code Catalogs/<X>} defines one type named after the metadata's name. */
    static final class CatalogTypes implements TypeDefinitionProvider {

        @Override
        public RtMetadataPath getRootPath() {
            // The collection gets the entries under this root, such as Catalogs/Units.
            // TypesSourceTest expects an entry under no provider's root to raise
            // IllegalArgumentException, which main does not catch.
            return RtMetadataPath.of("Catalogs");
        }

        @Override
        public Collection<TypeSpecBinding> loadTypes(RtMetadataPath path, IRtMetadata rtMetadata,
                Function<String, G5TypeSpec> specResolverById, Function<QName, G5TypeSpec> specResolverByQName) {
            // The name comes from the first line of the file, as read by MetadataSerializer. For
            // example, a file Catalogs/Units whose first line is Units yields Catalog.Units and
            // Справочник.Units.
            QNames names = new QNames(QName.create("Catalog", rtMetadata.getName()),
                    QName.create("Справочник", rtMetadata.getName()));
            // One binding per entry: the id is the entry path and only Server is served. No key
            // map is passed, unlike TestTypeProvider.
            return List.of(new TypeSpecBinding(new G5TypeSpec(path.toString(), names), Server.class));
        }
    }

    @Module
    static final class ExampleModule {

        @Provides
        static MetadataSerializer serializer() {
            return new MetadataSerializer();
        }

        @Provides
        @IntoSet
        static TypeDefinitionProvider catalogTypes() {
            return new CatalogTypes();
        }
    }

    /**
     * Dagger generates DaggerTypesExample_ExampleComponent from this interface, and main calls it.
     */
    @Component(modules = {TypesComponentModule.class, ExampleModule.class})
    interface ExampleComponent {
        TypesSource typesSource();
    }

    public static void main(String[] args) throws IOException {
        // Exactly one argument is expected; with none this throws ArrayIndexOutOfBoundsException.
        Path root = Path.of(args[0]);
        Map<RtMetadataPath, ByteString> metadata = new HashMap<>();
        // try-with-resources closes the walk stream, which keeps directories open while it is
        // iterated.
        try (Stream<Path> files = Files.walk(root)) {
            // The method reference is cast to Iterable so that a plain for-each loop can be used.
            // This lets the IOException from Files.readString leave main instead of having to be
            // caught inside a lambda.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // For example, <root>/Catalogs/Units is stored under the path Catalogs/Units.
                metadata.put(RtMetadataPath.of(root.relativize(file).toString()),
                        ByteString.copyFromUtf8(Files.readString(file)));
            }
        }
        try {
            TypeRegistry registry = DaggerTypesExample_ExampleComponent.create().typesSource()
                    .createTypes(metadata, id -> null, name -> null);
            // Null is passed as the environment, just as TypesSourceTest passes null to find.
            for (G5TypeSpec spec : registry.getSpecsOfType(null)) {
                // Prints lines such as "Catalogs/Units: Catalog.Units / Справочник.Units".
                System.out.println(spec.getUniqueId() + ": " + spec.getQNames().en().getFullName()
                        + " / " + spec.getQNames().inLang(LangAlias.Russian).getFullName());
            }
        } catch (TypesCollectionException e) {
            System.err.println("error: " + e.getMessage());
            System.exit(1);
        }
    }
}
