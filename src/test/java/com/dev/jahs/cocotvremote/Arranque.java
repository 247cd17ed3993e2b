/*
 * Launches the activity the manifest marks as launcher, then advances the main looper step by step
 * until that activity starts another one or the step limit runs out. If nothing was started, it
 * reports whether the update button is visible or that the server gave no answer. Otherwise it
 * builds the started activity and prints the canal, onplay and player values the singleton then
 * holds.
 */
package com.dev.jahs.cocotvremote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test (its name keeps it out of `mvn test`): start.sh runs it to start the app under
 * Robolectric from the manifest's launcher activity, against the stand-ins of stubs/, and prints
 * the screen that shows once the start screen is done.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void iniciar() throws Exception {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity inicio = Robolectric.buildActivity(
                Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
        System.out.println("Started " + inicio.getClass().getSimpleName());
        Intent siguiente = null;
        // Each step sleeps 50 ms of real time so background requests can finish, then idles the
        // looper 100 ms so delayed posts run. With at most 200 steps, that is about 10 s of real
        // waiting.
        for (int i = 0; i < 200 && siguiente == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            siguiente = shadowOf(inicio).getNextStartedActivity();
        }
        if (siguiente == null) {
            // The launcher screen is expected to have btnActualiza; reading its visibility tells
            // an offered update apart from a server that never answered.
            View actualiza = inicio.findViewById(R.id.btnActualiza);
            System.out.println(actualiza.getVisibility() == View.VISIBLE
                    ? "Showing " + inicio.getClass().getSimpleName() + ": update offered"
                    : "Showing " + inicio.getClass().getSimpleName() + ": no answer from " + singletonContenido.obtenerInstancia().getS());
            return;
        }
        Activity pantalla = Robolectric.buildActivity(
                Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
        singletonContenido s = singletonContenido.obtenerInstancia();
        System.out.println("Showing " + pantalla.getClass().getSimpleName() + " (canal " + s.getCanal()
                + ", onplay " + s.getOnPlay() + ", player " + s.getIDCanalSUB() + ")");
    }
}
