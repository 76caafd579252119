/*
 * Runs AsyncTasks inline and drains the main looper so work from the login click ends before the
 * toast and next activity are read; that activity is rebuilt from its Intent, mostrar prints each
 * non-empty TextView with an id, and finally stops the server.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import maoz.fisitec.com.controlinversion.Login;
import maoz.fisitec.com.controlinversion.R;

/**
 * Launcher, not a test (`mvn test` leaves it out): starts the stub web service on the port of the
 * url_servicio setting and the app's Login under Robolectric. With -Dusuario and -Dclave it logs in
 * and prints the texts of the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ArranqueApp {

    @Test
    public void arrancar() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.url_servicio);
        ServicioStub servicio = ServicioStub.iniciar(Uri.parse(url).getPort());
        try {
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Activity pantalla = Robolectric.buildActivity(Login.class).setup().get();
            if (System.getProperty("usuario") != null) {
                ((TextView) pantalla.findViewById(R.id.edtUsuario)).setText(System.getProperty("usuario"));
                ((TextView) pantalla.findViewById(R.id.edtClave)).setText(System.getProperty("clave", ""));
                pantalla.findViewById(R.id.btnIngresar).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                if (ShadowToast.getTextOfLatestToast() != null) {
                    System.out.println("Aviso: " + ShadowToast.getTextOfLatestToast());
                }
                Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
                if (siguiente != null) {
                    pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
            mostrar(pantalla.getWindow().getDecorView());
        } finally {
            servicio.detener();
        }
    }

    private static void mostrar(View vista) {
        if (vista instanceof TextView && vista.getId() != View.NO_ID && ((TextView) vista).getText().length() > 0) {
            System.out.println("  " + vista.getResources().getResourceEntryName(vista.getId()) + ": " + ((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                mostrar(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
