/*
 * Checks the five listings opened from PrincipalAbono's drawer and the dialog with the day's
 * collection totals. Each listing must show the row count in txt_cantidad, alternate row colours,
 * and the values the service computes from its state, with dates relative to today. The principal
 * field is set by each test before the listado helper uses it.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import maoz.fisitec.com.controlinversion.Activity.AbonosCompras;
import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;

public class ReportesTest extends Base {

    private PrincipalAbono principal;

    @Test
    public void losCincoListadosMuestranLoQueCalculaElServicio() {
        principal = ingresar();
        LocalDate hoy = LocalDate.now();

        // Today's payments. The balance column is balance before payment minus payment: for
        // QUISPE, 60 − 20 = 40.
        TableLayout abonos = listado(R.id.action_listadoabonos, R.id.tably_listadoabonos, 2);
        assertEquals("QUISPE MAMANI, JUAN|" + hoy + "|20.00|40.00", fila(abonos, 0, R.id.txtNombreCliente, R.id.txtFecha, R.id.txtValor, R.id.txtSaldo));
        assertEquals("TORRES VEGA, CARLOS|200.00", fila(abonos, 1, R.id.txtNombreCliente, R.id.txtSaldo));

        TableLayout compras = listado(R.id.action_listadocompras, R.id.tably_listadocompras, 1);
        // Only purchases made today. The due date is purchase date plus the 30-day term.
        assertEquals("CASTRO HUAMAN, PEDRO|" + hoy + "|" + hoy.plusDays(30) + "|120.00", fila(compras, 0, R.id.txtNombreCliente, R.id.txtFecha, R.id.txtVence, R.id.txtValor));

        TableLayout faltantes = listado(R.id.action_listadofaltantes, R.id.tably_listadofaltantes, 6);
        // Active purchases with no payment today: 8 − 2 (QUISPE and TORRES paid) = 6. The value
        // column is the instalment, 8.00.
        assertEquals("GARCIA PEREZ, ROSA|" + hoy.minusDays(25) + "|" + hoy.plusDays(5) + "|8.00", fila(faltantes, 0, R.id.txtNombreCliente, R.id.txtFecha, R.id.txtVence, R.id.txtValor));

        TableLayout morosos = listado(R.id.action_listadomorosos, R.id.tably_listadomorosos, 6);
        // Only overdue purchases, sorted by most days late first. That puts ROJAS at 70 first and
        // QUISPE at 15 last, at index 5.
        assertEquals("46781254|ROJAS SILVA, ELENA|90.00|70", fila(morosos, 0, R.id.txtDni, R.id.txtNombreCliente, R.id.txtSaldoActual, R.id.txtAtrasos));
        assertEquals("QUISPE MAMANI, JUAN|15", fila(morosos, 5, R.id.txtNombreCliente, R.id.txtAtrasos));

        TableLayout canceladas = listado(R.id.action_listadocanceladas, R.id.tably_listadocanceladas, 1);
        // The paid-off purchase. VAbono is the sum of all its payments, so it can exceed the
        // purchase value.
        assertEquals("QUISPE MAMANI, JUAN|RUTA NORTE|" + hoy.minusDays(100) + "|100.00|120.00", fila(canceladas, 0, R.id.txtNombreCliente, R.id.txtCobro, R.id.txtFCompra, R.id.txtVCompra, R.id.txtVAbono));
    }

    @Test
    public void losTotalesDelCobroLlenanLaPantallaQueLosPidio() {
        principal = ingresar();
        principal.onNavigationItemSelected(((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_abonocompras));
        esperar();
        View dialogo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Spinner cobros = dialogo.findViewById(R.id.spnAboComCobro);
        // Totals are looked up per collection route, one spinner entry each. Selecting an entry
        // fetches that route's totals.
        assertEquals(2, cobros.getCount());
        assertEquals("RUTA NORTE", cobros.getItemAtPosition(0));
        assertEquals("20.00|0.00", texto(dialogo, R.id.edtTotAbonos) + "|" + texto(dialogo, R.id.edtTotCompras));
        cobros.setSelection(1);
        esperar();
        // The second route had 40 in payments and the 120 purchase made today.
        assertEquals("40.00|120.00", texto(dialogo, R.id.edtTotAbonos) + "|" + texto(dialogo, R.id.edtTotCompras));

        AbonosCompras pantalla = abrir(AbonosCompras.class, "idusuario", "1");
        assertEquals("20.00|0.00", texto(pantalla, R.id.edtTotAbonos) + "|" + texto(pantalla, R.id.edtTotCompras));
        // Opening AbonosCompras as its own screen fills that screen with the first route's totals.
        // The dialog keeps the second route's figures, so each answer goes to the screen that
        // asked for it.
        assertEquals("40.00|120.00", texto(dialogo, R.id.edtTotAbonos) + "|" + texto(dialogo, R.id.edtTotCompras));
    }

    /** Opens the listing from the drawer; checks the count and the stripes of its rows. */
    private TableLayout listado(int item, int tabla, int filas) {
        principal.onNavigationItemSelected(((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().findItem(item));
        Activity listado = siguiente(principal);
        TableLayout t = listado.findViewById(tabla);
        assertEquals(filas, t.getChildCount());
        // The counter shows the same number as the table rows.
        assertEquals(String.valueOf(filas), texto(listado, R.id.txt_cantidad));
        for (int i = 0; i < filas; i++) {
            // Rows alternate colours, starting with tbl_fondo3 on even indexes (0, 2, …) and
            // tbl_fondo2 on odd ones.
            int fondo = listado.getColor(i % 2 == 0 ? R.color.tbl_fondo3 : R.color.tbl_fondo2);
            assertEquals(fondo, ((ColorDrawable) t.getChildAt(i).findViewById(R.id.txtNombreCliente).getBackground()).getColor());
        }
        return t;
    }

    /**
     * Joins the chosen columns of row i with "|" so a test can pick only the fields it checks.
     */
    private static String fila(TableLayout t, int i, int... ids) {
        View fila = t.getChildAt(i);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(s.length() > 0 ? "|" : "").append(texto(fila, id));
        }
        return s.toString();
    }
}
