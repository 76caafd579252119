/*
 * Shared JUnit base for the Robolectric tests. Each test gets a fresh stub service, and the static
 * helpers open activities, act on views and read results. Every action idles the main looper, so
 * asynchronous work has finished before a test asserts.
 */
package maoz.fisitec.com.controlinversion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;
import stub.ServicioStub;

/**
 * Starts the stub service on the port of the url_servicio setting, fresh for each test, and runs
 * the app's AsyncTasks in their order on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Base {

    /**
     * Set before every test and stopped after it; subclasses read and change its datos lists
     * directly.
     */
    protected ServicioStub servicio;

    @Before
    public void iniciarServicio() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.url_servicio);
        servicio = ServicioStub.iniciar(Uri.parse(url).getPort());
        // AsyncTask background work then runs inline when a task executes, but what it posts to
        // the main looper still needs esperar.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void detenerServicio() {
        servicio.detener();
    }

    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Extras come as key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
     * setup() takes the activity to resumed before the looper is idled.
     */
    protected static <T extends Activity> T abrir(Class<T> clase, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        esperar();
        return activity;
    }

    /** The activity that the given one started last, opened as the app would. */
    protected static Activity siguiente(Activity desde) {
        // Starts made through the application context are recorded on the application, not the
        // activity, so that list is the fallback. If both are empty, the null intent fails with a
        // NullPointerException.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(desde.getApplication()).getNextStartedActivity();
        }
        try {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            esperar();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the seed's collector and opens the PrincipalAbono that Login starts. */
    protected static PrincipalAbono ingresar() {
        Login login = abrir(Login.class);
        escribir(login, R.id.edtUsuario, "cobrador");
        escribir(login, R.id.edtClave, "1234");
        clic(login, R.id.btnIngresar);
        return (PrincipalAbono) siguiente(login);
    }

    protected static void clic(Activity activity, int id) {
        activity.findViewById(id).performClick();
        esperar();
    }

    /**
     * Setting the text fires the view's text watchers, and idling lets whatever they post run.
     */
    protected static void escribir(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
        esperar();
    }

    protected static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    protected static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    /**
     * String.valueOf turns an absent toast into the text "null", so a test comparing messages
     * fails rather than throws.
     */
    protected static String aviso() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
