/*
 * Shows a client's purchase history as a striped table with a row count. onCreate reads the client
 * id from the intent and builds a DataConnection for "getDetalleHistorialCliente".
 * GetHistorialCliente fetches the list off the main thread. It then inflates one row per entry
 * into the TableLayout and writes the list size into txt_cantidad. Rows alternate colors by their
 * position in the list.
 */
package maoz.fisitec.com.controlinversion;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.ClienteHistorial;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class DetalleHistorialCliente extends AppCompatActivity {

    TableLayout tably_listadohistorialcliente;
    TextView txt_cantidad;
    /**
     * Assigned in doInBackground and read only in onPostExecute, which AsyncTask runs afterwards
     * on the main thread.
     */
    ArrayList<ClienteHistorial> arrayhistorialcliente;

    //Datos que preparamos para mandar al dc
    DataConnection dc;
    String idusuario;
    String idcliente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_historial_cliente);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario = getIntent().getStringExtra("idusuario");
        idcliente = getIntent().getStringExtra("idcliente");

        tably_listadohistorialcliente = findViewById(R.id.tably_listadohistorialcliente);
        txt_cantidad = findViewById(R.id.txt_cantidad);

        //Cargamos los datos al DataConnection
        dc = new DataConnection(this,"getDetalleHistorialCliente", true,idcliente);

        //Ejecutamos el async
        new GetHistorialCliente().execute();

    }


    public class GetHistorialCliente extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... strings) {

            //Cargamos la lista de detalle del historial
            arrayhistorialcliente = dc.getClientesHistorial();

            return null;
        }

        @Override
        protected void onPostExecute(Void item) {

            super.onPostExecute(item);

            //Llenamos la tabla
            for (final ClienteHistorial obj : arrayhistorialcliente ) {

                // Inflated without a parent, so the row joins the table only through addView
                // below.
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_listahistorialcliente, null, false);

                TextView txtFCompra = v.findViewById(R.id.txtFCompra);
                TextView txtSaldo = v.findViewById(R.id.txtSaldo);
                TextView txtAtrazo = v.findViewById(R.id.txtAtrazo);
                TextView txtCobro = v.findViewById(R.id.txtCobro);
                TextView txtValor = v.findViewById(R.id.txtValor);


                // indexOf returns the position of the first entry equal to obj, and that position
                // picks the stripe; for entries that are all distinct it is the entry's own index.
                int numero = arrayhistorialcliente.indexOf(obj);
                // Even positions (0, 2, 4...) get fondo3 with white text in every cell; odd
                // positions (1, 3...) get fondo2 with black text, except the value cell, whose
                // text is blue.
                if (numero % 2 == 0)
                {

                    txtFCompra.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtFCompra.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtValor.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtSaldo.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtSaldo.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtAtrazo.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtAtrazo.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtCobro.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtCobro.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));

                }else
                {

                    txtFCompra.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtFCompra.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtValor.setTextColor(getResources().getColor(R.color.tbl_titulo_azul));
                    txtValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtSaldo.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtSaldo.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtAtrazo.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtAtrazo.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtCobro.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtCobro.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));


                }

                // Concatenating with "" turns any field value into text, whatever its type; a null
                // field shows as "null".
                txtFCompra.setText("" + obj.getFechacompra());

                txtSaldo.setText("" + obj.getSaldo());
                txtAtrazo.setText("" + obj.getAtrazos());
                txtCobro.setText("" + obj.getCobro());
                txtValor.setText("" + obj.getValor());

                tably_listadohistorialcliente.addView(v);
            }


            // Counts every entry fetched; an empty list shows 0 above an empty table.
            txt_cantidad.setText("" + arrayhistorialcliente.size());

        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;
        }
        // Returns true for any item, so none reaches the superclass handler; only home closes the
        // screen.
        return true;
    }

    @Override
    public void onBackPressed() {

        // Closes the screen directly without calling the superclass.
        finish();

    }

}
