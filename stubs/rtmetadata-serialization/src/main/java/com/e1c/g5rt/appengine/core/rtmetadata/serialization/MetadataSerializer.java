// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.appengine.core.rtmetadata.serialization;

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata;
import com.e1c.g5rt.bytes.ByteString;
import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;

import java8.util.function.Function;

/**
 * Reads metadata as UTF-8 text: the first line is the object's name, each further non-blank line
 * a type it uses, {@code Namespace.Name} resolved by qualified name and anything else by id.
 * Exceptions thrown by the resolvers propagate unchanged.
 */
public class MetadataSerializer {

    public IRtMetadata deserialize(ByteString data, Function<String, G5TypeSpec> byId,
            Function<QName, G5TypeSpec> byQName) {
        String[] lines = data.toStringUtf8().split("\\R");
        for (int i = 1; i < lines.length; i++) {
            String type = lines[i].strip();
            int dot = type.lastIndexOf('.');
            if (dot > 0) {
                byQName.apply(QName.create(type.substring(0, dot), type.substring(dot + 1)));
            } else if (!type.isEmpty()) {
                byId.apply(type);
            }
        }
        String name = lines[0].strip();
        return () -> name;
    }
}
