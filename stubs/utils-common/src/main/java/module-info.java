// Stand-in for a module of the larger runtime that is not part of this repository.
module com.e1c.g5rt.utils.common {
    exports com.e1c.g5rt.utils.common;
}
