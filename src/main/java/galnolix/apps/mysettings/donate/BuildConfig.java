package galnolix.apps.mysettings.donate;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
