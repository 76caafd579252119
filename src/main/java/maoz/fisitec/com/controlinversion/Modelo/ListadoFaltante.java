package maoz.fisitec.com.controlinversion.Modelo;

/**
 * Row of the report of purchases still without a payment; it holds the same values as a row of the
 * purchases report.
 */
public class ListadoFaltante extends ListCompra {
}
