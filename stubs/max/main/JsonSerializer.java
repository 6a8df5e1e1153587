// Stands in for the max.main framework (not available): the hub of small utilities behind AppContext.util().
package max.main;

import max.main.util.*;

public class JsonSerializer {
    private static final JsonSerializer instance = new JsonSerializer();

    private final StringUtil str = StringUtil.getInstance();
    private final ColorUtil color = new ColorUtil();
    private final DateUtil date = new DateUtil();
    private final TimeUtil time = new TimeUtil();
    private final CryptoUtil cipher = new CryptoUtil();
    private final ImageUtil bitmap = new ImageUtil();
    private final FileUtil file = new FileUtil();
    private final LogUtil log = new LogUtil();
    private final UrlUtil url = new UrlUtil();
    private final CacheUtil cache = new CacheUtil();
    private final AppInfoUtil appInfo = new AppInfoUtil();
    private final FormatUtil formatter = new FormatUtil();
    private final ValidatorUtil validator = new ValidatorUtil();
    private final AsyncTaskRunner async = new AsyncTaskRunner();

    public static JsonSerializer getInstance() {
        return instance;
    }

    public StringUtil str() { return str; }

    public ColorUtil color() { return color; }

    public DateUtil date() { return date; }

    public TimeUtil time() { return time; }

    public CryptoUtil cipher() { return cipher; }

    public ImageUtil bitmap() { return bitmap; }

    public FileUtil file() { return file; }

    public JsonUtils json() { return JsonUtils.getInstance(); }

    public LogUtil log() { return log; }

    public UrlUtil url() { return url; }

    public CacheUtil cache() { return cache; }

    public AppInfoUtil appInfo() { return appInfo; }

    public FormatUtil formatter() { return formatter; }

    public ValidatorUtil validator() { return validator; }

    public AsyncTaskRunner async() { return async; }
}
