package log;

/**
 * Level of a log entry posted to the server (AppManager.logEvent); the server keeps its number as "type".
 */
public enum LogLevel {
    Error(3);

    private final int value;

    LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
