/*
 * Checks route ordering. The OrdenarRuta screen is opened from PrincipalAbono's drawer, and one
 * row of the single BoardView column is dragged by calling changeItemPosition directly. Guardar
 * then sends the new order to the service and reloads. Rehacer reloads from the service and
 * discards the drag. Every check compares the board's items (columna) with the service's own state
 * (servicio), so the result is confirmed on both sides.
 */
package maoz.fisitec.com.controlinversion;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.woxthebox.draglistview.BoardView;
import com.woxthebox.draglistview.DragItemAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import maoz.fisitec.com.controlinversion.Activity.OrdenarRuta;
import maoz.fisitec.com.controlinversion.Activity.PrincipalAbono;
import maoz.fisitec.com.controlinversion.Modelo.OrdRuta;
import stub.ServicioStub;

public class OrdenarRutaTest extends Base {

    /**
     * Rendered as idcompra:secuencia. The eight active purchases of user 1 start with secuencia
     * equal to idcompra.
     */
    private static final String INICIAL = "1:1 2:2 3:3 4:4 5:5 6:6 7:7 8:8";

    @Test
    public void guardaElOrdenArrastradoYLoRecarga() {
        OrdenarRuta ordenar = abrirDesdeElMenu();
        BoardView tablero = ordenar.findViewById(R.id.board_view);
        assertEquals(INICIAL, columna(tablero));

        // Moves purchase 1 from the first row to the third. Secuencia values change only on
        // saving, so before guardar the rows would read 2:2 3:3 1:1.
        tablero.getAdapter(0).changeItemPosition(0, 2);
        shadowOf(ordenar).clickMenuItem(R.id.action_guardar);
        esperar();
        // Reloading after saving must replace the column, not add a second one.
        assertEquals(1, tablero.getColumnCount());
        // Each row is renumbered by its new position: purchase 2 becomes 1, purchase 3 becomes 2,
        // and purchase 1 becomes 3. The rest are unchanged.
        assertEquals("2:1 3:2 1:3 4:4 5:5 6:6 7:7 8:8", columna(tablero));
        // Read straight from the service state, so this proves the order was stored and not just
        // redrawn.
        assertEquals("2:1 3:2 1:3 4:4 5:5 6:6 7:7 8:8", servicio());
        RecyclerView filas = tablero.getRecyclerView(0);
        // Lays out the column's RecyclerView so that view holders exist for
        // findViewHolderForAdapterPosition.
        filas.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        filas.layout(0, 0, 1000, 2000);
        View primera = filas.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1|40123987|QUISPE MAMANI, JUAN|40.00", texto(primera, R.id.txtSecuencia) + "|" + texto(primera, R.id.txtDni)
                + "|" + texto(primera, R.id.txtNombre) + "|" + texto(primera, R.id.txtSaldo));
    }

    @Test
    public void rehacerDescartaElArrastreSinGuardar() {
        OrdenarRuta ordenar = abrirDesdeElMenu();
        BoardView tablero = ordenar.findViewById(R.id.board_view);
        // Moving the last row to the front changes only the list order. The stale 8:8 at the head
        // shows that no renumbering happens before saving.
        tablero.getAdapter(0).changeItemPosition(7, 0);
        assertEquals("8:8 1:1 2:2 3:3 4:4 5:5 6:6 7:7", columna(tablero));
        shadowOf(ordenar).clickMenuItem(R.id.action_rehacer);
        esperar();
        assertEquals(1, tablero.getColumnCount());
        assertEquals(INICIAL, columna(tablero));
        // The service never saw the drag, so it still holds the initial order.
        assertEquals(INICIAL, servicio());
    }

    private static OrdenarRuta abrirDesdeElMenu() {
        PrincipalAbono principal = ingresar();
        principal.onNavigationItemSelected(((NavigationView) principal.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_ordenarruta));
        return (OrdenarRuta) siguiente(principal);
    }

    /** idcompra:secuencia of the column's rows, in their order. */
    @SuppressWarnings("unchecked")
    private static String columna(BoardView tablero) {
        // Reads the adapter's item list, not the visible rows, so no layout is needed.
        List<String> filas = new ArrayList<>();
        for (OrdRuta r : ((DragItemAdapter<OrdRuta, ?>) tablero.getAdapter(0)).getItemList()) {
            filas.add(r.getIdcompra() + ":" + r.getSecuencia());
        }
        return String.join(" ", filas);
    }

    /** idcompra:secuencia of cobrador's active purchases on the service, in route order. */
    private String servicio() {
        List<ServicioStub.Compra> activas = new ArrayList<>();
        for (ServicioStub.Compra c : servicio.datos.compras) {
            // Mirrors the service's rule for the route: user 1's purchases with a positive
            // balance, ordered by secuencia.
            if (c.idusuario == 1 && c.saldo > 0) activas.add(c);
        }
        activas.sort((a, b) -> a.secuencia - b.secuencia);
        List<String> filas = new ArrayList<>();
        for (ServicioStub.Compra c : activas) filas.add(c.idcompra + ":" + c.secuencia);
        return String.join(" ", filas);
    }
}
