package com.lorriria.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubserver.StubServer;

/** Shared set-up of the SDK tests: the stand-in server, a fresh SDK session, waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected Application app;
    /** What the login screen's caller received. */
    protected final List<String> events = new ArrayList<>();
    protected final ModoMainActivity.ModoLoginCallback callback = new ModoMainActivity.ModoLoginCallback() {
        @Override public void initFail() { events.add("initFail"); }
        @Override public void success(ModoUserinfo u) { events.add("success " + u.getNickName()); }
        @Override public void fail() { events.add("fail"); }
        @Override public void showUmp() { events.add("showUmp"); }
    };

    private final List<ActivityController<ModoMainActivity>> screens = new ArrayList<>();

    @Before
    public void setUpSdk() throws Exception {
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        ModoUtil.setToken(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // saved logins
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    /** Login screens off EventBus, which outlives the test. */
    @After
    public void closeScreens() {
        for (ActivityController<ModoMainActivity> screen : screens) {
            screen.destroy();
        }
    }

    /** Retrofit 2.6 answers on the main looper: run it until done. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no answer", done.getAsBoolean());
    }

    protected String init(String appId) throws InterruptedException {
        final String[] result = new String[1];
        ModoUtil.init(app, appId, 1, new ModoUtil.ModoInitCallback() {
            @Override public void success(String message) { result[0] = message; }
            @Override public void failed(String message) { result[0] = message; }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** One server call through ModoLoginHttp; its answer. */
    protected static <T> T call(Consumer<Callback<T>> request) throws InterruptedException {
        final List<Object> got = new ArrayList<>();
        request.accept(new Callback<T>() {
            @Override public void onResponse(Call<T> c, Response<T> r) { got.add(r); }
            @Override public void onFailure(Call<T> c, Throwable t) { got.add(t); }
        });
        await(() -> !got.isEmpty());
        if (got.get(0) instanceof Throwable) throw new AssertionError((Throwable) got.get(0));
        Response<T> response = (Response<T>) got.get(0);
        assertTrue(response.isSuccessful());
        return response.body();
    }

    /** ModoMainActivity.login as a game calls it, then the screen it starts. */
    protected ModoMainActivity openLogin(boolean isAgree) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ModoMainActivity.login(game, isAgree, app.getString(R.string.modo_no_login), callback);
        Intent started = shadowOf(game).getNextStartedActivity();
        screens.add(Robolectric.buildActivity(ModoMainActivity.class, started).setup());
        return screens.get(screens.size() - 1).get();
    }
}
