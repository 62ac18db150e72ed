/*
 * Declares an empty class with no fields or methods.
 */
package app.oracle.retrofit;

public class Placeholder {

}
