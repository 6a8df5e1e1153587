/*
 * Unchecked exception with a fixed message restricting downloads to wifi networks.
 */
package app.excel.error;

public class WifiOnlyDownloadException extends ExcelRuntimeException {

    public WifiOnlyDownloadException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
