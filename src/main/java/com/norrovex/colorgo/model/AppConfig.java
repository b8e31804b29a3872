/*
 * Declares a class with no fields, constructors or methods beyond the implicit ones.
 */
package com.norrovex.colorgo.model;

public class AppConfig {
}
