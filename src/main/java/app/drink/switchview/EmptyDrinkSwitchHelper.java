/*
 * Empty class with no fields or methods.
 */
package app.drink.switchview;

public final class EmptyDrinkSwitchHelper {
}
