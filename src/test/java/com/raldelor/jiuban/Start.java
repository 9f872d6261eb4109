package com.raldelor.jiuban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start: launches the manifest's launcher activity as the system would (backend replacement
 * on 127.0.0.1, started by TestCRApplication), answers the permission prompts and the system
 * screens the app starts for a result (such as the screen-capture consent) as a user who allows
 * them, runs the services the app starts, follows the activities it starts as Android does (the one in front is paused
 * first, the started one is created before the finishing one is destroyed; singleTask/singleTop and CLEAR_TOP/CLEAR_TASK reach the
 * instance in the stack; an implicit intent goes to the manifest's filter) and prints the screen it
 * lands on, each window on top of the activity (dialogs, popups, overlays) included, with a PNG
 * under target/start/. Run it with the README's command; the property {@code steps} walks on:
 * {@code type:ID=TEXT}, {@code click:ID} or {@code click:TEXT} (the view showing it, as text, hint or description, or an action
 * bar item with that title; the tap goes to the nearest clickable view at or above it),
 * {@code long:ID} or {@code long:TEXT} (a long press), {@code code:ID} (types the SMS code the
 * backend sent to the number typed last), {@code back} (to the top window), {@code wait:SECONDS},
 * {@code peer:PHONE=PROTOCOL JSON} (another seeded user, signed in on the chat socket as a plain
 * client, sends one frame; the frames it gets are printed with each screen), {@code im:PHONE=TEXT}
 * (that seeded user sends TEXT one-to-one on OpenIM to the signed-in user), separated by
 * {@code ;}; {@code ID#N} is the N-th visible view with that id. A view covered by one drawn
 * above it in its window is not taken. The property {@code installed} names other apps on the
 * device ({@code pkg,pkg}); their activities come to the front over the app (landscape,
 * recorded in the usage events) until {@code back}. {@code gamescreen}
 * is the picture the screen capture gets while the game is in front; {@code release} publishes a
 * newer release; the system's download manager fetches what the app enqueues. Not part of
 * {@code mvn test} (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final IdentityHashMap<Object, Boolean> answered = new IdentityHashMap<>();
    /** Each started activity's intent and the activity that started it, for its result. */
    private final IdentityHashMap<Object, Intent> intents = new IdentityHashMap<>();
    private final IdentityHashMap<Object, Activity> callers = new IdentityHashMap<>();
    private final IdentityHashMap<Intent, Boolean> forResult = new IdentityHashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId = 0;
    private final File out = new File("target/start");
    private String lastPhone = "";
    private int shot = 0;
    private int toasts = 0;
    private final Map<String, Peer> peers = new LinkedHashMap<>();
    /** The other app whose screen covers the app's (the game), or null. */
    private ComponentName front;
    /** The game's screen ({@code -Dgamescreen}), which the screen capture gets while the game is in front. */
    private Bitmap gameScreen;
    private int downloads = 0;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // The phone has a picture in its gallery, for the app's photo pickers.
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF4DB6AC);
        try (FileOutputStream file = new FileOutputStream(new File(pictures, "photo.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        for (String pkg : System.getProperty("installed", "").split(",")) {
            if (!pkg.trim().isEmpty()) {
                android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
                info.packageName = pkg.trim();
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            }
        }
        if (!System.getProperty("gamescreen", "").isEmpty()) {
            gameScreen = android.graphics.BitmapFactory.decodeFile(System.getProperty("gamescreen"));
        }
        String release = System.getProperty("release", "");
        if (!release.isEmpty()) {
            // A newer release with a package to download; its version code is the name's digits.
            backend.BackendServer server = AppTestSupport.startBackend();
            server.publishRelease(release, Integer.parseInt(release.replaceAll("\\D", "")),
                    server.storeFile(("package " + release).getBytes(StandardCharsets.UTF_8),
                            "application/vnd.android.package-archive"), "新版本 " + release, false);
        }
        if (!System.getProperty("tracks", "").isEmpty()) {
            DeviceTracks.put(System.getProperty("tracks").split(","));
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        settle(8000);
        show("start");
        String steps = System.getProperty("steps", "").trim();
        long after = (long) (Double.parseDouble(System.getProperty("settle", "4")) * 1000);
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            perform(step.trim());
            settle(after);
            show(step.trim());
        }
    }

    private void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        if (verb.equals("back") && front != null) {
            // The other app is left: the device turns back and the app's activity comes to the front.
            front = null;
            RuntimeEnvironment.setQualifiers("+port");
            moved(top().getComponentName());
            stack.get(stack.size() - 1).restart().resume();
            System.out.println("[start] back to " + top().getClass().getName());
        } else if (verb.equals("back")) {
            View window = windows().get(0);
            if (window == top().getWindow().getDecorView()) {
                top().onBackPressed();
            } else {
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (verb.equals("peer")) {
            String phone = arg.substring(0, arg.indexOf('='));
            String frame = arg.substring(arg.indexOf('=') + 1).trim();
            if (!peers.containsKey(phone)) {
                peers.put(phone, new Peer(phone));
            }
            peers.get(phone).send(Integer.parseInt(frame.substring(0, frame.indexOf(' '))),
                    frame.substring(frame.indexOf(' ') + 1));
        } else if (verb.equals("im")) {
            // The seeded user signs in to OpenIM on its own device and sends a one-to-one text;
            // this device's IM user stays the app's.
            com.alibaba.mobileim.IMStore store = com.alibaba.mobileim.IMStore.getInstance();
            String me = store.getCurrentUserId();
            com.google.gson.JsonObject login = com.google.gson.JsonParser.parseString(
                    AppTestSupport.phoneLogin(arg.substring(0, arg.indexOf('=')))).getAsJsonObject();
            String from = String.valueOf(BackendUsers.uid(login));
            store.login(from, login.get("impwd").getAsString());
            ReflectionHelpers.setField(store, "currentUserId", me);
            store.sendP2PText(from, me, arg.substring(arg.indexOf('=') + 1));
        } else if (verb.equals("wait")) {
            settle((long) (Double.parseDouble(arg) * 1000));
        } else if (verb.equals("click") || verb.equals("long")) {
            if (!tap(arg, verb.equals("long"))) {
                throw new IllegalArgumentException("no visible view or menu item " + arg);
            }
        } else if (verb.equals("type") || verb.equals("code")) {
            String id = verb.equals("type") ? arg.substring(0, arg.indexOf('=')) : arg;
            String text = verb.equals("type") ? arg.substring(arg.indexOf('=') + 1)
                    : AppTestSupport.startBackend().lastCheckNum(lastPhone);
            View field = find(id);
            if (field instanceof ViewGroup) {
                // A tap on a view holding a text field (the password grid) focuses that field.
                field = editTextIn((ViewGroup) field);
            }
            if (!(field instanceof TextView)) {
                throw new IllegalArgumentException("no visible text field " + id);
            }
            ((TextView) field).setText(text);
            if (text != null && text.matches("\\d{11}")) {
                lastPhone = text;
            }
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static EditText editTextIn(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View inner = child instanceof ViewGroup ? editTextIn((ViewGroup) child) : child;
            if (inner instanceof EditText) {
                return (EditText) inner;
            }
        }
        return null;
    }

    /**
     * A tap (or long press) where a finger would land: the nearest view at or above that takes it;
     * on a group that takes none, the view at its centre that does (a seat of a grid).
     */
    private boolean tap(String idOrText, boolean longPress) {
        View view = find(idOrText);
        if (view instanceof ViewGroup && !(longPress ? view.isLongClickable() : view.isClickable())) {
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            View inside = under((ViewGroup) view, r.centerX(), r.centerY(), longPress);
            view = inside != null ? inside : view;
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (!longPress) {
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
                if (list.getOnItemLongClickListener() != null) {
                    return list.getOnItemLongClickListener().onItemLongClick(list, v, position,
                            list.getItemIdAtPosition(position));
                }
            }
            if (longPress ? v.isLongClickable() : v.isClickable()) {
                // Made even when no listener consumes it (a check box toggles without one).
                if (longPress) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                return true;
            }
        }
        // An item of the action bar's menu, by title or id (the overflow included).
        for (View window : windows()) {
            for (Menu menu : menus(window, new ArrayList<Menu>())) {
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (item.isVisible() && (idOrText.equals(String.valueOf(item.getTitle()))
                            || item.getItemId() != 0 && idOrText.equals(idName(window, item.getItemId())))) {
                        menu.performIdentifierAction(item.getItemId(), 0);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static View under(ViewGroup group, int x, int y, boolean longPress) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            Rect r = new Rect();
            if (child.isShown() && child.getGlobalVisibleRect(r) && r.contains(x, y)) {
                View inside = child instanceof ViewGroup ? under((ViewGroup) child, x, y, longPress) : null;
                if (inside != null || (longPress ? child.isLongClickable() : child.isClickable())) {
                    return inside != null ? inside : child;
                }
            }
        }
        return null;
    }

    private static List<Menu> menus(View view, List<Menu> found) {
        if (view instanceof android.widget.Toolbar) {
            found.add(((android.widget.Toolbar) view).getMenu());
        } else if (view instanceof android.support.v7.widget.Toolbar) {
            found.add(((android.support.v7.widget.Toolbar) view).getMenu());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                menus(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Runs the app for the given time: main looper, clock, started activities, prompts. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                grantPrompt(c.get());
            }
            // Android creates a started activity before it destroys the one that finished.
            List<Intent> systemScreens = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                            .resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
                    if (target != null && target.activityInfo != null) {
                        next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
                    }
                }
                ShadowActivity.IntentForResult r;
                while ((r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                    if (r.requestCode >= 0) {
                        forResult.put(r.intent, true);
                    }
                }
                boolean wantsResult = forResult.remove(next) != null;
                if (next.getComponent() != null && isOurs(next)) {
                    open(next);
                    end = Math.max(end, System.currentTimeMillis() + 3000);
                } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    continue;
                } else if (installed(next)) {
                    toFront(next);
                } else if (wantsResult) {
                    systemScreens.add(next);
                } else {
                    System.out.println("[start] not followed: " + described(next));
                }
            }
            // The system's download manager fetches what the app enqueues and says when it is done.
            android.app.DownloadManager manager = (android.app.DownloadManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            while (shadowOf(manager).getRequestCount() > downloads) {
                download(shadowOf(manager).getRequest(downloads), downloads++);
            }
            // The screen capture the assistant runs sees the game's screen while the game is in front.
            if (front != null && gameScreen != null
                    && com.lantevik.plugin.screenshot.ScreenShotLaterSDK21.getIns().isScreenShotRunning()) {
                com.lantevik.plugin.screenshot.ScreenShotCache.getInstance().update(gameScreen);
            }
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(service);
            }
            // The user answers a system screen after the services started meanwhile have come up.
            for (Intent screen : systemScreens) {
                allow(screen);
            }
            for (Map.Entry<String, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
                if (shadowOf(e.getValue().get()).isStoppedBySelf()) {
                    e.getValue().destroy();
                    services.remove(e.getKey());
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    boolean wasTop = c == stack.get(stack.size() - 1);
                    pause(c);
                    stack.remove(c);
                    deliverResult(c);
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                    c.stop().destroy();
                }
            }
            Thread.sleep(20);
        }
    }

    /** A finished activity's result goes to the one that started it for a result. */
    private void deliverResult(ActivityController<? extends Activity> finished) {
        Activity caller = callers.remove(finished);
        Intent intent = intents.remove(finished);
        if (caller == null || caller.isDestroyed()) {
            return;
        }
        try {
            shadowOf(caller).receiveResult(intent, shadowOf(finished.get()).getResultCode(),
                    shadowOf(finished.get()).getResultIntent());
        } catch (NullPointerException notForResult) {
            // started with startActivity: no result
        }
    }

    /** A download of the system's download manager: the file fetched, then the broadcast of its end. */
    private static void download(android.app.DownloadManager.Request request, long id) throws Exception {
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        File file = new File(r.getDestination().getPath());
        file.getParentFile().mkdirs();
        try (java.io.InputStream in = new java.net.URL(r.getUri().toString()).openStream()) {
            java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        r.setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        System.out.println("[start] downloaded " + r.getUri() + " to " + file);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** Whether the intent starts another app on the device ({@code -Dinstalled}). */
    private static boolean installed(Intent intent) {
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        try {
            return pkg != null && !pkg.equals(RuntimeEnvironment.getApplication().getPackageName())
                    && RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Another app's screen covers the app's: the app's activity is paused and stopped, the system
     * records the move in its usage events, and the device turns to landscape, as the game holds it.
     */
    private void toFront(Intent intent) {
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        pause(c);
        c.stop();
        front = intent.getComponent() != null ? intent.getComponent()
                : new ComponentName(intent.getPackage(), intent.getPackage());
        moved(front);
        RuntimeEnvironment.setQualifiers("+land");
        System.out.println("[start] in front: " + described(intent));
    }

    /** The intent as printed, with its extras. */
    private static String described(Intent intent) {
        return intent + (intent.getExtras() == null || intent.getExtras().isEmpty() ? "" : " " + intent.getExtras());
    }

    /** The system's usage event of an activity moving to the front. */
    private static void moved(ComponentName to) {
        android.app.usage.UsageStatsManager usage = (android.app.usage.UsageStatsManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(to.getPackageName()).setClass(to.getClassName())
                .setTimeStamp(System.currentTimeMillis())
                .setEventType(android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    private static boolean isOurs(Intent intent) {
        try {
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return true;
        } catch (ClassNotFoundException | ClassCastException e) {
            return false;
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: a standard activity
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : stack) {
                c.get().finish();
            }
        }
        // The instance already in the stack that this start reaches, if any.
        int found = -1;
        for (int i = stack.size() - 1; i >= 0 && found < 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) {
                found = i;
            }
        }
        boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean reuse = found >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || singleTop && found == stack.size() - 1);
        if (reuse) {
            System.out.println("[start] new intent to " + cls.getName());
            for (int i = stack.size() - 1; i > found; i--) {
                stack.get(i).get().finish();
            }
            ActivityController<? extends Activity> c = stack.get(found);
            if (mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                // CLEAR_TOP on a standard activity: that instance is finished and made again.
                c.get().finish();
            } else {
                if (found != stack.size() - 1) {
                    pause(stack.get(stack.size() - 1));
                    stack.remove(c);
                    stack.add(c);
                    c.newIntent(intent).restart().resume();
                } else {
                    c.newIntent(intent);
                }
                return;
            }
        }
        System.out.println("[start] open " + cls.getName());
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        // The activity in front is paused before the next is created, finishing or not.
        if (below != null) {
            pause(below);
        }
        ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
        stack.add(started);
        intents.put(started, intent);
        if (below != null) {
            callers.put(started, below.get());
        }
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /** Pauses an activity that is resumed: a hand-over pauses the one in front once. */
    private static void pause(ActivityController<? extends Activity> c) {
        if (ReflectionHelpers.<Boolean>getField(c.get(), "mResumed")) {
            c.pause();
        }
    }

    /**
     * A system screen the app started for a result, answered as by a user who allows: the
     * screen-capture consent hands back the system's capture token with it.
     */
    private void allow(Intent request) {
        Intent result = new Intent();
        MediaProjectionManager projections = (MediaProjectionManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (request.filterEquals(projections.createScreenCaptureIntent())) {
            Binder token = new Binder();
            token.attachInterface((IInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{android.media.projection.IMediaProjection.class}, (proxy, method, args) ->
                            method.getName().equals("asBinder") ? token : method.getReturnType() == boolean.class
                                    ? (Object) true : method.getReturnType() == int.class ? (Object) 0 : null),
                    android.media.projection.IMediaProjection.class.getName());
            Bundle extras = new Bundle();
            extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
            result.putExtras(extras);
        }
        System.out.println("[start] allowed " + request);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, result);
    }

    /**
     * A service the app starts: created once, as the system does, then handed each start. Robolectric
     * lists a bind as a start too; a bound service is the one the test application made.
     */
    private void startService(Intent intent) {
        String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
        Map<?, ?> bound = ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(
                ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()),
                "serviceConnectionDataForIntent");
        if (bound.containsKey(new Intent.FilterComparison(intent))) {
            return;
        }
        ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
            } catch (ClassNotFoundException | ClassCastException e) {
                System.out.println("[start] not followed: " + intent);
                return;
            }
            services.put(name, c);
            System.out.println("[start] service created: " + name);
        }
        c.withIntent(intent).startCommand(0, ++startId);
    }

    /** A user who allows what the app asks for at the system prompt. */
    private void grantPrompt(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.put(request, true) != null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        System.out.println("[start] allowed " + String.join(", ", request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The shown windows from the top down to the top activity's: its dialogs and popups, and the
     * app's overlays, newest first, then the activity's own (none while another app is in front).
     */
    private List<View> windows() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View decor = top().getWindow().getDecorView();
        List<View> shown = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            Context owner = root.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper
                    && ((ContextWrapper) owner).getBaseContext() != null) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            boolean activityWindow = false;
            for (ActivityController<? extends Activity> c : stack) {
                activityWindow |= root == c.get().getWindow().getDecorView();
            }
            if (!activityWindow && root.isShown() && root.getWidth() > 0
                    && (owner == top() || !(owner instanceof Activity))) {
                shown.add(root);
            }
        }
        if (front == null) {
            shown.add(decor);
        }
        return shown;
    }

    /**
     * The visible view with this id name, else the view showing this text, top window first;
     * {@code ID#N} is the N-th visible view with that id, in the printed order.
     */
    private View find(String idName) {
        List<View> windows = windows();
        int[] left = {1};
        if (idName.matches(".+#\\d+")) {
            left[0] = Integer.parseInt(idName.substring(idName.lastIndexOf('#') + 1));
            idName = idName.substring(0, idName.lastIndexOf('#'));
            java.util.Collections.reverse(windows);
        }
        // A view on the screen first (not one on a pager's page beside it), else one scrolled away.
        for (boolean onScreen : new boolean[]{true, false}) {
            int n = left[0];
            for (View window : windows) {
                View found = find(window, idName, onScreen, left);
                if (found != null) {
                    return found;
                }
            }
            left[0] = n;
        }
        return null;
    }

    private View find(View view, String idName, boolean onScreen, int[] left) {
        if (view.isShown() && (!onScreen || view.getGlobalVisibleRect(new Rect()))
                && (idName.equals(idName(view, view.getId()))
                || view instanceof TextView && idName.equals(((TextView) view).getText().toString())
                || view instanceof TextView && idName.equals(String.valueOf(((TextView) view).getHint()))
                || idName.equals(String.valueOf(view.getContentDescription()))) && !covered(view)
                && --left[0] == 0) {
            return view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idName, onScreen, left);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a view drawn after this one in its window shows at the middle of what shows of it. */
    private static boolean covered(View view) {
        Rect r = new Rect();
        if (!view.getGlobalVisibleRect(r)) {
            return false;
        }
        for (View v = view; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = parent.indexOfChild(v) + 1; i < parent.getChildCount(); i++) {
                if (draws(parent.getChildAt(i), r.centerX(), r.centerY())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether this view shows something at x, y (a background, text, image, or a view inside), or takes a tap. */
    private static boolean draws(View view, int x, int y) {
        Rect r = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return false;
        }
        if (view.isClickable() || view.getBackground() != null
                && !(view.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) view.getBackground()).getAlpha() == 0)) {
            return true;
        } else if (view instanceof TextView) {
            return ((TextView) view).length() > 0;
        } else if (view instanceof android.widget.ImageView) {
            return ((android.widget.ImageView) view).getDrawable() != null;
        } else if (!(view instanceof ViewGroup)) {
            return true;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (draws(((ViewGroup) view).getChildAt(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    private static String idName(View view, int id) {
        try {
            return id == View.NO_ID ? "" : view.getResources().getResourceEntryName(id);
        } catch (Exception e) {
            return "";
        }
    }

    private void show(String after) throws Exception {
        List<View> windows = windows();
        View decor = top().getWindow().getDecorView();
        android.util.DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Rect screen = front == null ? new Rect(0, 0, decor.getWidth(), decor.getHeight())
                : new Rect(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        // Frames as a screen would draw them: scrolls and pager moves finish while drawing.
        for (int frame = 0; frame <= 30; frame++) {
            bitmap.eraseColor(front == null ? 0 : 0xFF000000);
            Canvas canvas = new Canvas(bitmap);
            if (front != null && gameScreen != null) {
                canvas.drawBitmap(gameScreen, null, screen, null);
            }
            for (int i = windows.size() - 1; i >= 0; i--) {
                // Where the window manager places the window: its gravity and offsets.
                View window = windows.get(i);
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
                Rect at = new Rect();
                Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(), screen, lp.x, lp.y, at);
                canvas.save();
                canvas.translate(at.left, at.top);
                windows.get(i).draw(canvas);
                canvas.restore();
            }
            if (frame < 30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
        }
        StringBuilder sb = new StringBuilder();
        if (front != null) {
            sb.append("--- in front: ").append(front.flattenToShortString()).append(" (another app, landscape")
                    .append(gameScreen == null ? ")" : ", the screen of -Dgamescreen)").append('\n');
        }
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (i < windows.size() - 1 || front != null) {
                sb.append("--- window on top: ").append(windows.get(i).getClass().getSimpleName()).append('\n');
            }
            print(windows.get(i), 0, sb);
        }
        // A toast shown since the last screen.
        String toast = ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
        toasts = ShadowToast.shownToastCount();
        for (ServiceController<? extends Service> c : services.values()) {
            android.app.Notification n = shadowOf(c.get()).getLastForegroundNotification();
            sb.append("--- service running: ").append(c.get().getClass().getName()).append(n == null ? ""
                    : " (foreground: " + n.extras.get("android.title") + " " + n.extras.get("android.text") + ")").append('\n');
        }
        String name = String.format("%02d-%s.png", shot++,
                front != null ? front.getPackageName() : top().getClass().getSimpleName());
        System.out.println("\n===== [start] after " + after + ": "
                + (front != null ? front.flattenToShortString() : top().getClass().getName())
                + (toast == null ? "" : "  (toast: " + toast + ")") + "\n" + sb
                + "===== [start] picture: " + new File(out, name).getPath() + "\n");
        try (FileOutputStream file = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        for (Map.Entry<String, Peer> peer : peers.entrySet()) {
            while (peer.getValue().shown < peer.getValue().got.size()) {
                System.out.println("[peer " + peer.getKey() + "] got " + peer.getValue().got.get(peer.getValue().shown++));
            }
        }
    }

    /** Another user as a plain client of the chat socket (12-byte header, JSON body). */
    private static class Peer {
        final Socket socket = new Socket("127.0.0.1", AppTestSupport.startBackend().getSocketPort());
        final DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        final List<String> got = new CopyOnWriteArrayList<>();
        int shown;

        Peer(String phone) throws Exception {
            String key = com.google.gson.JsonParser.parseString(AppTestSupport.phoneLogin(phone))
                    .getAsJsonObject().get("_key").getAsString();
            Thread reader = new Thread(() -> {
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        byte[] body = new byte[in.readInt()];
                        int protocol = in.readInt();
                        in.readInt();
                        in.readFully(body);
                        got.add(protocol + " " + new String(body, StandardCharsets.UTF_8));
                    }
                } catch (Exception closed) {
                    // the backend or the run ended
                }
            });
            reader.setDaemon(true);
            reader.start();
            send(11001, "{\"_key\":\"" + key + "\",\"deviceID\":\"peer\"}");
            Thread.sleep(300);
        }

        void send(int protocol, String json) throws Exception {
            byte[] data = json.getBytes(StandardCharsets.UTF_8);
            out.writeInt(data.length);
            out.writeInt(protocol);
            out.writeInt(0);
            out.write(data);
            out.flush();
        }
    }

    private void print(View view, int depth, StringBuilder sb) {
        // Robolectric gives a web view no size and draws no page: it is listed with its address.
        boolean web = view instanceof android.webkit.WebView;
        if (!view.isShown() || !web && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString()
                : web ? "(page) " + ((android.webkit.WebView) view).getUrl() : "";
        if (text.isEmpty() && view instanceof TextView && ((TextView) view).getHint() != null) {
            text = "(hint) " + ((TextView) view).getHint();
        }
        sb.append(new String(new char[depth * 2]).replace('\0', ' '))
                .append(view.getClass().getSimpleName())
                .append(idName(view, view.getId()).isEmpty() ? "" : " #" + idName(view, view.getId()))
                .append(text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"").append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
