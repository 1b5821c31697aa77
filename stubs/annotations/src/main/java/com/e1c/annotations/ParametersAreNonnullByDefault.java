// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.annotations;

import java.lang.annotation.Documented;

/**
 * Parameters within the annotated element are non-null unless marked {@link Nullable}.
 */
@Documented
public @interface ParametersAreNonnullByDefault {
}
