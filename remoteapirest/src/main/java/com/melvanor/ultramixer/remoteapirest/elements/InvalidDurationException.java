/*
 * Checked exception thrown when a duration string matches neither "mm:ss" nor "hh:mm:ss".
 */
package com.melvanor.ultramixer.remoteapirest.elements;

/**
 * Carries no message or fields; only the String overloads of addDuration and subtractDuration
 * throw it.
 */
public class InvalidDurationException extends Exception {

}
