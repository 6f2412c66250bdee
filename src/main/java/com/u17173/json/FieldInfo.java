/*
 * Describes one mapped model field: its JSON key, its Java field name, a numeric type code and a
 * child class name.
 */
package com.u17173.json;

class FieldInfo {
    /**
     * Type codes pack two parts: the tens give the base type (0 boolean, 10 int, 20 long, 30
     * double), the units give the shape: 0 primitive, 1 boxed, 2 primitive array, 3 boxed array, 4
     * List.
     */
    static final int TYPE_BOOLEAN = 0;
    static final int TYPE_BOOLEAN_OBJECT = 1;
    static final int TYPE_BOOLEAN_ARRAY = 2;
    static final int TYPE_BOOLEAN_OBJECT_ARRAY = 3;
    static final int TYPE_BOOLEAN_LIST = 4;
    static final int TYPE_INT = 10;
    static final int TYPE_INT_OBJECT = 11;
    static final int TYPE_INT_ARRAY = 12;
    static final int TYPE_INT_OBJECT_ARRAY = 13;
    static final int TYPE_INT_LIST = 14;
    static final int TYPE_LONG = 20;
    static final int TYPE_LONG_OBJECT = 21;
    static final int TYPE_LONG_ARRAY = 22;
    static final int TYPE_LONG_OBJECT_ARRAY = 23;
    static final int TYPE_LONG_LIST = 24;
    static final int TYPE_DOUBLE = 30;
    static final int TYPE_DOUBLE_OBJECT = 31;
    static final int TYPE_DOUBLE_ARRAY = 32;
    static final int TYPE_DOUBLE_OBJECT_ARRAY = 33;
    static final int TYPE_DOUBLE_LIST = 34;
    /**
     * String and class codes have no primitive form, so their units run 0 single value, 1 array, 2
     * List; for example 52 is a List of a class.
     */
    static final int TYPE_STRING = 40;
    static final int TYPE_STRING_ARRAY = 41;
    static final int TYPE_STRING_LIST = 42;
    static final int TYPE_CLASS = 50;
    static final int TYPE_CLASS_ARRAY = 51;
    static final int TYPE_CLASS_LIST = 52;

    String jsonName;
    String name;
    int type;
    String childClassName;
}
