/*
 * Records new purchases for the user passed in the "idusuario" extra, and lets that user page
 * through their existing purchase summaries. onCreate wires the views and starts two AsyncTasks.
 * GetCobro fills the route spinner, and GetResumenCompra loads the summaries and shows the one at
 * the 1-based position held in PrincipalAbono.posicion. btnAtras and btnSiguiente move
 * posicioncompras through that list and write it back to PrincipalAbono.posicion, so that position
 * is shared state with that class. Text watchers and the time spinner keep the total equal to the
 * value plus interest, and the register button checks the form, builds a Compra and hands it to a
 * DataConnection under the "registrarCompras" key.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.Cobro;
import maoz.fisitec.com.controlinversion.Modelo.Compra;
import maoz.fisitec.com.controlinversion.Modelo.ListadoCancelada;
import maoz.fisitec.com.controlinversion.Modelo.ResumenCompra;
import maoz.fisitec.com.controlinversion.Modelo.Tiempo;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class Compras extends AppCompatActivity {
    /// Cliente
    public static TextInputEditText edtDnic;
    /**
     * txtIdclientecompras holds the id of the confirmed client, and empty means no client is
     * confirmed. txtMontomaximo must parse as an int before a purchase can be registered, because
     * the register handler compares the purchase value against it.
     */
    public static TextView txtIdclientecompras, txtMontomaximo;

    //// Compras ///
    public static boolean edtvalcompfocus;
    public static EditText edtSecuencia;
    /**
     * posicioncompras is a 1-based index into arrayresumencompra, so the record shown is at index
     * posicioncompras - 1, and 0 means there are no records. cantidadcompras is the size of that
     * list.
     */
    public static int cantidadcompras, posicioncompras;
    public static Spinner spnTiempo, spnCobro;
    public static AppCompatButton btnBuscarclientec;
    TextView txtprusecuencia;
    AppCompatButton btnRegistrarcompra;
    public static TextInputEditText edtTotalcompra, edtValorcompra, edtIntereses;
    FloatingActionButton btnAtras, btnSiguiente;
    public static TextView txtSecuencia;
    TextView txtNombre, txtDireccion, txtTelefono,
            txtCedula, txt_documento, txt_secuencia, txt_nombre, txt_direccion, txt_telefono;
    /**
     * Purchase built by the register button or by getListadoCanceladas, then passed to
     * DataConnection.
     */
    public Compra obj;
    DataConnection dc3, dc4, dc5;
    //// fin Compras ///

    DataConnection dc1, dc2, dc6;
    public Activity activity;
    String idusuario;
    Switch swtOrden;
    /**
     * Labels for spnTiempo. They run in step with arraytiempo, so a spinner position indexes both
     * lists, and position 0 is the prompt that maps to "0".
     */
    ArrayList<String> arrayvalortiempos = new ArrayList<String>();
    ArrayList<Tiempo> arraytiempo;
    ArrayList<Cobro> arraycobro;
    ArrayList<String> arraynombrescobro;
    ArrayList<ResumenCompra> arrayresumencompra;
    ArrayList<ListadoCancelada> arrayliscanceladas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compras);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);
        activity = this;
        // Every lookup and every Compra built here uses this user id, and each screen opened from
        // the menu receives it as an extra.
        idusuario = getIntent().getStringExtra("idusuario");
