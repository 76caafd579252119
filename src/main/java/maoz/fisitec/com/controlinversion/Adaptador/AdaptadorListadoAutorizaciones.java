/*
 * Declares an empty class with no fields or methods.
 */
package maoz.fisitec.com.controlinversion.Adaptador;

public class AdaptadorListadoAutorizaciones {
}
