// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.types;

import com.e1c.g5rt.types.utils.QNames;

/**
 * A type definition: a unique id and its qualified names. Equality is identity.
 */
public final class G5TypeSpec {

    private final String uniqueId;
    private final QNames qNames;

    public G5TypeSpec(String uniqueId, QNames qNames) {
        this.uniqueId = uniqueId;
        this.qNames = qNames;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public QNames getQNames() {
        return qNames;
    }

    @Override
    public String toString() {
        return qNames.en().getFullName() + " (" + uniqueId + ")";
    }
}
