package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * Holds a single flag under the "isDouble" key.
 */
public class PointData {

    @c_2("isDouble")
    public boolean isDouble;
}
