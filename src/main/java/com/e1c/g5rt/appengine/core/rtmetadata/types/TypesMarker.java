/*
 * Package-private interface with no members, annotated so parameters default to non-null.
 */
package com.e1c.g5rt.appengine.core.rtmetadata.types;

import com.e1c.annotations.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface TypesMarker {
}
