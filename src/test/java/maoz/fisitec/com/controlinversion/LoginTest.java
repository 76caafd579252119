package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;

import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;

public class LoginTest extends Base {

    @Test
    public void ingresaYMuestraLaRuta() {
        Login login = abrir(Login.class);
        escribir(login, R.id.edtUsuario, "cobrador");
        escribir(login, R.id.edtClave, "1234");
        clic(login, R.id.btnIngresar);
        assertEquals("cobrador", login.getSharedPreferences("User", Context.MODE_PRIVATE).getString("usuario", null));
        Activity principal = siguiente(login);
        assertTrue(principal instanceof PrincipalAbono);
        assertEquals("1", principal.getIntent().getStringExtra("idusuario"));
        System.out.println("cedula=" + texto(principal, R.id.txtAbCedula) + " saldo=" + texto(principal, R.id.edtSalactual) + " vence=" + texto(principal, R.id.edtVence));
    }
}
