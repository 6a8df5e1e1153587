/*
 * Checked exception that carries only a message string.
 */
package app.excel.error;

public class ExcelException extends Exception {

    public ExcelException(String message) {
        super(message);
    }
}
