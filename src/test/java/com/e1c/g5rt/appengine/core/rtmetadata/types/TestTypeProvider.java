/*
 * Provider shared by TypesSourceTest and TypesComponentModuleTest. Each binding carries the key
 * kind=catalog, which TypesSourceTest looks up with findByKey. The two environment interfaces let
 * the tests check that lookups filter by environment.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeDefinitionProvider;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeSpecBinding;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.function.Function;

/**
 * Defines one type per entry under {@code Catalogs}: id is the entry's path, names are
 * {@code Catalog.<name>} and {@code Справочник.<name>}, served to {@link ServerEnv}.
 */
public class TestTypeProvider implements TypeDefinitionProvider {

    /**
     * The only environment that bindings are made for.
     */
    public interface ServerEnv extends IEnvironmentType {
    }

    /**
     * No binding names this environment, so tests expect lookups made with it to find nothing.
     */
    public interface ClientEnv extends IEnvironmentType {
    }

    @Override
    public RtMetadataPath getRootPath() {
        return RtMetadataPath.of("Catalogs");
    }

    @Override
    public Collection<TypeSpecBinding> loadTypes(RtMetadataPath path, IRtMetadata rtMetadata,
            Function<String, G5TypeSpec> specResolverById, Function<QName, G5TypeSpec> specResolverByQName) {
        // The id is the full entry path, such as Catalogs/Units. The name comes from the
        // metadata's first line, so Units gives Catalog.Units and Справочник.Units.
        G5TypeSpec spec = new G5TypeSpec(path.toString(), new QNames(
                QName.create("Catalog", rtMetadata.getName()), QName.create("Справочник", rtMetadata.getName())));
        // The key map lets the registry find every catalog spec through findByKey("kind",
        // "catalog").
        return List.of(new TypeSpecBinding(spec, ServerEnv.class, Map.of("kind", Set.of("catalog"))));
    }
}
