package constant;

import java.util.Arrays;
import java.util.List;

/**
 * Static app settings: the API/web/CDN/image hosts, the spreadsheet file types and the statistics switch.
 * The API host comes from the Java system property {@code excel.api.host} (a URL ending in "/").
 */
public class ExcelFileTypes {
    public static final String API_HOST_PROPERTY = "excel.api.host";

    /** Supported types, upper case; the first is the type of a new workbook. */
    public static final String[] TYPES = {"XLSX", "XLS"};
    public static final List<String> types = Arrays.asList(TYPES);
    /** Extension filter of the file picker. */
    public static final String[] EXCEL_FILTER = {".xlsx", ".xls"};

    public static boolean statEnabled = true;
    public static String cdnHost;
    public static String imageHost;

    private static String apiHost;

    public static void init() {
        apiHost = System.getProperty(API_HOST_PROPERTY);
        if (cdnHost == null) cdnHost = apiHost;
        if (imageHost == null) imageHost = apiHost;
    }

    public static String getApiHost() {
        String host = System.getProperty(API_HOST_PROPERTY);
        return host != null ? host : apiHost;
    }

    public static void setApiHost(String host) {
        apiHost = host;
    }

    public static String getWebHost() {
        return getApiHost();
    }
}
