/*
 * Callback contract with one no-argument method, limpiar, returning nothing.
 */
package maoz.fisitec.com.controlinversion.DragListv;

public interface AsyncResponse {
    void limpiar();
}
