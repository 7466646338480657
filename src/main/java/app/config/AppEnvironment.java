/*
 * Every getter delegates to the single BuildType constant fixed during class initialization, so
 * all URLs and settings come from the same build variant.
 */
package app.config;

import app.build.BuildType;

public abstract class AppEnvironment {

    public static final BuildType buildType;

    static {
        buildType = BuildType.RELEASE;
    }

    public static String getBaseUrl() {
        return buildType.getBaseUrl();
    }

    public static String getPassportServiceUrl() {
        return buildType.getAdPassportUrl();
    }

    public static String getGeneratePdfCount() {
        return buildType.getGeneratePdfCount();
    }
}
