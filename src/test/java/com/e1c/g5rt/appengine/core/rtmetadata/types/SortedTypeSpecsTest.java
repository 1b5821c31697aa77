/*
 * Checks that SortedTypeSpecs iterates by id whatever the order specs were added in, and keeps one
 * copy of a repeated instance. It also checks that two SortedTypeSpecs compare equal only when
 * they hold the same spec instances.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.e1c.g5rt.types.G5TypeSpec;
import com.e1c.g5rt.types.utils.QName;
import com.e1c.g5rt.types.utils.QNames;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortedTypeSpecsTest {

    private static G5TypeSpec spec(String id) {
        return new G5TypeSpec(id, new QNames(QName.create("Catalog", id), QName.create("Справочник", id)));
    }

    @Test
    void specsAreOrderedByIdAndEqualOnlyForTheSameInstances() {
        G5TypeSpec a = spec("a");
        G5TypeSpec b = spec("b");
        // b is added twice, and before a, so the iteration order and the removal of the duplicate
        // are both exercised.
        SortedTypeSpecs specs = SortedTypeSpecs.builder().add(b).add(a).add(b).build();

        List<G5TypeSpec> ordered = new ArrayList<>();
        specs.forEach(ordered::add);
        assertEquals(List.of(a, b), ordered);
        assertEquals(SortedTypeSpecs.builder().add(a).add(b).build(), specs);
        // spec("b") is a new instance with the same id, and G5TypeSpec equality is identity, so
        // the two collections differ.
        assertNotEquals(SortedTypeSpecs.builder().add(a).add(spec("b")).build(), specs);
        assertEquals(SortedTypeSpecs.empty(), SortedTypeSpecs.builder().build());
    }
}
