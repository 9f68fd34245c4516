package galdevex.bilarmgsm.bilarmgsm2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
