package maoz.fisitec.com.controlinversion.Modelo;

/**
 * Row of the report of purchases still without a payment; every value is text.
 */
public class ListadoFaltante {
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
