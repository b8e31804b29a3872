package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * The array is read from the "arrStr" key.
 */
public class StringArr {

    @c_2("arrStr")
    public String[] arr;
}
