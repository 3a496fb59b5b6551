/*
 * Holds one joke's text in a single public mutable field.
 */
package com.welrelor.apps.jokes.fr.dto;

public class Joke {
    public String Value;
}
