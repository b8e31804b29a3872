package com.norrovex.colorgo.model;

import b.d.c.y.c_2;

/**
 * Holds a tip and its content.
 */
public class ShearPlate {
    @c_2("tip")
    public String tip;
    @c_2("content")
    public String content;
}
