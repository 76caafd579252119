/*
 * Checks password change from two entry points: the dialog opened from PrincipalAbono's drawer and
 * the standalone CambiarClave screen. One cambiar helper fills the three fields of whichever root
 * view it is given. Each test reads the stub's first user to prove that rejected attempts leave
 * the stored clave unchanged. The dialog test then logs in again to show that only the new clave
 * is accepted.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import maoz.fisitec.com.controlinversion.Activity.CambiarClave;
import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;

public class CambiarClaveTest extends Base {

    @Test
    public void elDialogoCambiaLaClaveYElSiguienteIngresoPideLaNueva() {
        PrincipalAbono principal = ingresar();
        // The drawer handler is called directly with the real menu item. The dialog's decor view
        // then serves as the root for finding its fields.
        principal.onNavigationItemSelected(((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_cambiarclave));
        esperar();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View dialogo = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // The checks appear in this order: empty fields first, then a mismatched confirmation, and
        // neither reaches the service.
        cambiar(dialogo, "1234", "", "");
        assertEquals("Llene los campos", aviso());
        cambiar(dialogo, "1234", "nueva9", "nueva8");
        assertEquals("La nueva clave no coinciden", aviso());
        assertEquals("1234", servicio.datos.usuarios.get(0).clave);

        cambiar(dialogo, "1234", "nueva9", "nueva9");
        assertEquals("Clave actualizada", aviso());
        assertEquals("nueva9", servicio.datos.usuarios.get(0).clave);

        assertNull(ingresarCon("1234"));
        assertEquals("Usuario o clave incorrectos", aviso());
        assertTrue(ingresarCon("nueva9") instanceof PrincipalAbono);
    }

    @Test
    public void laPantallaRechazaClaveActualErradaYCamposMalLlenados() {
        View pantalla = abrir(CambiarClave.class, "idusuario", "1", "usuario", "cobrador").getWindow().getDecorView();
        // On this screen a wrong current clave is refused even when the new pair matches.
        cambiar(pantalla, "9999", "nueva9", "nueva9");
        assertEquals("Clave actual incorrecta", aviso());
        assertEquals("1234", servicio.datos.usuarios.get(0).clave);
        cambiar(pantalla, "1234", "nueva9", "otra");
        assertEquals("La nueva clave no coinciden", aviso());
        cambiar(pantalla, "", "nueva9", "nueva9");
        assertEquals("Llene los campos", aviso());
        assertEquals("1234", servicio.datos.usuarios.get(0).clave);
    }

    private static void cambiar(View raiz, String actual, String nueva, String confirmar) {
        ((TextView) raiz.findViewById(R.id.edtClaveactual)).setText(actual);
        ((TextView) raiz.findViewById(R.id.edtNuevaclave)).setText(nueva);
        ((TextView) raiz.findViewById(R.id.edtConfirmarclave)).setText(confirmar);
        raiz.findViewById(R.id.btnCambiarclave).performClick();
        esperar();
    }

    /** Logs in as cobrador; the screen that opens, or null when none does. */
    private static Activity ingresarCon(String clave) {
        Login login = abrir(Login.class);
        escribir(login, R.id.edtUsuario, "cobrador");
        escribir(login, R.id.edtClave, clave);
        clic(login, R.id.btnIngresar);
        // peek leaves the intent queued, so siguiente can still take it. No queued start means the
        // login was refused.
        return shadowOf(login).peekNextStartedActivity() == null ? null : siguiente(login);
    }
}
