/*
 * Immutable holder: the constructor sets the value once and it is only read after that.
 */
package maoz.fisitec.com.controlinversion.Modelo;

/**
 * Term of a purchase in days, kept as text.
 */
public class Tiempo {
    //Atributos
    private String valor;

    //Constructores

    public Tiempo(String valor) {
        this.valor = valor;
    }

    //Getter

    public String getValor() {
        return valor;
    }
}
