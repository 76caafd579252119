/*
 * Lists the payments tied to the user in the "idusuario" extra as a striped four-column table with
 * a total count. onCreate builds a DataConnection for "getListadoAbonos" with that user. The
 * GetListadoAbonos task fetches the list in the background, then builds one row per entry on the
 * UI thread.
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

import maoz.fisitec.com.controlinversion.Modelo.ListAbono;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

public class ListadoAbonos extends AppCompatActivity {

    String idusuario;
    TableLayout tably_listadoabonos;
    DataConnection dc;
    /**
     * Written by doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background step ends.
     */
    ArrayList<ListAbono> arraylisabonos;
    TextView txt_cantidad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado_abonos);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);

        idusuario=getIntent().getStringExtra("idusuario");

        tably_listadoabonos=findViewById(R.id.tably_listadoabonos);
        txt_cantidad=findViewById(R.id.txt_cantidad);

        // Must be built before execute(), since the task's background step calls
        // dc.getListadoAbonos().
        dc=new DataConnection(ListadoAbonos.this,"getListadoAbonos",new Usuario(idusuario),true);
        new ListadoAbonos.GetListadoAbonos().execute();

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

    public class GetListadoAbonos extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Worker thread: only the data is fetched here; all view work waits for onPostExecute.
            arraylisabonos=dc.getListadoAbonos();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // On the UI thread, each entry is inflated from table_listabonos and appended, so rows
            // appear in list order.
            for(final ListAbono obj:arraylisabonos) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View v=inflater.inflate(R.layout.table_listabonos, null, false);

                TextView txtNombreCliente=v.findViewById(R.id.txtNombreCliente);
                TextView txtFecha=v.findViewById(R.id.txtFecha);
                TextView txtValor=v.findViewById(R.id.txtValor);
                TextView txtSaldo=v.findViewById(R.id.txtSaldo);

                // Even positions (0, 2, …) use fondo3 with white text; odd ones use fondo2 with
                // black text, except the amount column, which is blue.
                int numero=arraylisabonos.indexOf(obj);
                if(numero%2 == 0){
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtValor.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtSaldo.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtSaldo.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                }else{
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtValor.setTextColor(getResources().getColor(R.color.tbl_titulo_azul));
                    txtValor.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtSaldo.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtSaldo.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                }

                // The "" prefix makes each getter's value a String whatever its type, and a null
                // value shows as "null".
                txtNombreCliente.setText(""+obj.getNombrecliente());
                txtFecha.setText(""+obj.getFecha());
                txtValor.setText(""+obj.getValor());
                txtSaldo.setText(""+obj.getSaldo());

                tably_listadoabonos.addView(v);
            }
            // Set after the loop, so it equals the number of rows added by this run.
            txt_cantidad.setText(""+arraylisabonos.size());
        }
    }
}
