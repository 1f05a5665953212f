/*
 * Declares an empty class with no fields or methods.
 */
package com.raltazo.kids;

public class GcmIntentService {
}
