/*
 * Selects whether EmiCalc counts the tenure in years or months.
 */
package telreren.epfo.pf.emicalc;

public enum TenyurType {
    YEAR,
    MONTH
}
