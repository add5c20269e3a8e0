// Stand-in for Realm (io.realm): the configuration the app builds; only the schema version.
package io.realm;

public class RealmConfiguration {

    final long schemaVersion;

    RealmConfiguration(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public static class Builder {

        private long schemaVersion;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(schemaVersion);
        }
    }
}
