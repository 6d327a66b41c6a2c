package com.weldemex.backend;

/**
 * One area of the backend replacement (school, tenant, course, ...). Backend.ROUTES lists one
 * instance of each; register adds the area's paths to the router.
 */
public interface Routes {
    void register(Router router, Store store);
}
