package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meldenix.scanpro.entity.model.RegisterModel;
import com.meldenix.scanpro.network.HttpManager;
import com.meldenix.scanpro.network.PassportServices;
import com.meldenix.scanpro.network.core.MiaoHttpEntity;
import com.meldenix.scanpro.network.core.MiaoHttpManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.event.Event;
import app.event.EventType;
import app.helper.PasswordEncoder;
import app.prefs.ScanProPrefs;
import io.realm.Realm;
import stubs.server.StandInServer;

/** Fixtures for the account screens: the stand-in server, accounts signed up on it, the events posted. */
public final class Accounts {
    public static final String PASSWORD = "secret1";

    public final StandInServer server;
    public final ScanProPrefs prefs;
    public final List<EventType> events = new ArrayList<>();

    public Accounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        server = StandIn.start();
        // ScanProPrefs keeps one instance (and its cache) per process; each test has a new application
        Field instance = ScanProPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        prefs = ScanProPrefs.getInstance(app);
        EventBus.getDefault().register(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(Event event) {
        events.add(event.getType());
    }

    /** Runs the main looper until the event is posted; fails when it is not within 10 s. */
    public void awaitEvent(EventType type) throws InterruptedException {
        StandIn.await(() -> events.contains(type));
        if (!events.contains(type)) {
            throw new AssertionError(type + " was not posted; posted: " + events);
        }
    }

    /** The next activity started of this class (others started before it are skipped), or null after 10 s. */
    public static Intent started(Class<? extends Activity> activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        StandIn.await(() -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Signs up a phone (or, with an @, an email) account on the server by code and returns its login reply. */
    public RegisterModel signUp(String login) throws InterruptedException {
        PassportServices passport = HttpManager.getInstance().requestPassport();
        boolean email = login.contains("@");
        Reply<String> code = new Reply<>();
        if (email) {
            passport.mailCode(login, "en", String.class, code);
        } else {
            passport.mobileCode(login, String.class, code);
        }
        StandIn.await(() -> code.done);
        Reply<RegisterModel> registered = new Reply<>();
        String md5 = PasswordEncoder.encode(PASSWORD);
        if (email) {
            passport.mailRegister("scan_pro_android", "udid", "channel", login, md5, server.lastCode(login), RegisterModel.class, registered);
        } else {
            passport.mobileRegister("scan_pro_android", "udid", "channel", login, md5, server.lastCode(login), RegisterModel.class, registered);
        }
        StandIn.await(() -> registered.done);
        return registered.body;
    }

    /** Signs up an account and stores it as the signed-in user, as a login does. */
    public RegisterModel signIn(String login) throws InterruptedException {
        RegisterModel user = signUp(login);
        prefs.setUserInfo(user);
        prefs.setUserLogin(true);
        prefs.setLastUserId(user.getId());
        return user;
    }

    static final class Reply<T> implements MiaoHttpManager.Callback<T> {
        volatile boolean done;
        T body;

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(MiaoHttpEntity<T> result) {
            body = result.getBody();
            done = true;
        }

        @Override
        public void onError(Exception e) {
            done = true;
        }

        @Override
        public void onFailure(MiaoHttpEntity<T> result) {
            done = true;
        }
    }
}
