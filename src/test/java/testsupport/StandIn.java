package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import app.build.BuildType;
import stubs.server.StandInServer;

/** Starts the stand-in server on a free port and points the app at it (setting scanpro.server). */
public final class StandIn {
    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.start(0);
        System.setProperty(BuildType.SERVER_SETTING, server.url());
        Utils.init(RuntimeEnvironment.getApplication());
        MiaoHttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until done holds (async callbacks arrive there), for at most 30 s (tesseract is slow on a loaded machine). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
