/*
 * Gson fills these fields by name. ListadoFaltante inherits them, so renaming one changes how both
 * reports parse.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * Row of the purchases report; every value is text.
 */
public class ListCompra {
    //Atributos
    private String nombrecliente;
    private String fecha;
    private String vence;
    private String valor;

    //Getter

    public String getNombrecliente() {
        return nombrecliente;
    }

    public String getFecha() {
        return fecha;
    }

    public String getVence() {
        return vence;
    }

    public String getValor() {
        return valor;
    }
}
