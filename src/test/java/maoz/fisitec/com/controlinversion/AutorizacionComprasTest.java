/*
 * Checks the AutorizacionCompras screen, opened as user 1, against the stub service: the cobro
 * spinner driving the authorization table, client lookup by DNI (directly or through Clientes and
 * BuscarCliente), amount validation, and the Excel balance report gated by the user's permiso.
 * Each step goes through the Base helpers. Results are checked both on the widgets and in the
 * stub's stored lists.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Spinner;
import android.widget.TableLayout;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

import maoz.fisitec.com.controlinversion.Activity.AutorizacionCompras;
import stub.ServicioStub;

public class AutorizacionComprasTest extends Base {

    private static AutorizacionCompras autorizaciones() {
        return abrir(AutorizacionCompras.class, "idusuario", "1");
    }

    @Test
    public void pideAutorizacionYLaListaDelCobroLaMuestra() {
        AutorizacionCompras auto = autorizaciones();
        Spinner cobros = auto.findViewById(R.id.spnCobro);
        TableLayout tabla = auto.findViewById(R.id.tably_listadoautorizaciones);
        // There are two seeded cobros. The first shows one authorization row, and choosing the
        // second reloads the table with one row of amount 600.
        assertEquals(2, cobros.getCount());
        assertEquals(1, tabla.getChildCount());
        assertEquals("QUISPE MAMANI, JUAN", texto(tabla.getChildAt(0), R.id.txtNombreCliente));
        cobros.setSelection(1);
        esperar();
        assertEquals(1, tabla.getChildCount());
        assertEquals("600", texto(tabla.getChildAt(0), R.id.txtMonto));

        // A stored DNI resolves in place: the name is shown as a toast, the client id is filled in
        // and the DNI field is locked.
        escribir(auto, R.id.edtDni_autcompra, "42987651");
        clic(auto, R.id.btnBuscarcliente_autcompra);
        assertEquals("TORRES VEGA, CARLOS", aviso());
        assertEquals("4", texto(auto, R.id.txtIdcliente_autcompra));
        assertFalse(auto.findViewById(R.id.edtDni_autcompra).isEnabled());
        escribir(auto, R.id.edtValorAuto, "800");
        clic(auto, R.id.btnPedirAuto);

        // The newest stored authorization is the one just posted. The table puts it first of two
        // rows, and the form resets, which enables the DNI field again.
        ServicioStub.Autorizacion z = servicio.datos.autorizaciones.get(servicio.datos.autorizaciones.size() - 1);
        assertEquals(4, z.idcliente);
        assertEquals(800, z.monto, 0);
        assertEquals(2, tabla.getChildCount());
        assertEquals("TORRES VEGA, CARLOS", texto(tabla.getChildAt(0), R.id.txtNombreCliente));
        assertEquals("800", texto(tabla.getChildAt(0), R.id.txtMonto));
        assertTrue(auto.findViewById(R.id.edtDni_autcompra).isEnabled());
    }

    @Test
    public void dniDesconocidoCreaElClienteYMontoVacioSeRechaza() {
        AutorizacionCompras auto = autorizaciones();
        escribir(auto, R.id.edtDni_autcompra, "51112223");
        clic(auto, R.id.btnBuscarcliente_autcompra);
        // An unknown DNI opens Clientes in create mode with the DNI carried over. Saving there
        // returns the new client's id to this form.
        Activity clientes = siguiente(auto);
        assertEquals("crearcliente_autcompra", clientes.getIntent().getStringExtra("accion"));
        assertEquals("51112223", texto(clientes, R.id.edtDni));
        ClientesTest.completar(clientes, "RIOS LUNA, EVA");
        assertTrue(clientes.isFinishing());
        ServicioStub.Cliente k = servicio.datos.clientes.get(servicio.datos.clientes.size() - 1);
        assertEquals("51112223", k.dni);
        assertEquals(String.valueOf(k.id), texto(auto, R.id.txtIdcliente_autcompra));
        assertFalse(auto.findViewById(R.id.edtDni_autcompra).isEnabled());
        // An empty amount and a lone '.' get the same toast, and the stub's authorization count
        // stays at two.
        clic(auto, R.id.btnPedirAuto);
        assertEquals("Ingrese monto", aviso());
        escribir(auto, R.id.edtValorAuto, ".");
        clic(auto, R.id.btnPedirAuto);
        assertEquals("Ingrese monto", aviso());
        assertEquals(2, servicio.datos.autorizaciones.size());
    }

    @Test
    public void sinCobrosAbreSinLista() {
        // With no cobros the screen still opens, leaving both the spinner and the table empty.
        servicio.datos.cobros.clear();
        AutorizacionCompras auto = autorizaciones();
        assertEquals(0, ((Spinner) auto.findViewById(R.id.spnCobro)).getCount());
        assertEquals(0, ((TableLayout) auto.findViewById(R.id.tably_listadoautorizaciones)).getChildCount());
    }

    @Test
    public void dniVacioAbreBuscarClienteYElegidoLlenaElFormulario() {
        AutorizacionCompras auto = autorizaciones();
        // An empty DNI opens BuscarCliente tagged AutoCompras, and tapping a row fills the id and
        // DNI back here.
        clic(auto, R.id.btnBuscarcliente_autcompra);
        Activity buscar = siguiente(auto);
        assertEquals("AutoCompras", buscar.getIntent().getStringExtra("origen"));
        ClientesTest.tocar(buscar, "43218765");
        assertTrue(buscar.isFinishing());
        assertEquals("8", texto(auto, R.id.txtIdcliente_autcompra));
        assertEquals("43218765", texto(auto, R.id.edtDni_autcompra));
        assertFalse(auto.findViewById(R.id.edtDni_autcompra).isEnabled());
    }

    @Test
    public void reporteDeSaldosConPermisoYLuegoRechazado() throws Exception {
        AutorizacionCompras auto = autorizaciones();
        // The report has a fixed name in the app's external Documents folder, so the test can read
        // it back and delete it.
        File reporte = new File(auto.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "REPORTE SALDOS.xls");
        shadowOf(auto).clickMenuItem(R.id.action_excel);
        esperar();
        assertTrue(reporte.exists());

        // Expected totals come from user 1's purchases with a positive saldo. Row 0 is the header,
        // rows 1 to n are the purchases and row n+1 holds the totals, so three purchases put the
        // totals on row 4. Abono is total minus saldo: a total of 1000 and a saldo of 400 give
        // TOTAL ABONO: 600.
        int n = 0;
        double total = 0, saldo = 0;
        for (ServicioStub.Compra c : servicio.datos.compras) {
            if (c.idusuario == 1 && c.saldo > 0) {
                n++;
                total += c.totalcompra;
                saldo += c.saldo;
            }
        }
        try (HSSFWorkbook libro = new HSSFWorkbook(new FileInputStream(reporte))) {
            Sheet hoja = libro.getSheet("SALDOS");
            assertEquals("GARCIA PEREZ, ROSA", hoja.getRow(1).getCell(2).getStringCellValue());
            assertEquals("160", hoja.getRow(1).getCell(5).getStringCellValue());
            Row totales = hoja.getRow(n + 1);
            assertEquals("TOTAL COMPRA: " + Math.round(total), totales.getCell(3).getStringCellValue());
            assertEquals("TOTAL ABONO: " + Math.round(total - saldo), totales.getCell(4).getStringCellValue());
            assertEquals("TOTAL SALDO: " + Math.round(saldo), totales.getCell(5).getStringCellValue());
        }

        // The sheet is then offered to a viewer through the app's FileProvider, with read
        // permission granted on the URI.
        Intent ver = shadowOf(auto).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ver.getAction());
        assertEquals("application/vnd.ms-excel", ver.getType());
        assertEquals("maoz.fisitec.com.controlinversion.fileprovider", ver.getData().getAuthority());
        assertTrue((ver.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The export leaves permiso other than '3', so the second export writes no file and starts
        // nothing.
        assertNotEquals("3", servicio.datos.usuarios.get(0).permiso);

        assertTrue(reporte.delete());
        shadowOf(auto).clickMenuItem(R.id.action_excel);
        esperar();
        assertFalse(reporte.exists());
        assertNull(shadowOf(auto).getNextStartedActivity());

        // Allowed again, on a device with no app that opens the report.
        servicio.datos.usuarios.get(0).permiso = "3";
        // checkActivities(true) makes startActivity throw when nothing resolves the intent. The
        // file is still written, an error toast shows, the latest dialog is closed and permiso is
        // again not '3'.
        shadowOf(auto.getApplication()).checkActivities(true);
        shadowOf(auto).clickMenuItem(R.id.action_excel);
        esperar();
        assertTrue(reporte.exists());
        assertEquals("Hubo un error...", aviso());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("3", servicio.datos.usuarios.get(0).permiso);
    }
}
