/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package app.excel.error;

public class ExcelRuntimeException extends RuntimeException {

    public ExcelRuntimeException(String message) {
        super(message);
    }
}
