// Stand-in for Realm Java's io.realm.RealmConfiguration; the in-memory store (see Realm) needs no settings.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder() {
        }

        /** The in-memory store has no schema version, so there is never a migration. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
