/*
 * Declares an empty class with no fields, methods or superclass other than Object.
 */
package com.welvidor.app.store.data.res;

public class ViolationRes {
}
