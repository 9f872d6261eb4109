package com.raldelor.jiuban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * The start: launches the manifest's launcher activity as the system would (backend replacement
 * on 127.0.0.1, started by TestCRApplication), answers the permission prompts as a user who
 * allows them, follows the activities the app starts and prints the screen it lands on, with a
 * PNG under target/start/. Run it with the README's command; the property {@code steps} walks on:
 * {@code type:ID=TEXT}, {@code click:ID} (or {@code click:TEXT}, the view showing it), {@code code:ID} (types the SMS code the backend sent
 * to the number typed last), {@code back}, {@code wait:SECONDS}, separated by {@code ;}.
 * Not part of {@code mvn test} (its name is no test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final IdentityHashMap<Object, Boolean> answered = new IdentityHashMap<>();
    private final File out = new File("target/start");
    private String lastPhone = "";
    private int shot = 0;
    private int toasts = 0;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launch);
        settle(8000);
        show("start");
        String steps = System.getProperty("steps", "").trim();
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            perform(step.trim());
            settle(4000);
            show(step.trim());
        }
    }

    private void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        if (verb.equals("back")) {
            top().onBackPressed();
        } else if (verb.equals("wait")) {
            settle((long) (Double.parseDouble(arg) * 1000));
        } else if (verb.equals("click")) {
            find(arg).performClick();
        } else if (verb.equals("type") || verb.equals("code")) {
            String id = verb.equals("type") ? arg.substring(0, arg.indexOf('=')) : arg;
            String text = verb.equals("type") ? arg.substring(arg.indexOf('=') + 1)
                    : AppTestSupport.startBackend().lastCheckNum(lastPhone);
            ((TextView) find(id)).setText(text);
            if (text != null && text.matches("\\d{11}")) {
                lastPhone = text;
            }
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Runs the app for the given time: main looper, clock, started activities, prompts. */
    private void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                end = Math.max(end, System.currentTimeMillis() + 3000);
            } else if (next != null && !next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                System.out.println("[start] not followed: " + next);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                grantPrompt(c.get());
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    boolean wasTop = c == stack.get(stack.size() - 1);
                    c.pause().stop().destroy();
                    stack.remove(c);
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().resume();
                    }
                }
            }
            Thread.sleep(20);
        }
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[start] open " + cls.getName());
        if (!stack.isEmpty() && !top().isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(Robolectric.buildActivity(cls, intent).setup());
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

    /** The window on top: the last dialog still showing, else the top activity's. */
    private View root() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return top().getWindow().getDecorView();
    }

    /** The visible view with this id name, else the clickable view showing this text. */
    private View find(String idName) {
        View found = find(root(), idName);
        while (found != null && found.getId() == View.NO_ID && !found.isClickable()
                && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        if (found == null) {
            throw new IllegalArgumentException("no visible view " + idName);
        }
        return found;
    }

    private View find(View view, String idName) {
        if (view.isShown() && (idName.equals(idName(view))
                || view instanceof TextView && idName.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }

    private void show(String after) throws Exception {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Frames as a screen would draw them: scrolls and pager moves finish while drawing.
        for (int frame = 0; frame < 30; frame++) {
            bitmap.eraseColor(0);
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        StringBuilder sb = new StringBuilder();
        print(root, 0, sb);
        // A toast shown since the last screen.
        String toast = ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
        toasts = ShadowToast.shownToastCount();
        String name = String.format("%02d-%s.png", shot++, top().getClass().getSimpleName());
        System.out.println("\n===== [start] after " + after + ": " + top().getClass().getName()
                + (toast == null ? "" : "  (toast: " + toast + ")") + "\n" + sb
                + "===== [start] picture: " + new File(out, name).getPath() + "\n");
        try (FileOutputStream file = new FileOutputStream(new File(out, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    private void print(View view, int depth, StringBuilder sb) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (text.isEmpty() && view instanceof TextView && ((TextView) view).getHint() != null) {
            text = "(hint) " + ((TextView) view).getHint();
        }
        sb.append(new String(new char[depth * 2]).replace('\0', ' '))
                .append(view.getClass().getSimpleName())
                .append(idName(view).isEmpty() ? "" : " #" + idName(view))
                .append(text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"").append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
