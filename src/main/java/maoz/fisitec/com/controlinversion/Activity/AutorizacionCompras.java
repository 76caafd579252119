/*
 * Runs a screen where a user picks a cobro and sees the purchase authorizations recorded under it.
 * The user can also find a client by DNI, request a new authorization for an amount, and export a
 * balances report to an .xls file. Each server request is a DataConnection stored in one of the dc
 * fields just before an AsyncTask reads it in doInBackground, so a connection must be assigned
 * before its task starts. On start, GetCobro fills the spinner and then GetAutorizacionesCompras
 * draws the table for the selected cobro; choosing another cobro or submitting a request repeats
 * that listing. The export menu item chains GetValor, GetSaldosCobrador and SaldoCobrador_Excel,
 * which builds the workbook in the background, then writes and opens it on the main thread before
 * building a desactivarAutorizaImprimir connection.
 */
package maoz.fisitec.com.controlinversion.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputEditText;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import maoz.fisitec.com.controlinversion.Modelo.Autorizacion;
import maoz.fisitec.com.controlinversion.Modelo.Cliente;
import maoz.fisitec.com.controlinversion.Modelo.Cobro;
import maoz.fisitec.com.controlinversion.Modelo.Reportes.SaldoCobrador;
import maoz.fisitec.com.controlinversion.Modelo.Usuario;
import maoz.fisitec.com.controlinversion.R;
import maoz.fisitec.com.controlinversion.WebService.DataConnection;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class AutorizacionCompras extends AppCompatActivity {

    /**
     * dc carries both the cobro list request and the authorization registration. dc1 always holds
     * the latest listing request, which GetAutorizacionesCompras reads when it runs, so starting a
     * listing means replacing dc1 first. dc4 and dc7 are only constructed here and are never read
     * by a task in this class.
     */
    DataConnection dc, dc1, dc4, dc5, dc6, dc7;
    Spinner spnCobro;
    ArrayList<Cobro> arraycobro;
    ArrayList<String> arraynombrescobro;
    /**
     * Replaced as a whole by each GetAutorizacionesCompras run and then drawn as table rows.
     */
    public ArrayList<Autorizacion> arrayautorizacion;
    ArrayList<SaldoCobrador> arraylist_saldocobrador;


    /**
     * These are static, so they hold the views of the most recently created instance of this
     * activity, not one set per instance.
     */
    public static AppCompatButton btnBuscarcliente_autcompra, btnPedirAuto;
    public static TextInputEditText edtDni_autcompra, edtValorAuto;
    public static TextView txtIdcliente_autcompra;
    TableLayout tably_listadoautorizaciones;
    /**
     * Text returned by the print registration request; the export continues only when it equals
     * "3".
     */
    public String valor_autorizacion;
    public String idusuario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autorizacion_compras);

        // getStringExtra gives null when the starting intent lacks this extra, and that null is
        // then passed into every request built below.
        idusuario = getIntent().getStringExtra("idusuario");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.barra_cerrar);

        spnCobro = findViewById(R.id.spnCobro);
        btnBuscarcliente_autcompra = findViewById(R.id.btnBuscarcliente_autcompra);
        btnPedirAuto = findViewById(R.id.btnPedirAuto);
        edtDni_autcompra = findViewById(R.id.edtDni_autcompra);
        edtValorAuto = findViewById(R.id.edtValorAuto);
        txtIdcliente_autcompra = findViewById(R.id.txtIdcliente_autcompra);
        tably_listadoautorizaciones = findViewById(R.id.tably_listadoautorizaciones);

        dc = new DataConnection(this, "getCobro", idusuario, true);
        new AutorizacionCompras.GetCobro().execute();


        btnBuscarcliente_autcompra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // DNI rules: 1 to 5 characters only warns, e.g. "12345". Six or more characters,
                // e.g. "1234567", go to the lookup branch, and an empty field opens the client
                // search screen instead.
                if (edtDni_autcompra.getText().toString().length() > 0 && edtDni_autcompra.getText().toString().length() < 6) {
                    Toasty.warning(getApplicationContext(), "Cantidad mínima requerida", Toast.LENGTH_LONG, false).show();
                } else if (edtDni_autcompra.getText().toString().length() > 5) {
                    // An empty client id means no client is loaded yet, so the button looks up the
                    // DNI; once an id is present, the same button clears the form instead.
                    if (txtIdcliente_autcompra.getText().toString().isEmpty()) {
                        dc4 = new DataConnection(AutorizacionCompras.this, "getClienteDni_AutoCompra", true, edtDni_autcompra.getText().toString(), new Usuario(idusuario));
                    } else {

                        // Puts the form back into search mode: search icon, empty DNI, client id
                        // and amount, and an editable DNI field.
                        btnBuscarcliente_autcompra.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search, 0, 0, 0);
                        edtDni_autcompra.setText("");
                        txtIdcliente_autcompra.setText("");
                        edtValorAuto.setText("");
                        edtDni_autcompra.setEnabled(true);
                    }

                } else if (edtDni_autcompra.getText().toString().isEmpty()) {
                    Intent ibuscar = new Intent(getApplicationContext(), BuscarCliente.class);
                    ibuscar.putExtra("idusuario", idusuario);
                    ibuscar.putExtra("origen", "AutoCompras");
                    startActivity(ibuscar);
                }

            }
        });


        btnPedirAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty or zero amounts are rejected, and text that is not a number counts as zero.
                double monto = 0;
                try {
                    monto = Double.parseDouble(edtValorAuto.getText().toString());
                } catch (NumberFormatException e) {
                }
                if (edtValorAuto.getText().toString().isEmpty() || (monto == 0)) {
                    Toasty.warning(getApplicationContext(), "Ingrese monto", Toast.LENGTH_SHORT).show();
                } else {

                    // The request carries the client id text and the amount exactly as typed, e.g.
                    // "1500.50", not the parsed double; the listing request is built only after
                    // it.
                    dc = new DataConnection(AutorizacionCompras.this, "registrarAutorizaCompras", true, new Cliente(txtIdcliente_autcompra.getText().toString(), edtValorAuto.getText().toString()));
                    // Uses the spinner position as an index into arraycobro. With no cobro loaded
                    // nothing is selected and there is no list to reload.
                    if (spnCobro.getSelectedItemPosition() >= 0) {
                        // Reloads the table for the currently selected cobro; dc1 is replaced
                        // before the task starts because the task reads it.
                        dc1 = new DataConnection(AutorizacionCompras.this, false, "listarAutorizacionesCompras", new Usuario(idusuario), arraycobro.get(spnCobro.getSelectedItemPosition()).getIdcobro());
                        new GetAutorizacionesCompras().execute();
                    }
                }
            }

        });


        spnCobro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the position from the spinner, which here equals the position argument.
                // The spinner items were built from arraycobro in the same order, so the same
                // index gives the matching cobro id.
                dc1 = new DataConnection(AutorizacionCompras.this, false, "listarAutorizacionesCompras", new Usuario(idusuario), arraycobro.get(spnCobro.getSelectedItemPosition()).getIdcobro());
                new GetAutorizacionesCompras().execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Builds the balances request into dc6 and starts GetSaldosCobrador, which reads dc6; here it
     * is called from GetValor once the server answer allows the export.
     */
    public void getSaldosCobrador() {

        dc6 = new DataConnection(this, "getSaldosCobrador", idusuario, true);
        new AutorizacionCompras.GetSaldosCobrador().execute();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_autorizacion_imprimir, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen and the export item starts the print registration chain. Every
        // other item is also reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_excel:

                // dc5 must be assigned before GetValor runs, because its doInBackground reads dc5.
                dc5 = new DataConnection(AutorizacionCompras.this, "registrarAutorizaImprimir", idusuario, true);
                new AutorizacionCompras.GetValor().execute();

                return true;

            default:
                return true;

        }
    }
    @Override
    public void onBackPressed() {

        // Finishing directly makes back behave the same as the home button.
        finish();
    }

    /**
     * Fetches the authorizations for the cobro in dc1 off the main thread, then rebuilds the table
     * on the main thread.
     */
    public class GetAutorizacionesCompras extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... voids) {

            // The network call stays in doInBackground, and the list goes into the shared field
            // for onPostExecute to draw.
            arrayautorizacion = dc1.getListaAutorizaciones();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // Clears the previous rows first, so switching cobro or reloading after a request
            // replaces the table instead of appending to it.
            tably_listadoautorizaciones.removeAllViews();
            View v;
            for (final Autorizacion obj : arrayautorizacion) {

                v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.table_listaautorizaciones, null, false);

                TextView txtDni = v.findViewById(R.id.txtDni);
                TextView txtNombreCliente = v.findViewById(R.id.txtNombreCliente);
                TextView txtFecha = v.findViewById(R.id.txtFecha);
                TextView txtMonto = v.findViewById(R.id.txtMonto);

                // indexOf returns the first position holding an equal element, and the stripe
                // colour follows that position; e.g. entries at 0 and 1 get the even and odd
                // colours.
                int numero = arrayautorizacion.indexOf(obj);

                // Even positions (0, 2, ...) use white text on tbl_fondo3. Odd positions use blue
                // text for the DNI and black for the other cells on tbl_fondo2, giving alternating
                // stripes.
                if (numero % 2 == 0) {
                    txtDni.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtDni.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));
                    txtMonto.setTextColor(getResources().getColor(R.color.tbl_titulo_blanco));
                    txtMonto.setBackgroundColor(getResources().getColor(R.color.tbl_fondo3));

                } else {
                    txtDni.setTextColor(getResources().getColor(R.color.tbl_titulo_azul));
                    txtDni.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtNombreCliente.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtNombreCliente.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtFecha.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtFecha.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));
                    txtMonto.setTextColor(getResources().getColor(R.color.tbl_titulo_negro));
                    txtMonto.setBackgroundColor(getResources().getColor(R.color.tbl_fondo2));

                }

                // Concatenating with "" turns each value into text, so a null value shows as
                // "null".
                txtDni.setText(obj.getDni() + "");
                txtNombreCliente.setText(obj.getNombre() + "");
                txtFecha.setText(obj.getFecha() + "");
                txtMonto.setText(obj.getMonto() + "");

                // Rows are added in list order, so the table mirrors arrayautorizacion.
                tably_listadoautorizaciones.addView(v);
            }
        }


    }

    /**
     * Loads the cobro list through dc, fills the spinner with the cobro names, and starts the
     * first authorization listing.
     */
    public class GetCobro extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // dc must already hold the getCobro connection, which onCreate assigns just before
            // starting this task.
            arraycobro = dc.getListaCobro();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // Rebuilt on each run so the names stay aligned, index for index, with arraycobro.
            arraynombrescobro = new ArrayList<>();
            {
                for (final Cobro obj : arraycobro) {
                    arraynombrescobro.add(obj.getNombrecobro());
                }

                // spiner_item styles the closed spinner, and the platform dropdown layout styles
                // the open list.
                ArrayAdapter<String> adapcobros = new ArrayAdapter<String>(getApplicationContext(), R.layout.spiner_item, arraynombrescobro);
                adapcobros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnCobro.setAdapter(adapcobros);

                // With an empty cobro list the selected position is -1 and no list is loaded.
                if (spnCobro.getSelectedItemPosition() >= 0) {
                    dc1 = new DataConnection(AutorizacionCompras.this, false, "listarAutorizacionesCompras", new Usuario(idusuario), arraycobro.get(spnCobro.getSelectedItemPosition()).getIdcobro());
                    new GetAutorizacionesCompras().execute();
                }
            }
        }

    }

    /**
     * Fetches the balance rows through dc6 and only then starts the workbook build, so
     * SaldoCobrador_Excel works on the list fetched here.
     */
    public class GetSaldosCobrador extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected Void doInBackground(Void... voids) {

            arraylist_saldocobrador = dc6.getSaldosCobrador();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            new SaldoCobrador_Excel().execute();
        }
    }
    /**
     * Sends the print registration request held in dc5 and gates the export on its answer.
     */
    public class GetValor extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            valor_autorizacion = dc5.GetValor();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            super.onPostExecute(aVoid);

            // Only the exact text "3" starts the balances export; any other answer ends the chain
            // with no message.
            if (valor_autorizacion.equals("3")) {
                getSaldosCobrador();
            }
        }

    }

    /**
     * Builds the SALDOS workbook off the main thread behind a progress dialog the user cannot
     * cancel, then saves and opens it.
     */
    public class SaldoCobrador_Excel extends AsyncTask<Void, Void, Void> {


        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it stays up through the whole
         * build and save.
         */
        ProgressDialog dialog;
        /**
         * Filled in doInBackground and written in onPostExecute; AsyncTask makes the background
         * work visible to onPostExecute.
         */
        Workbook wb;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(AutorizacionCompras.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setTitle("REPORTE SALDOS");
            dialog.setMessage("Espere por favor...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // HSSFWorkbook writes the binary .xls format, which matches the file name and the
            // application/vnd.ms-excel type used when opening it.
            wb = new HSSFWorkbook();
            // This single style, a yellow solid fill with thin borders on all four sides, is
            // applied only to the header cells.
            CellStyle cellStyle = wb.createCellStyle(); //Estilo de Celda
            cellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
            cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            cellStyle.setBorderRight(BorderStyle.THIN);
            cellStyle.setBorderLeft(BorderStyle.THIN);
            cellStyle.setBorderTop(BorderStyle.THIN);
            cellStyle.setBorderBottom(BorderStyle.THIN);


            Sheet sheet = wb.createSheet("SALDOS"); //Creando nueva hoja

            // Row 0 holds the fourteen headers in columns 0 to 13, all created on fila.
            Row fila = sheet.createRow(0); //Nueva Fila
            Cell celda = fila.createCell(0); //Columnas


            celda.setCellValue("N°");
            celda.setCellStyle(cellStyle);
            Row row = sheet.createRow(1);
            celda = fila.createCell(1);
            celda.setCellValue("FECHA");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(2);
            celda = fila.createCell(2);
            celda.setCellValue("CLIENTE");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(3);
            celda = fila.createCell(3);
            celda.setCellValue("VALOR");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(4);
            celda = fila.createCell(4);
            celda.setCellValue("ABONO");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(5);
            celda = fila.createCell(5);
            celda.setCellValue("SALDO");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(6);
            celda = fila.createCell(6);
            celda.setCellValue("ATRASO");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(7);
            celda = fila.createCell(7);
            celda.setCellValue("ULTIMO ABONO");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(8);
            celda = fila.createCell(8);
            celda.setCellValue("ULTIMO VALOR");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(9);
            celda = fila.createCell(9);
            celda.setCellValue("FECHA VENCIMIENTO");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(10);
            celda = fila.createCell(10);
            celda.setCellValue("DIRECCION");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(11);
            celda = fila.createCell(11);
            celda.setCellValue("TELEFONO");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(12);
            celda = fila.createCell(12);
            celda.setCellValue("DETALLE");
            celda.setCellStyle(cellStyle);
            row = sheet.createRow(13);
            celda = fila.createCell(13);
            celda.setCellValue("TIEMPO");
            celda.setCellStyle(cellStyle);
            // Starts at 1 because row 0 is the header, so the first data item goes to row 1.
            int contador = 1; //Contador para asignar de otra fila
            int total_c = 0;
            int total_a = 0;
            int total_s = 0;
            for (final SaldoCobrador obj : arraylist_saldocobrador) {

                // Valor, abonos and saldo are parsed as whole numbers for the totals, while the
                // cells below receive them as returned. For example, valores "150" and "250" give
                // total_c 400.
                total_c += Integer.parseInt(obj.getValor());
                total_a += Integer.parseInt(obj.getAbonos());
                total_s += Integer.parseInt(obj.getSaldo());


                // contador moves down one row per item, and the columns follow the same order as
                // the headers.
                row = sheet.createRow(contador);

                celda = row.createCell(0);
                celda.setCellValue(obj.getNumero());
                celda = row.createCell(1);
                celda.setCellValue(obj.getFecha());
                celda = row.createCell(2);
                celda.setCellValue(obj.getCliente());
                celda = row.createCell(3);
                celda.setCellValue(obj.getValor());
                celda = row.createCell(4);
                celda.setCellValue(obj.getAbonos());
                celda = row.createCell(5);
                celda.setCellValue(obj.getSaldo());
                celda = row.createCell(6);
                celda.setCellValue(obj.getAtrasos());
                celda = row.createCell(7);
                celda.setCellValue(obj.getUltimoabono());
                celda = row.createCell(8);
                celda.setCellValue(obj.getUltimovalor());
                celda = row.createCell(9);
                celda.setCellValue(obj.getFechavence());
                celda = row.createCell(10);
                celda.setCellValue(obj.getDireccion());
                celda = row.createCell(11);
                celda.setCellValue(obj.getTelefono());
                celda = row.createCell(12);
                celda.setCellValue(obj.getDetalles());
                celda = row.createCell(13);
                celda.setCellValue(obj.getTiempo());

                contador++;

            }

            // After n items contador is n + 1. With 2 items, the data use rows 1 and 2 and the
            // totals go to row 3 under columns 3, 4 and 5, with the other cells blank.
            row = sheet.createRow(contador);
            row.createCell(0).setCellValue("");
            row.createCell(1).setCellValue("");
            row.createCell(2).setCellValue("");
            celda = row.createCell(3);
            celda.setCellValue("TOTAL COMPRA: " + total_c);
            celda = row.createCell(4);
            celda.setCellValue("TOTAL ABONO: " + total_a);
            celda = row.createCell(5);
            celda.setCellValue("TOTAL SALDO: " + total_s);
            row.createCell(6).setCellValue("");
            row.createCell(7).setCellValue("");
            row.createCell(8).setCellValue("");
            row.createCell(9).setCellValue("");
            row.createCell(10).setCellValue("");
            row.createCell(11).setCellValue("");
            row.createCell(12).setCellValue("");
            row.createCell(13).setCellValue("");

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            super.onPostExecute(unused);

            // getExternalFilesDir is app-specific storage, so no storage permission is needed; the
            // directory is created if absent before writing.
            if (!getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).exists()) {
                getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).mkdir();
            }

            // The fixed name means each export replaces the previous report, and the old file is
            // deleted first.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "REPORTE SALDOS.xls");

            if (file.exists()) {

                file.delete();
            }
            // Declared outside the try so the catch block can close it when writing fails.
            FileOutputStream out = null;
            try {

                out = new FileOutputStream(file);
                wb.write(out);
                out.close();

                Intent intent3 = new Intent(Intent.ACTION_VIEW);
                // The authority string must match the FileProvider declared for the app. The
                // content URI it returns lets a viewer read a file in private app storage.
                Uri path = FileProvider.getUriForFile(AutorizacionCompras.this.getApplicationContext(), "maoz.fisitec.com.controlinversion.fileprovider", file);
                // Grants the receiving app read access to this one URI.
                intent3.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent3.setDataAndType(path, "application/vnd.ms-excel");
                // With no app for this MIME type, startActivity throws ActivityNotFoundException,
                // which is handled like an IOException.
                startActivity(intent3);


            } catch (IOException | ActivityNotFoundException e) {
                // Any failure to write or open the file ends in a stack trace and a generic toast;
                // the report is not retried.
                e.printStackTrace();

                Toast.makeText(AutorizacionCompras.this.getApplicationContext(), "Hubo un error...", Toast.LENGTH_LONG).show();
                try {
                    // the stream is null when the file could not be opened
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            // Reached after both success and a failure, so the dialog always closes.
            dialog.dismiss();

            // Built after the dialog closes whatever the outcome. It passes false as the last
            // argument, unlike the registrarAutorizaImprimir request that started the export.
            dc7 = new DataConnection(AutorizacionCompras.this, "desactivarAutorizaImprimir", idusuario, false);


        }
    }
}