/// Compra ///
        swtOrden = findViewById(R.id.swtOrden);
        edtDnic = findViewById(R.id.edtDni);
        edtSecuencia = findViewById(R.id.edtSecuencia);
        edtValorcompra = findViewById(R.id.edtValorcompra);
        edtTotalcompra = findViewById(R.id.edtTotalcompra);
        edtIntereses = findViewById(R.id.edtIntereses);
        btnRegistrarcompra = findViewById(R.id.btnRegistrarcompra);
        btnAtras = findViewById(R.id.btnAtras);
        btnSiguiente = findViewById(R.id.btnSiguiente);
        btnBuscarclientec = findViewById(R.id.btnBuscarclientec);
        spnTiempo = findViewById(R.id.spnTiempo);
        spnCobro = findViewById(R.id.spnCobro);
        txtCedula = findViewById(R.id.txtCedula);
        txtSecuencia = findViewById(R.id.txtSecuencia);
        txtNombre = findViewById(R.id.txtNombre);
        txtDireccion = findViewById(R.id.txtDireccion);
        txtTelefono = findViewById(R.id.txtTelefono);
        txtIdclientecompras = findViewById(R.id.txtIdclientecompras);
        txtMontomaximo = findViewById(R.id.txtMontomaximo);
        txt_documento = findViewById(R.id.txt_documento);
        txt_secuencia = findViewById(R.id.txt_secuencia);
        txt_nombre = findViewById(R.id.txt_nombre);
        txt_direccion = findViewById(R.id.txt_direccion);
        txt_telefono = findViewById(R.id.txt_telefono);
        txtprusecuencia = findViewById(R.id.txtprusecuencia);
        // The switch picks whether a new purchase takes the shown sequence number ("Antes",
        // unchecked) or that number plus one ("Después", checked). Only the label is changed here,
        // and the register code reads isChecked().
        swtOrden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    swtOrden.setText("Después   ");
                } else {
                    swtOrden.setText("Antes   ");
                }
            }
        });
        // Cleared on each creation because the field is static and would otherwise keep its value
        // from an earlier instance.
        edtvalcompfocus = false;
        arrayvalortiempos.add("Seleccione Tiempo");
        arrayvalortiempos.add("20 DÍAS");
        arrayvalortiempos.add("24 DÍAS");
        arrayvalortiempos.add("30 DÍAS");
        arrayvalortiempos.add("40 DÍAS");
        arrayvalortiempos.add("45 DÍAS");
        arrayvalortiempos.add("60 DÍAS");
        arrayvalortiempos.add("90 DÍAS");
        arrayvalortiempos.add("120 DÍAS");
        arraytiempo = new ArrayList<>();
        arraytiempo.add(new Tiempo("0"));
        arraytiempo.add(new Tiempo("20"));
        arraytiempo.add(new Tiempo("24"));
        arraytiempo.add(new Tiempo("30"));
        arraytiempo.add(new Tiempo("40"));
        arraytiempo.add(new Tiempo("45"));
        arraytiempo.add(new Tiempo("60"));
        arraytiempo.add(new Tiempo("90"));
        arraytiempo.add(new Tiempo("120"));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.spiner_item, arrayvalortiempos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTiempo.setAdapter(adapter);
        // The routes and the purchase summaries load in parallel, each with its own DataConnection
        // field, which its AsyncTask reads in doInBackground.
        dc1=new DataConnection(Compras.this,"getCobro",idusuario,true);
        new GetCobro().execute();

        // GetResumenCompra must finish before the navigation buttons work, because they index
        // arrayresumencompra and rely on cantidadcompras.
        dc2=new DataConnection(Compras.this, "getResumenCompra", true, new Usuario(idusuario));
        new GetResumenCompra().execute();

        btnAtras.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position 1 is the first record, so moving back is refused there. Position 0
                // means the summary list came back empty.
                if (posicioncompras == 1) {
                    Toasty.info(getApplicationContext(), "Primer Registro", Toast.LENGTH_SHORT, false ).show();
                } else {
                    if (posicioncompras == 0) {
                        Toasty.info(getApplicationContext(), "No hay Registro", Toast.LENGTH_SHORT, false ).show();
                    } else {
                        // Example: going from position 3 to 2 shows the element at index 1. The
                        // new position is copied to PrincipalAbono.posicion so the shared position
                        // follows the screen.
                        posicioncompras--;
                        PrincipalAbono.posicion = posicioncompras;
                        txtCedula.setText(arrayresumencompra.get(posicioncompras - 1).getDni());
                        txtSecuencia.setText(arrayresumencompra.get(posicioncompras - 1).getSecuencia());
                        txtNombre.setText(arrayresumencompra.get(posicioncompras - 1).getNombrecliente());
                        txtDireccion.setText(arrayresumencompra.get(posicioncompras - 1).getDireccion());
                        txtTelefono.setText(arrayresumencompra.get(posicioncompras - 1).getTelefono());
                        // edtSecuencia mirrors the sequence of the shown record, because the
                        // register code derives the new purchase's sequence from it.
                        edtSecuencia.setText(txtSecuencia.getText().toString());
                    }
                }
            }
        });
        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Having no records makes posicioncompras and cantidadcompras both 0, so this
                // single check covers both the last record and an empty list.
                if (posicioncompras == cantidadcompras) {
                    if (cantidadcompras > 0) {
                        Toasty.info(getApplicationContext(), "Ultimo Registro", Toast.LENGTH_SHORT, false ).show();
                    } else {
                        Toasty.info(getApplicationContext(), "No hay Registro", Toast.LENGTH_SHORT, false ).show();
                    }
                } else {
                    // Moves forward one record, for example from position 2 of 5 to position 3,
                    // which shows index 2.
                    posicioncompras++;
                    PrincipalAbono.posicion = posicioncompras;
                    txtCedula.setText(arrayresumencompra.get(posicioncompras - 1).getDni());
                    txtSecuencia.setText(arrayresumencompra.get(posicioncompras - 1).getSecuencia());
                    txtNombre.setText(arrayresumencompra.get(posicioncompras - 1).getNombrecliente());
                    txtDireccion.setText(arrayresumencompra.get(posicioncompras - 1).getDireccion());
                    txtTelefono.setText(arrayresumencompra.get(posicioncompras - 1).getTelefono());
                    edtSecuencia.setText(txtSecuencia.getText().toString());
                }
            }
        });
        btnRegistrarcompra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position 0 of spnCobro is the "Seleccione ruta" placeholder, so it counts as an
                // empty field, as does -1 before the routes are loaded. The time spinner is not
                // checked here, and position 0 sends "0".
                if (edtDnic.getText().toString().isEmpty() || edtValorcompra.getText().toString().isEmpty() || edtTotalcompra.getText().toString().isEmpty() ||
                        spnCobro.getSelectedItemPosition() <= 0) {
                    Toasty.warning(getApplicationContext(), "Llene todos los campos", Toast.LENGTH_LONG, false).show();
                } else {
                    // A typed DNI is not enough. The client id is filled only after a lookup
                    // confirms the DNI.
                    if (txtIdclientecompras.getText().toString().equals("")) {
                        Toasty.warning(getApplicationContext(), "DNI incorrecto, debe confirmar DNI", Toast.LENGTH_LONG, false).show();
                    } else {
                        // Only a positive maximum allows registration, and zero or less triggers
                        // the "Compra existente" warning.
                        if (Integer.parseInt(txtMontomaximo.getText().toString()) > 0) {
                            // Compares whole integers, and a value equal to the maximum is
                            // accepted. Example: a maximum of 500 rejects 501 and accepts 500.
                            if (Integer.parseInt(edtValorcompra.getText().toString()) > Integer.parseInt(txtMontomaximo.getText().toString())) {
                                Toasty.warning(getApplicationContext(), "Monto máximo: " + txtMontomaximo.getText().toString()).show();
                            } else {

                                obj = new Compra();
                                obj.setIdcliente(txtIdclientecompras.getText().toString());
                                // With no record shown, edtSecuencia is empty and the purchase
                                // starts at sequence "1". Otherwise, with edtSecuencia at 5, the
                                // switch checked gives "6" and unchecked gives "5".
                                if(edtSecuencia.getText().toString().isEmpty()){
                                    obj.setSecuencia("1");
                                }else{
                                    obj.setSecuencia(String.valueOf(swtOrden.isChecked() ?Integer.parseInt(edtSecuencia.getText().toString()) + 1 : Integer.parseInt(edtSecuencia.getText().toString())));
                                }
                                obj.setValorcompra(edtValorcompra.getText().toString());
                                // Reads the numeric day value at the same position as the spinner
                                // label, for example position 3 gives "30".
                                obj.setTiempo(arraytiempo.get(spnTiempo.getSelectedItemPosition()).getValor());

                                obj.setTotalcompra(edtTotalcompra.getText().toString());
                                // The placeholder inserted at index 0 by GetCobro keeps spinner
                                // positions equal to arraycobro indices, so the selected position
                                // indexes the list directly.
                                obj.setCobro(arraycobro.get(spnCobro.getSelectedItemPosition()).getIdcobro());
                                obj.setIdusuario(idusuario);
                                txtprusecuencia.setText(obj.getSecuencia());
                                // Moves the shared position ahead to the record after the one
                                // shown when the switch is checked. With no records the position
                                // becomes 1, the first record after the list reloads. Example: at
                                // position 4 of 4 with the switch checked, PrincipalAbono.posicion
                                // becomes 5.
                                if  (posicioncompras == cantidadcompras){
                                    if (cantidadcompras > 0) {
                                        if (swtOrden.isChecked()) {
                                            PrincipalAbono.posicion++;
                                        }
                                    } else {
                                        PrincipalAbono.posicion = 1;
                                    }
                                }else{
                                    if (swtOrden.isChecked()) {
                                        PrincipalAbono.posicion++;
                                    }
                                }
                                // The request starts only by constructing the DataConnection with
                                // the "registrarCompras" key and the filled Compra, and no method
                                // is called on it here.
                                dc3=new DataConnection(activity,"registrarCompras",obj,true);
                            }
                        } else {
                            Toasty.warning(getApplicationContext(), "!Compra existente! ").show();
                        }
                    }
                }

            }
        });
        // A single button both looks up and resets the client. A DNI of 1 to 5 characters is
        // refused. One of 6 or more starts a lookup when no client is confirmed, and otherwise
        // clears the confirmed client. An empty field opens the client search screen.
        btnBuscarclientec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtDnic.getText().toString().length() > 0 && edtDnic.getText().toString().length() < 6) {
                    Toasty.warning(getApplicationContext(), "Cantidad mínima requerida", Toast.LENGTH_LONG, false).show();
                } else {
                    if (edtDnic.getText().toString().length() > 5) {
                        if (txtIdclientecompras.getText().toString().isEmpty()) {
                            dc4=new DataConnection(activity,"getClienteDni",true,edtDnic.getText().toString(),new Usuario(idusuario));

                        } else {
                            // Clears the DNI, id and maximum and re-enables the DNI field, so a
                            // different client can be entered and confirmed again.
                            txtIdclientecompras.setText("");
                            edtDnic.setText("");
                            txtMontomaximo.setText("");
                            edtDnic.setEnabled(true);
                            btnBuscarclientec.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
                        }
                    } else {
                        if (edtDnic.getText().toString().isEmpty()) {
                            Intent ibuscar = new Intent(getApplicationContext(), BuscarCliente.class);
                            // The "origen" extra tells BuscarCliente that the search was opened
                            // from this screen.
                            ibuscar.putExtra("origen", "Compras");
                            ibuscar.putExtra("idusuario", idusuario);
                            startActivity(ibuscar);
                        }
                    }
                }
            }
        });
        // Keeps the total in step with the chosen term. Position 0 or an empty value clears the
        // total. Otherwise total = value × rate + value, where the rate is edtIntereses / 100, or
        // 0.20 when that field is empty.
        spnTiempo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!edtValorcompra.getText().toString().isEmpty()) {
                    if (position == 0) {
                        edtTotalcompra.setText("");
                    } else {
                        if (edtIntereses.getText().toString().isEmpty()) {
                            // Example with no interest entered: a value of 100 gives 100 × 0.20 +
                            // 100, shown as "120.0" because String.valueOf formats a double.
                            edtTotalcompra.setText(String.valueOf(Double.parseDouble(edtValorcompra.getText().toString()) * (0.20) + Double.parseDouble(edtValorcompra.getText().toString())));
                        } else {
                            // Example: an interest of 15 gives a rate of 0.15, so a value of 200
                            // yields "230.0".
                            double int_real = Double.parseDouble(edtIntereses.getText().toString()) / 100;
                            edtTotalcompra.setText(String.valueOf(Double.parseDouble(edtValorcompra.getText().toString()) * (int_real) + Double.parseDouble(edtValorcompra.getText().toString())));
                        }
                    }
                } else {
                    if (position == 0) {
                        edtTotalcompra.setText("");
                    } else {
                        edtTotalcompra.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // When the value field gains focus before a client is confirmed, a typed DNI of 6 or more
        // characters is looked up at once, so the client gets confirmed without pressing the
        // search button.
        edtValorcompra.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {

                    if (txtIdclientecompras.getText().toString().isEmpty()) {

                        if (edtDnic.getText().toString().length() > 0 && edtDnic.getText().toString().length() < 6) {
                            Toasty.warning(getApplicationContext(), "Cantidad mínima requerida", Toast.LENGTH_LONG, false).show();
                        } else {
                            if (edtDnic.getText().toString().isEmpty()) {
                                Toasty.warning(getApplicationContext(), "Ingrese DNI", Toast.LENGTH_SHORT, false).show();
                            } else {

                                edtvalcompfocus = true;
                                dc5=new DataConnection(activity,"getClienteDni",true,edtDnic.getText().toString(),new Usuario(idusuario));

                            }
                        }

                    }
                }
            }
        });
        // Recomputes the total whenever the interest text changes, with the same formula as the
        // time spinner. With no term selected the total stays empty.
        edtIntereses.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (spnTiempo.getSelectedItemPosition() == 0) {
                    edtTotalcompra.setText("");
                } else {
                    // s is the interest text itself, so clearing the interest clears the total.
                    // The 0.20 default only applies when the value field or the time spinner next
                    // recomputes.
                    if (!s.toString().isEmpty() && !edtValorcompra.getText().toString().isEmpty()) {
                        if (edtIntereses.getText().toString().isEmpty()) {
                            edtTotalcompra.setText(String.valueOf(Double.parseDouble(edtValorcompra.getText().toString()) * (0.20) + Double.parseDouble(edtValorcompra.getText().toString())));
                        } else {
                            double int_real = Double.parseDouble(edtIntereses.getText().toString()) / 100;
                            edtTotalcompra.setText(String.valueOf(Double.parseDouble(edtValorcompra.getText().toString()) * (int_real) + Double.parseDouble(edtValorcompra.getText().toString())));
                        }
                    } else {
                        edtTotalcompra.setText("");
                    }
                }
            }
        });
        // Recomputes the total as the value is typed. Clearing the value, or having no term
        // selected, leaves the total empty.
        edtValorcompra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (spnTiempo.getSelectedItemPosition() == 0) {
                    edtTotalcompra.setText("");
                } else {
                    if (!s.toString().isEmpty()) {
                        if (edtIntereses.getText().toString().isEmpty()) {
                            edtTotalcompra.setText(String.valueOf(Double.parseDouble(edtValorcompra.getText().toString()) * (0.20) + Double.parseDouble(edtValorcompra.getText().toString())));
                        } else {
                            double int_real = Double.parseDouble(edtIntereses.getText().toString()) / 100;
                            edtTotalcompra.setText(String.valueOf(Double.parseDouble(edtValorcompra.getText().toString()) * (int_real) + Double.parseDouble(edtValorcompra.getText().toString())));
                        }
                    } else {
                        edtTotalcompra.setText("");
                    }
                }
            }
        });
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu entries that the switch in onOptionsItemSelected dispatches on.
        getMenuInflater().inflate(R.menu.menu_compras, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent iclientes;
        Intent ibusclien;
        Intent ilistcomp;
        // The up arrow closes the activity. The other entries open client, history and
        // purchase-list screens, each given the same idusuario.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_clientes:
                iclientes = new Intent(this, Clientes.class);
                iclientes.putExtra("idusuario", idusuario);
                startActivity(iclientes);
                return true;
            case R.id.action_buscarclientes:
                ibusclien = new Intent(getApplicationContext(), BuscarClienteHistorial.class);
                ibusclien.putExtra("idusuario", idusuario);
                startActivity(ibusclien);
                return true;

            case R.id.action_listadocompras:
                ilistcomp = new Intent(getApplicationContext(), ListadoCompras.class);
                ilistcomp.putExtra("idusuario", idusuario);
                startActivity(ilistcomp);


            default:
                return true;
        }
    }

    /**
     * Loads the user's purchase summaries off the main thread through dc2, then shows one of them
     * on the main thread.
     */
    public class GetResumenCompra extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            arrayresumencompra=dc2.getResumenCompra();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The starting record is taken from PrincipalAbono.posicion, so returning to this
            // screen reopens the record last shown or adjusted by a registration.
            if (arrayresumencompra.size() > 0) {

                posicioncompras = PrincipalAbono.posicion;

                txtCedula.setText(arrayresumencompra.get(posicioncompras - 1).getDni());
                txtSecuencia.setText(arrayresumencompra.get(posicioncompras - 1).getSecuencia());
                txtNombre.setText(arrayresumencompra.get(posicioncompras - 1).getNombrecliente());
                txtDireccion.setText(arrayresumencompra.get(posicioncompras - 1).getDireccion());
                txtTelefono.setText(arrayresumencompra.get(posicioncompras - 1).getTelefono());
                // Set after the first record is shown, and used from then on by the navigation and
                // register handlers.
                cantidadcompras = arrayresumencompra.size();
                edtSecuencia.setText(txtSecuencia.getText().toString());

            } else {
                // An empty result makes both counters 0 and clears edtSecuencia, so the next
                // purchase gets sequence "1".
                posicioncompras = 0;
                cantidadcompras = 0;
                edtSecuencia.setText("");
            }
        }
    }

    /**
     * Fetches the cancelled-client list through dc6. It registers the purchase only if the typed
     * DNI is absent from that list, and shows "Falta permisos" otherwise.
     */
    public class getListadoCanceladas extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            arrayliscanceladas=dc6.getListadoCanceladas();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            boolean is_cancelado=false;

            // The loop variable obj shadows the Compra field obj, and the field is used again
            // after the loop. Every entry is scanned, and one match is enough to block the
            // purchase.
            for(ListadoCancelada obj:arrayliscanceladas)
            {
                if(obj.getDnicliente().equals(edtDnic.getText().toString()))
                {
                    is_cancelado=true;
                }
            }

            if(is_cancelado)
            {
                Toasty.warning(getApplicationContext(), "Falta permisos", Toast.LENGTH_LONG, false).show();
            }
            else {
                // Builds and sends the Compra, and moves PrincipalAbono.posicion, with the same
                // steps as the register button.
                obj = new Compra();
                obj.setIdcliente(txtIdclientecompras.getText().toString());
                if(edtSecuencia.getText().toString().isEmpty()){
                    obj.setSecuencia("1");
                }else{
                    obj.setSecuencia(String.valueOf(swtOrden.isChecked() ?Integer.parseInt(edtSecuencia.getText().toString()) + 1 : Integer.parseInt(edtSecuencia.getText().toString())));
                }
                obj.setValorcompra(edtValorcompra.getText().toString());
                obj.setTiempo(arraytiempo.get(spnTiempo.getSelectedItemPosition()).getValor());

                obj.setTotalcompra(edtTotalcompra.getText().toString());
                obj.setCobro(arraycobro.get(spnCobro.getSelectedItemPosition()).getIdcobro());
                obj.setIdusuario(idusuario);
                txtprusecuencia.setText(obj.getSecuencia());
                if  (posicioncompras == cantidadcompras){
                    if (cantidadcompras > 0) {
                        if (swtOrden.isChecked()) {
                            PrincipalAbono.posicion++;
                        }
                    } else {
                        PrincipalAbono.posicion = 1;
                    }
                }else{
                    if (swtOrden.isChecked()) {
                        PrincipalAbono.posicion++;
                    }
                }
                dc3=new DataConnection(activity,"registrarCompras",obj,true);
            }
        }
    }

    /**
     * Loads the routes for the user through dc1 and shows their names in spnCobro.
     */
    public class GetCobro extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            arraycobro=dc1.getListaCobro();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Prepending the placeholder at index 0 shifts every real route up by one. This keeps
            // spinner positions aligned with arraycobro, and position 0 counts as no selection.
            arraycobro.add(0,new Cobro("0","Seleccione ruta","0"));
            arraynombrescobro=new ArrayList<String>();

            for (Cobro obj : arraycobro) {
                arraynombrescobro.add(obj.getNombrecobro());
            }
            // The names list is built in arraycobro order, so a spinner position maps back to the
            // same Cobro.
            ArrayAdapter<String> adapcobros = new ArrayAdapter<String>(getApplicationContext(), R.layout.spiner_item, arraynombrescobro);
            adapcobros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnCobro.setAdapter(adapcobros);
        }
    }

    /**
     * Back just closes this activity, the same as the up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
