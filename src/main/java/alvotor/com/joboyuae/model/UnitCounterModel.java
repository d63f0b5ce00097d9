/*
 * Empty public class with no fields or methods, so instances carry no state.
 */
package alvotor.com.joboyuae.model;

public class UnitCounterModel {
}
