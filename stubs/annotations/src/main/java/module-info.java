// Stand-in for a module of the larger runtime that is not part of this repository.
module com.e1c.annotations {
    exports com.e1c.annotations;
}
