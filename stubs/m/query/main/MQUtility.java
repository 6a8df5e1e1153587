// Stands in for the m.query framework's utility hub (not available).
package m.query.main;

import max.main.JsonSerializer;

import m.query.utils.DateUtils;
import m.query.utils.JsonUtils;
import m.query.utils.StringUtils;

/**
 * Stands in for the m.query utility hub: the max.main hub whose string, date and JSON helpers
 * carry the m.query member names.
 */
public class MQUtility extends JsonSerializer {
    private static final MQUtility instance = new MQUtility();

    public static MQUtility instance() {
        return instance;
    }

    @Override
    public StringUtils str() {
        return StringUtils.instance();
    }

    @Override
    public DateUtils date() {
        return DateUtils.instance();
    }

    @Override
    public JsonUtils json() {
        return JsonUtils.instance();
    }
}
