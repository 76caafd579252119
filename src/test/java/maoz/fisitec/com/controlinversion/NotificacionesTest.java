/*
 * Checks the reaction to any incoming message in the Notificaciones messaging service. When
 * PrincipalAbono is open, the service starts Login and finishes that screen. When the static
 * PrincipalAbono.activity is null, it starts Login from the application context instead.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;

public class NotificacionesTest extends Base {

    @Test
    public void unMensajeCierraLaRutaYVuelveAlLogin() {
        PrincipalAbono principal = ingresar();
        assertFalse(principal.isFinishing());

        Bundle datos = new Bundle();
        datos.putString("moredata", "sesion cerrada");
        // The "moredata" payload is not asserted on. Any message is expected to end the session.
        new Notificaciones().onMessageReceived(new RemoteMessage(datos));
        esperar();

        Intent siguiente = shadowOf(principal).getNextStartedActivity();
        assertEquals(Login.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(principal.isFinishing());
    }

    @Test
    public void sinLaRutaAbiertaElMensajeAbreElLogin() {
        // PrincipalAbono.activity is static, so it outlives the screens of earlier tests. Clearing
        // it forces the path where no route screen is open.
        PrincipalAbono.activity = null;
        Robolectric.setupService(Notificaciones.class).onMessageReceived(new RemoteMessage(new Bundle()));
        // With no activity to start from, the started intent is recorded on the application's
        // shadow, not on an activity's.
        Intent siguiente = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), siguiente.getComponent().getClassName());
    }
}
