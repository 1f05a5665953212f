/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltazo.kids.main;

public class RegisterGCM {
}
