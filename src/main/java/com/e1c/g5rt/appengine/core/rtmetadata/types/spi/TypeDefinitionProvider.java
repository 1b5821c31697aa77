/*
 * Extension point that turns deserialized runtime metadata under one root path into type specs.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types.spi;

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath;
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

import java.util.Collection;

import java8.util.function.Function;

public interface TypeDefinitionProvider {

    RtMetadataPath getRootPath();

    /**
     * The collector passes resolvers that throw TypeSpecNotFoundException on a miss, which makes
     * it retry the item in a later pass.
     */
    Collection<TypeSpecBinding> loadTypes(
            RtMetadataPath path,
            IRtMetadata rtMetadata,
            Function<String, G5TypeSpec> specResolverById,
            Function<QName, G5TypeSpec> specResolverByQName
    );

}
