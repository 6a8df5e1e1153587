// Stand-in for Realm Java's io.realm.RealmConfiguration; the in-memory store (see Realm) needs no settings.
package io.realm;

public class RealmConfiguration {

    final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Builder builder) {
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        boolean deleteRealmIfMigrationNeeded;

        public Builder() {
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
