/*
 * Shows a client's data, received as intent extras, for editing. When launched from the purchases
 * screen, it saves the changes and copies the client back into that screen. onCreate fills the id
 * and maximum-amount labels and the editable fields from the extras, then wires the save button
 * and two watchers that force the address and detail fields to upper case. Saving writes straight
 * into static views of Compras and builds a DataConnection for "actualizarClienteComp" with a
 * Cliente assembled from the fields.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class ClienteComp extends AppCompatActivity {

    /**
     * Public static views, so any class can reach them, and each new instance overwrites them in
     * onCreate.
     */
    public static TextInputEditText edtediDni, edtediNombre, edtediDireccion, edtediTelefono, edtediDetalle;
    AppCompatButton btnediGuardar;
    public TextView txtIdclienteclicomp, txtclieMontomaximo;
    public Cliente obj;
    String idusuario;
    DataConnection dc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientecomp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);
        idusuario = getIntent().getStringExtra("idusuario");
        txtIdclienteclicomp = findViewById(R.id.txtIdclienteclicomp);
        txtclieMontomaximo = findViewById(R.id.txtclieMontomaximo);
        edtediDni = findViewById(R.id.edtediDni);
        edtediNombre = findViewById(R.id.edtediNombre);
        edtediDireccion = findViewById(R.id.edtediDireccion);
        edtediTelefono = findViewById(R.id.edtediTelefono);
        edtediDetalle = findViewById(R.id.edtediDetalle);
        btnediGuardar = findViewById(R.id.btnediGuardar);
        // The id and maximum amount are kept in TextViews so the save handler can read them back
        // along with the edited fields.
        txtIdclienteclicomp.setText(getIntent().getStringExtra("idcliente"));
        txtclieMontomaximo.setText(getIntent().getStringExtra("montomaximo"));
        edtediDni.setText(getIntent().getStringExtra("dni"));
        edtediNombre.setText(getIntent().getStringExtra("nombre"));
        edtediDireccion.setText(getIntent().getStringExtra("direccion"));
        edtediTelefono.setText(getIntent().getStringExtra("telefono"));
        edtediDetalle.setText(getIntent().getStringExtra("detalle"));
        btnediGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, address and detail are required; DNI and telephone may be empty.
                if(!edtediNombre.getText().toString().isEmpty() && !edtediDireccion.getText().toString().isEmpty() && !edtediDetalle.getText().toString().isEmpty())
                {
                    // Only the "compras" origin is handled; for any other value the click does
                    // nothing and shows no message.
                    if(getIntent().getStringExtra("volver").equals("compras"))
                    {
                        // These writes go to static views of Compras, so they reach whatever views
                        // that class currently holds in those fields.
                        Compras.edtDnic.setText(edtediDni.getText().toString());
                        Compras.txtIdclientecompras.setText(txtIdclienteclicomp.getText().toString());
                        Compras. txtMontomaximo.setText(txtclieMontomaximo.getText().toString());
                        // Locks the DNI field on the purchases screen and swaps its search
                        // button's left icon to R.drawable.nuevo.
                        Compras.edtDnic.setEnabled(false);
                        Compras.btnBuscarclientec.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nuevo,0,0,0);
                        obj = new Cliente();
                        // The id comes from the label filled from the "idcliente" extra, so the
                        // Cliente keeps the id this screen was opened with.
                        obj.setId(txtIdclienteclicomp.getText().toString());
                        obj.setDni(edtediDni.getText().toString());
                        obj.setNombre(edtediNombre.getText().toString());
                        obj.setDireccion(edtediDireccion.getText().toString());
                        obj.setTelefono(edtediTelefono.getText().toString());
                        obj.setDetalle(edtediDetalle.getText().toString());
                        dc = new DataConnection(ClienteComp.this,"actualizarClienteComp",obj,true);
                    }
                }
                else
                {
                    Toasty.warning(getApplicationContext(),"Llene los campos",Toasty.LENGTH_LONG,false).show();
                }
            }
        });

        edtediDireccion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                String s=et.toString();
                // The setText below fires this watcher again; on that pass the text is already
                // upper case, so this check stops the recursion. Typing "a" after "CALLE " gives
                // "CALLE a", which is replaced by "CALLE A". toUpperCase uses the default locale.
                if(!s.equals( s.toUpperCase()))
                {
                    s=s.toUpperCase();
                    edtediDireccion.setText(s);
                }
                // Runs on every change, so the cursor always moves to the end, even after an edit
                // in the middle of the text.
                edtediDireccion.setSelection(edtediDireccion.getText().length());
            }
        });

        edtediDetalle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                String s=et.toString();
                // Same upper-casing as the address watcher: the repeat call triggered by setText
                // finds no lower-case letters and changes nothing more.
                if(!s.equals( s.toUpperCase()))
                {
                    s=s.toUpperCase();
                    edtediDetalle.setText(s);
                }
                // Keeps the cursor at the end after the replacement, whatever the edit position
                // was.
                edtediDetalle.setSelection(edtediDetalle.getText().length());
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
