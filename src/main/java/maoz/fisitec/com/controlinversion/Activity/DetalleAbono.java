/*
 * Shows the payment rows of one purchase, taken from the "idcompra" extra, as a striped table with
 * a row count. onCreate builds a DataConnection for "getDetAbono". An AsyncTask then fetches the
 * list on a background thread and turns each entry into an inflated table row on the UI thread.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.DetAbono;
import maoz.fisitec.com.controlinversion.Modelo.ResumenAbono;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class DetalleAbono extends AppCompatActivity {

    String idusuario,idcompra;
    TextView txt_cantidad;
    TableLayout tably_detalleabonos;
    DataConnection dc;
    /**
     * Filled by the background step and read by onPostExecute; the AsyncTask ordering makes sure
     * the write happens before the read.
     */
    ArrayList<DetAbono> arraydetallabonos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalle_abono);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario=getIntent().getStringExtra("idusuario");
        idcompra=getIntent().getStringExtra("idcompra");

        txt_cantidad=findViewById(R.id.txt_cantidad);
        tably_detalleabonos=findViewById(R.id.tably_detalleabonos);

        // dc must be assigned before execute(), because doInBackground reads it on the worker
        // thread.
        dc=new DataConnection(DetalleAbono.this,"getDetAbono",new ResumenAbono(idcompra),true);
        new DetalleAbono.GetDetAbono().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public class GetDetAbono extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread, so the fetch does not block the UI; no views are touched
            // here.
            arraydetallabonos=dc.getDetAbono();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread after doInBackground returns, so views can be inflated and
            // added. Each entry adds one row to the end of the table.
            for(final DetAbono obj:arraydetallabonos) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View v=inflater.inflate(R.layout.table_detabonos, null, false);

                TextView txtCBFecha=v.findViewById(R.id.txtCBFecha);
                TextView txtCBValor=v.findViewById(R.id.txtCBValor);
                TextView txtCBSaldoAnterior=v.findViewById(R.id.txtCBSaldOAnterior);

                // Stripe parity comes from the entry's list position: index 0 gets the fondo3
                // background with white text, index 1 gets fondo2 with the amount in blue, and so
                // on alternately.
                int numero=arraydetallabonos.indexOf(obj);
                if(numero%2 == 0){
                    txtCBFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtCBFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtCBValor.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtCBValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtCBSaldoAnterior.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtCBSaldoAnterior.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                }else{
                    txtCBFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtCBFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtCBValor.setTextColor(getResources().getColor(R.color.tbl_titulo_azul));
                    txtCBValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtCBSaldoAnterior.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtCBSaldoAnterior.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                }

                // Concatenating with "" turns any value into text, and null is shown as "null".
                txtCBFecha.setText(""+obj.getFecha());
                txtCBValor.setText(""+obj.getValor());
                txtCBSaldoAnterior.setText(""+obj.getSaldoanterior());

                tably_detalleabonos.addView(v);
            }
            // The count shown is the list size, which matches the number of rows just added.
            txt_cantidad.setText(""+arraydetallabonos.size());
        }
    }
}
