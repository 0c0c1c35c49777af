// Stand-in for the Firebase app (its client is served by no registry here). The default app
// exists only when the system property firebase.database.url names the JSON tree's URL.
package b.b.b;

public class g {
    private final Options options;

    private g(String databaseUrl) {
        options = new Options(databaseUrl);
    }

    /** The default app, or null when no database URL is set. */
    public static g c() {
        String url = System.getProperty("firebase.database.url");
        return url == null || url.isEmpty() ? null : new g(url);
    }

    public Options e() {
        return options;
    }

    public static class Options {
        private final String databaseUrl;

        Options(String databaseUrl) {
            this.databaseUrl = databaseUrl;
        }

        /** The database URL. */
        public String b() {
            return databaseUrl;
        }
    }
}
