/*
 * Shows a form that registers a new client or updates an existing one, and opens client searches.
 * The hidden client-id view sets the mode: empty means register, filled means update. The "accion"
 * extra also plays a part: when present it locks the DNI field and the search button, and it picks
 * the operation name given to DataConnection. The name, address and detail fields are forced to
 * upper case as the user types.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class Clientes extends AppCompatActivity {

    /**
     * Public static, so other classes can reach these views without an instance of this activity;
     * each onCreate overwrites them with the views of the newest instance.
     */
    public static TextInputEditText edtDni;
    public static TextInputEditText edtNombre;
    public static TextInputEditText edtDireccion;
    public static TextInputEditText edtTelefono;
    public static TextInputEditText edtDetalle;
    AppCompatButton btnGuardar;
    public static Button btnBuscarcliente;
    DataConnection dc;
    public Cliente obj;
    String idusuario;
    /**
     * Holds the id of the client being edited; the save and search listeners both branch on
     * whether its text is empty.
     */
    public static TextView txtIdclientecli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clientes);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);

        // Kept so it can be passed to DataConnection as a Usuario on register and forwarded to the
        // search screens.
        idusuario = getIntent().getStringExtra("idusuario");

        edtDni=findViewById(R.id.edtDni);
        edtNombre=findViewById(R.id.edtNombre);
        edtDireccion=findViewById(R.id.edtDireccion);
        edtTelefono=findViewById(R.id.edtTelefono);
        edtDetalle=findViewById(R.id.edtDetalle);
        txtIdclientecli=findViewById(R.id.txtIdclientecli);
        btnGuardar=findViewById(R.id.btnGuardar);
        btnBuscarcliente=findViewById(R.id.btnBuscarcliente);

        // Any non-null "accion" means the DNI arrives in the intent, so the DNI field and the
        // search button are disabled to keep that value fixed.
        if(getIntent().getStringExtra("accion")!=null) {
            edtDni.setText(getIntent().getStringExtra("dni"));
            edtDni.setEnabled(false);
            btnBuscarcliente.setEnabled(false);
        }

        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All five fields must be non-empty; if any one is blank, the else branch shows
                // the "Llene los campos" warning and nothing is built.
                if (!edtDni.getText().toString().isEmpty() && !edtNombre.getText().toString().isEmpty() && !edtDireccion.getText().toString().isEmpty() && !edtTelefono.getText().toString().isEmpty() && !edtDetalle.getText().toString().isEmpty()) {
                    // Only the length is checked, not the content: "12345" (5 characters) gets the
                    // warning, while "123456" moves on to building the Cliente.
                    if(edtDni.getText().toString().length()<6){
                        Toasty.warning(getApplicationContext(), "Llene la cantidad mínima DNI", Toast.LENGTH_LONG,false).show();
                    }else {
                        // An empty id means a new client, so no id is set on the object and a
                        // register operation is chosen.
                        if (txtIdclientecli.getText().toString().equals("")){
                            obj = new Cliente();
                            obj.setDni(edtDni.getText().toString());
                            obj.setNombre(edtNombre.getText().toString());
                            obj.setDireccion(edtDireccion.getText().toString());
                            obj.setTelefono(edtTelefono.getText().toString());
                            obj.setDetalle(edtDetalle.getText().toString());
                            // The operation name follows "accion": "crearcliente_autcompra" gives
                            // registrarClienteCompras_autcompra, any other non-null value gives
                            // registrarClienteCompras, and null gives registrarCliente. The inner
                            // equals call cannot hit null because of this outer check.
                            if(getIntent().getStringExtra("accion")!=null) {
                                if(getIntent().getStringExtra("accion").equals("crearcliente_autcompra")){
                                    dc = new DataConnection(Clientes.this, "registrarClienteCompras_autcompra", obj, true, new Usuario(idusuario));
                                }else{
                                    dc = new DataConnection(Clientes.this, "registrarClienteCompras", obj, true, new Usuario(idusuario));
                                }
                            }else{
                                dc = new DataConnection(Clientes.this, "registrarCliente", obj, true, new Usuario(idusuario));
                            }
                        }else{
                            // Update path: the same fields plus the id from txtIdclientecli, and
                            // DataConnection is built without a Usuario.
                            obj = new Cliente();
                            obj.setId(txtIdclientecli.getText().toString());
                            obj.setDni(edtDni.getText().toString());
                            obj.setNombre(edtNombre.getText().toString());
                            obj.setDireccion(edtDireccion.getText().toString());
                            obj.setTelefono(edtTelefono.getText().toString());
                            obj.setDetalle(edtDetalle.getText().toString());
                            // Calling equals on the literal tolerates a null "accion", which then
                            // falls through to actualizarCliente.
                            if("crearcliente_autcompra".equals(getIntent().getStringExtra("accion"))){
                                dc = new DataConnection(Clientes.this, "actualizarCliente_autcompra", obj, true);
                            }else{
                                dc = new DataConnection(Clientes.this, "actualizarCliente", obj, true);
                            }
                        }
                    }
                }else{
                    Toasty.warning(getApplicationContext(), "Llene los campos", Toast.LENGTH_LONG,false).show();
                }
            }
        });

        btnBuscarcliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no client loaded, the button opens BuscarCliente, tagged with origin
                // "Clientes". With one loaded, it acts as a reset instead.
                if(txtIdclientecli.getText().toString().equals("")) {
                    Intent ibuscar = new Intent(getApplicationContext(), BuscarCliente.class);
                    ibuscar.putExtra("idusuario", idusuario);
                    ibuscar.putExtra("origen", "Clientes");
                    startActivity(ibuscar);
                }else{
                    // Reset: restores the search icon, clears the id so the next save registers a
                    // new client, empties every field, and re-enables DNI and name.
                    btnBuscarcliente.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
                    txtIdclientecli.setText("");
                    edtDni.setText("");
                    edtNombre.setText("");
                    edtDireccion.setText("");
                    edtTelefono.setText("");
                    edtDetalle.setText("");
                    edtDni.setEnabled(true);
                    edtNombre.setEnabled(true);
                }
            }
        });

        edtNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String c = s.toString();

                // setText fires this watcher again; on that second call the text is already upper
                // case, so this check stops the loop. Typing "ana" becomes "ANA" after one extra
                // pass.
                if (!c.equals(c.toUpperCase())) {
                    c = c.toUpperCase();
                    edtNombre.setText(c);
                }
                // setText puts the cursor at the start, so it is moved back to the end to keep
                // typing in order.
                edtNombre.setSelection(edtNombre.getText().toString().length());
            }
        });

        edtDireccion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String c = s.toString();

                // Same upper-case rule as the name field, with the same guard against re-entry.
                if (!c.equals(c.toUpperCase())) {
                    c = c.toUpperCase();
                    edtDireccion.setText(c);
                }
                edtDireccion.setSelection(edtDireccion.getText().length());
            }
        });

        edtDetalle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String c = s.toString();

                // Same upper-case rule and re-entry guard for the detail field.
                if (!c.equals(c.toUpperCase())) {
                    c = c.toUpperCase();
                    edtDetalle.setText(c);
                }
                edtDetalle.setSelection(edtDetalle.getText().length());
            }
        });
    }

    public void BtnGuardar(View view) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_clientes,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the search action opens the client history search with the
        // user id. Every item, including unmatched ones, reports as handled.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_buscarclientes:
                Intent ibusclien= new Intent(getApplicationContext(), BuscarClienteHistorial.class);
                ibusclien.putExtra("idusuario",idusuario);
                startActivity(ibusclien);
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of using the default back handling.
        finish();
    }
}
