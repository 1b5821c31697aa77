package com.e1c.g5rt.appengine.core.rtmetadata.types;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IEnvironmentType;
import com.e1c.g5rt.appengine.core.rtmetadata.types.spi.TypeSpecBinding;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.Name;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;
import com.e1c.g5rt.utils.common.LangAlias;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public final class TypeRegistry {

    /**
     * Maps every English, Russian and mixed-language qualified name of each spec to it;
     * ImmutableMap.Builder.build throws if two specs share a name.
     */
    public static ImmutableMap<QName, G5TypeSpec> indexByQName(Iterable<G5TypeSpec> specs) {
        ImmutableMap.Builder<QName, G5TypeSpec> result = ImmutableMap.builder();
        for (G5TypeSpec spec : specs) {
            putNames(result, spec);
        }
        return result.build();
    }

    private final ImmutableMap<String, G5TypeSpec> byId;
    private final ImmutableMap<QName, G5TypeSpec> byQName;
    private final ImmutableListMultimap<String, G5TypeSpec> byName;
    private final ImmutableSetMultimap<G5TypeSpec, Class<? extends IEnvironmentType>> environmentTypesBySpec;
    private final ImmutableMap<String, ImmutableSetMultimap<Object, G5TypeSpec>> byKey;

    private static final TypeRegistry EMPTY = new TypeRegistry(ImmutableList.of());

    public static TypeRegistry empty() {
        return EMPTY;
    }

    /**
     * Indexes all bindings at once; duplicate ids or qualified names across bindings make build
     * throw, while plain names may repeat.
     */
    @SuppressWarnings({"UnstableApiUsage"})
    public TypeRegistry(Collection<TypeSpecBinding> bindings) {
        final ImmutableMap.Builder<String, G5TypeSpec> byIdBuilder = ImmutableMap.builder();
        final ImmutableMap.Builder<QName, G5TypeSpec> byQNameBuilder = ImmutableMap.builder();
        final ImmutableListMultimap.Builder<String, G5TypeSpec> byNameBuilder = ImmutableListMultimap.builder();
        final ImmutableSetMultimap.Builder<G5TypeSpec, Class<? extends IEnvironmentType>> environmentTypesBySpecBuilder = ImmutableSetMultimap.builder();
        // key -> { property value -> type specs }
        final Map<String, ImmutableSetMultimap.Builder<Object, G5TypeSpec>> byKeyBuilder = new HashMap<>();
        for (TypeSpecBinding binding : bindings) {
            final G5TypeSpec type = binding.getSpec();
            byIdBuilder.put(type.getUniqueId(), type);
            putNames(byQNameBuilder, type);
            putByName(byNameBuilder, type);
            environmentTypesBySpecBuilder.putAll(type, binding.getEnvironmentTypes());
            // Properties are grouped as key to value to specs, so findByKey answers with two
            // lookups.
            for (Map.Entry<String, Set<Object>> entry : binding.getProperties().entrySet()) {
                final String key = entry.getKey();
                ImmutableSetMultimap.Builder<Object, G5TypeSpec> propertiesBuilder = byKeyBuilder.get(key);
                if (propertiesBuilder == null) {
                    propertiesBuilder = ImmutableSetMultimap.builder();
                    byKeyBuilder.put(key, propertiesBuilder);
                }
                for (Object value : entry.getValue()) {
                    propertiesBuilder.put(value, type);
                }
            }
        }
        byId = byIdBuilder.build();
        byQName = byQNameBuilder.build();
        byName = byNameBuilder.build();
        environmentTypesBySpec = environmentTypesBySpecBuilder.build();
        // Each per-key builder is built once and the results copied into an immutable map, so the
        // lazy transformed view is not kept.
        byKey = ImmutableMap.copyOf(Maps.transformValues(byKeyBuilder, ImmutableSetMultimap.Builder::build));
    }

    private static void putNames(ImmutableMap.Builder<QName, G5TypeSpec> result, G5TypeSpec type) {

        final QNames qNames = type.getQNames();
        // A set removes duplicates when, for example, the English and Russian names are equal,
        // which would otherwise put the same key twice and fail the build.
        Set<QName> names = new HashSet<>();
        names.add(qNames.inLang(LangAlias.English));
        names.add(qNames.inLang(LangAlias.Russian));
        // Mixed pairs let a name be found with an English namespace and a Russian name, or the
        // reverse.
        names.add(QName.create(qNames.enNamespace(), qNames.ruName()));
        names.add(QName.create(qNames.ruNamespace(), qNames.enName()));

        for (QName name : names) {
            result.put(name, type);
        }
    }

    private static void putByName(ImmutableListMultimap.Builder<String, G5TypeSpec> result, G5TypeSpec type) {
        result.put(type.getQNames().enName(), type);
        // The Russian name is added only when it differs, so a spec is not listed twice under one
        // name.
        if (!type.getQNames().ruName().equals(type.getQNames().enName())) {
            result.put(type.getQNames().ruName(), type);
        }
    }


    /**
     * Поиск определения типа по идентификатору.
     *
     * @param id идентификатор
     * @return определение типа
     */
    public @Nullable G5TypeSpec findById(String id) {
        return byId.get(id);
    }

    /**
     * Возвращает типы информационной базы, доступные в заданном окружении.
     *
     * @param type окружение или null для всех типов
     * @return коллекция типов информационной базы
     */
    public ImmutableCollection<G5TypeSpec> getSpecsOfType(@Nullable IEnvironmentType type) {
        // Null means no environment filter, so every registered spec is returned.
        if (type == null) {
            return byId.values();
        }
        final ImmutableSet.Builder<G5TypeSpec> result = ImmutableSet.builder();
        for (G5TypeSpec typeSpec : byId.values()) {
            if (matchesType(type, typeSpec)) {
                result.add(typeSpec);
            }
        }
        return result.build();
    }

    /**
     * Поиск типов с заданным значением свойства.
     * Если тип не имеет данного свойства или значения, то он не добавляется в возвращаемые значения.
     *
     * @param key   ключ таблицы свойств типов, не null
     * @param value значение ключа, не null
     * @return множество определений типов информационной базы, возможно пустое
     */
    public <T> Set<T> findByKey(String key, Object value) {
        // An unknown key yields an empty set instead of null.
        final ImmutableSetMultimap<Object, G5TypeSpec> map = byKey.get(key);
        if (map == null) {
            return ImmutableSet.of();
        }
        //noinspection unchecked,rawtypes
        return (ImmutableSet) map.get(value);
    }

    /**
     * Поиск типов информационной базы по имени с учетом типа окружения,
     * в котором необходимо использовать.
     *
     * @param name имя, не null
     * @param type окружение, необходимое для использования типа или null
     * @return коллекция типов, возможно пустая
     */
    public List<G5TypeSpec> find(Name name, @Nullable IEnvironmentType type) {
        // A qualified name matches at most one spec; a plain name may match several, which are
        // then filtered by environment.
        if (name instanceof QName) {
            G5TypeSpec spec = byQName.get(name);
            if (spec != null
                    && (type == null
                    || matchesType(type, spec))
            ) {
                return ImmutableList.of(spec);
            }
            return ImmutableList.of();
        }
        return filterByType(type, byName.get(name.getName()));
    }

    /**
     * Фильтрация списка итемов с учетом необходимого окружения.
     *
     * @param type окружение для которого необходимо найти коллекцию типов
     * @param byName исходный список итемов
     * @return коллекция итемов, учитывающая тип окружения
     */
    public List<G5TypeSpec> filterByType(@Nullable IEnvironmentType type, List<G5TypeSpec> byName) {

        // Returns the input list itself when there is nothing to filter, so callers may get the
        // same list instance back.
        if (type == null
                || byName.isEmpty()
        ) {
            return byName;
        }
        // с учетом типа окружения
        return StreamSupport.stream(byName)
                .filter(it -> matchesType(type, it))
                .collect(Collectors.toList());

    }

    /**
     * A spec matches when any environment class bound to it is a supertype of the given
     * environment; a spec with no classes never matches.
     */
    private boolean matchesType(IEnvironmentType type, G5TypeSpec spec) {
        return StreamSupport.stream(environmentTypesBySpec.get(spec))
                .anyMatch(clazz -> clazz.isInstance(type));
    }
}
