/*
 * Lets the user change their password. The button handler requires all three fields and requires
 * the new password and its confirmation to match exactly. It then fills a Usuario with the id and
 * user name from the launching intent plus the current and new passwords, and hands it to a
 * DataConnection for the "cambiarClave" operation.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class CambiarClave extends AppCompatActivity {

    EditText edtClaveactual, edtNuevaclave, edtConfirmarclave;
    Activity activity;
    Button btnCambiarclave;
    Usuario obj;
    DataConnection dc;
    String idusuario;
    String usuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_clave);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);
        idusuario = getIntent().getStringExtra("idusuario");
        usuario = getIntent().getStringExtra("usuario");
        activity = this;
        edtClaveactual = findViewById(R.id.edtClaveactual);
        edtNuevaclave = findViewById(R.id.edtNuevaclave);
        edtConfirmarclave = findViewById(R.id.edtConfirmarclave);
        btnCambiarclave = findViewById(R.id.btnCambiarclave);
        btnCambiarclave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked first, so an empty field shows "Llene los campos" even when the other
                // two values would also mismatch.
                if(!edtClaveactual.getText().toString().isEmpty() && !edtNuevaclave.getText().toString().isEmpty() && !edtConfirmarclave.getText().toString().isEmpty())
                {
                    // String.equals is exact and case-sensitive: "Clave1" against "clave1" is
                    // rejected, and so are values that differ only by a trailing space.
                    if(edtNuevaclave.getText().toString().equals(edtConfirmarclave.getText().toString()))
                    {
                        obj = new Usuario();
                        obj.setId(idusuario);
                        obj.setUsuario(usuario);
                        obj.setClave(edtClaveactual.getText().toString());
                        obj.setNuevaclave(edtNuevaclave.getText().toString());

                        // Unlike the search screens, no AsyncTask is started after building the
                        // DataConnection; it receives the activity itself and the filled Usuario.
                        dc = new DataConnection(activity,"cambiarClave",obj,true);
                    }
                    else
                        Toasty.warning(getApplicationContext(),"La nueva clave no coinciden",Toasty.LENGTH_LONG,false).show();
                }
                else
                    Toasty.warning(getApplicationContext(),"Llene los campos",Toasty.LENGTH_LONG,false).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for any item; only home closes the screen.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
