/*
 * Checks that both fields have text, builds a Usuario from them and creates a DataConnection for
 * login. Creating it sends nothing, since login is not among its immediate operations.
 * IniciarSesion then sends the request through getUsuario off the main thread. Back on the main
 * thread, it tells a refused login from an accepted one. The dc and obj fields carry the request
 * from the click to the task.
 */
package maoz.fisitec.com.controlinversion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

/**
 * Start screen. A login that the service accepts keeps the user's name in the "User" preferences
 * and opens PrincipalAbono with the user's id and name.
 */
public class Login extends AppCompatActivity {

    TextInputEditText edtUsuario, edtClave;
    AppCompatButton btnIngresar;
    SharedPreferences preferencesUser;
    DataConnection dc;
    Usuario obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        preferencesUser = getSharedPreferences("User", Context.MODE_PRIVATE);

        edtUsuario = findViewById(R.id.edtUsuario);
        edtClave = findViewById(R.id.edtClave);
        btnIngresar = findViewById(R.id.btnIngresar);

        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is refused; spaces count as text and are sent as typed.
                if (!edtUsuario.getText().toString().isEmpty() && !edtClave.getText().toString().isEmpty()) {
                    obj = new Usuario();
                    obj.setUsuario(edtUsuario.getText().toString());
                    obj.setClave(edtClave.getText().toString());
                    // Gson leaves out null fields, so only usuario and clave are sent. The true
                    // flag lets getUsuario warn when the service can't be reached.
                    dc = new DataConnection(Login.this, "login", obj, true);
                    // A second tap before the answer arrives replaces dc and queues another login.
                    new IniciarSesion().execute();
                } else {
                    Toasty.warning(getApplicationContext(), "Ingrese usuario y clave", Toasty.LENGTH_SHORT, false).show();
                }
            }
        });
    }

    public class IniciarSesion extends AsyncTask<Void, Void, Usuario> {

        @Override
        protected Usuario doInBackground(Void... voids) {
            return dc.getUsuario();
        }

        @Override
        protected void onPostExecute(Usuario usuario) {
            super.onPostExecute(usuario);
            // null: the service could not be reached, and DataConnection already said so.
            if (usuario == null) {
                return;
            }
            // Any parsed answer without an id, an empty object included, counts as wrong
            // credentials.
            if (usuario.getId() == null) {
                Toasty.warning(getApplicationContext(), "Usuario o clave incorrectos", Toasty.LENGTH_LONG, false).show();
            } else {
                // Only the user name is stored; the id travels in the intent. apply() writes in
                // the background, so the next screen opens without waiting.
                preferencesUser.edit().putString("usuario", usuario.getUsuario()).apply();
                Intent intent = new Intent(Login.this, PrincipalAbono.class);
                intent.putExtra("idusuario", usuario.getId());
                intent.putExtra("usuario", usuario.getUsuario());
                startActivity(intent);
                // finish() takes the login off the back stack, so Back from PrincipalAbono does
                // not return here.
                finish();
            }
        }
    }
}
