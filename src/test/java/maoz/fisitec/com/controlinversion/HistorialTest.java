/*
 * Drives the client-history search screen. Typing part of a name and pressing search fills a
 * RecyclerView with matching clients. Tapping a row opens DetalleHistorialCliente, whose
 * TableLayout has one row per purchase of that client. Pressing search with the field empty only
 * shows a warning and leaves the list and navigation untouched.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TableLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.LocalDate;

import maoz.fisitec.com.controlinversion.Activity.BuscarClienteHistorial;

public class HistorialTest extends Base {

    @Test
    public void buscaPorNombreYMuestraLasComprasDelCliente() {
        BuscarClienteHistorial buscar = abrir(BuscarClienteHistorial.class, "idusuario", "1");
        RecyclerView lista = buscar.findViewById(R.id.rcv_BuscarClientesHistorial);
        escribir(buscar, R.id.edtDniNombre, "quispe");
        clic(buscar, R.id.btnBuscarclienteHistorial);
        // The single match proves the search compares against the name without regard to case,
        // since the query is lower case and the stored name is upper case.
        assertEquals(1, mostrar(lista));
        View fila = lista.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("40123987|QUISPE MAMANI, JUAN", texto(fila, R.id.txtDni) + "|" + texto(fila, R.id.txtNombre));
        fila.performClick();

        DetalleHistorialCliente detalle = (DetalleHistorialCliente) siguiente(buscar);
        TableLayout compras = detalle.findViewById(R.id.tably_listadohistorialcliente);
        assertEquals("2", texto(detalle, R.id.txt_cantidad));
        // Both purchases are listed, including the one already paid off. The service sorts them by
        // purchase date, so the older one (100 days ago) is row 0.
        assertEquals(2, compras.getChildCount());
        LocalDate hoy = LocalDate.now();
        // For the paid-off purchase the service reports 0 days late instead of computing them from
        // the due date, which is why the fourth column is 0 here but 15 in the active row.
        assertEquals(hoy.minusDays(100) + "|100.00|0.00|0|RUTA NORTE", historial(compras.getChildAt(0)));
        assertEquals(hoy.minusDays(35) + "|100.00|40.00|15|RUTA NORTE", historial(compras.getChildAt(1)));
    }

    @Test
    public void avisaSiElCampoEstaVacio() {
        BuscarClienteHistorial buscar = abrir(BuscarClienteHistorial.class, "idusuario", "1");
        clic(buscar, R.id.btnBuscarclienteHistorial);
        assertEquals("Ingrese el DNI o Nombre", aviso());
        // A null adapter shows that validation stops before any request is made. A null next
        // activity shows that the screen did not move on.
        assertNull(buscar.adapter);
        assertNull(shadowOf(buscar).peekNextStartedActivity());
    }

    /**
     * A RecyclerView creates no view holders until it has been measured and laid out. Without
     * these two calls, findViewHolderForAdapterPosition(0) in the test would return null.
     */
    private static int mostrar(RecyclerView lista) {
        lista.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1000, 2000);
        return lista.getAdapter().getItemCount();
    }

    /**
     * Joins the five columns with "|" so that a single assertEquals checks a whole row and reports
     * every field on failure.
     */
    private static String historial(View fila) {
        return texto(fila, R.id.txtFCompra) + "|" + texto(fila, R.id.txtValor) + "|" + texto(fila, R.id.txtSaldo)
                + "|" + texto(fila, R.id.txtAtrazo) + "|" + texto(fila, R.id.txtCobro);
    }
}
