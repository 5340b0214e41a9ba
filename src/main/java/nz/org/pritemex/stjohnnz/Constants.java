package nz.org.pritemex.stjohnnz;

public class Constants {
    /**
     * Set by SplashActivity from the app's debuggable flag.
     */
    public static boolean IS_DEBUG = false;
}
