/*
 * Checks the login screen. Valid credentials store the user name under "usuario" in the "User"
 * shared preferences and open PrincipalAbono with idusuario and usuario extras. That screen then
 * shows the user and the first purchase on the route. An empty field or a wrong password shows a
 * warning, starts nothing and stores nothing.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;

import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;

public class LoginTest extends Base {

    @Test
    public void ingresaGuardaElUsuarioYAbrePrincipal() {
        PrincipalAbono principal = ingresar();
        assertEquals("cobrador", principal.getSharedPreferences("User", Context.MODE_PRIVATE).getString("usuario", null));
        assertEquals("1", principal.getIntent().getStringExtra("idusuario"));
        assertEquals("cobrador", principal.getIntent().getStringExtra("usuario"));
        assertEquals("cobrador", texto(principal, R.id.txt_husuario));
        assertEquals("45821367", texto(principal, R.id.txtAbCedula));
    }

    @Test
    public void claveErradaOCampoVacioAvisanSinCambiarDePantalla() {
        Login login = abrir(Login.class);
        escribir(login, R.id.edtUsuario, "cobrador");
        // Only the user field is filled at this point, so this click hits the empty-field check
        // before any credentials are sent.
        clic(login, R.id.btnIngresar);
        assertEquals("Ingrese usuario y clave", aviso());
        escribir(login, R.id.edtClave, "9999");
        clic(login, R.id.btnIngresar);
        // The service answers an empty object when no user and password pair matches, and the
        // screen turns that into this message.
        assertEquals("Usuario o clave incorrectos", aviso());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("User", Context.MODE_PRIVATE).getString("usuario", null));
    }
}
