// Stands in for the max.main framework (not available): model holding its AppContext.
package max.main;

public class BaseModel {
    /** Not serialized: models are stored as JSON by AppContext.prop. */
    private transient AppContext max;

    /** For Java serialization of Serializable subclasses (models passed in intents). */
    protected BaseModel() {
    }

    public BaseModel(AppContext max) {
        this.max = max;
    }

    /** Models read back from JSON have no context of their own and use the process-wide one. */
    public AppContext max() {
        return max != null ? max : AppContext.context;
    }
}
