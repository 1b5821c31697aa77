// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.annotations;

import java.lang.annotation.Documented;

/**
 * The annotated element may be null.
 */
@Documented
public @interface Nullable {
}
