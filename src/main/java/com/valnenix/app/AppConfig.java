/*
 * Holds a shared paging size of 10 as a mutable static int field.
 */
package com.valnenix.app;

public class AppConfig {
    public static int PAGE_LIMIT = 10;
}
