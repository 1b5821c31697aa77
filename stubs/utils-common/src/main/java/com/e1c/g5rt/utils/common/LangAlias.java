// Stand-in for a module of the larger runtime that is not part of this repository.
package com.e1c.g5rt.utils.common;

public enum LangAlias {
    English,
    Russian
}
