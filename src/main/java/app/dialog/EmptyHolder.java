/*
 * Empty final class with no fields, methods or declared constructors.
 */
package app.dialog;

public final class EmptyHolder {
}
